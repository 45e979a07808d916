// Stand-in for xUtils 2's WhereBuilder: a "column op ?" condition whose value is bound as an SQL
// parameter (a Date as epoch milliseconds, a boolean as 1 / 0, as DbUtils stores them).
package com.lidroid.xutils.db.sqlite;

import java.util.Date;

public class WhereBuilder {

    private final String sql;
    private final String[] args;

    private WhereBuilder(String sql, String[] args) {
        this.sql = sql;
        this.args = args;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        // xUtils 2 writes the value into the SQL text; this stub binds it as a ? argument.
        return new WhereBuilder(columnName + " " + op + " ?", new String[] { toArg(value) });
    }

    public static String toArg(Object value) {
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return value == null ? null : String.valueOf(value);
    }

    public String[] getArgs() {
        return args;
    }

    @Override
    public String toString() {
        return sql;
    }
}
