// Stand-in for xUtils 2's Selector: a SELECT over an entity's table for DbUtils.findAll /
// findDbModelAll.
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private String columns = "*";
    private WhereBuilder where;
    private String groupBy;
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector select(String... columnExpressions) {
        columns = String.join(", ", columnExpressions);
        return this;
    }

    public Selector where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public Selector groupBy(String columnName) {
        groupBy = columnName;
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy = (orderBy == null ? "" : orderBy + ", ") + columnName + (desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String[] getArgs() {
        return where == null ? null : where.getArgs();
    }

    /**
     * xUtils 2's Selector takes the table name from the entity class itself; here the caller
     * passes it in.
     */
    public String toSql(String tableName) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ").append(tableName);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (groupBy != null) {
            sql.append(" GROUP BY ").append(groupBy);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return sql.toString();
    }
}
