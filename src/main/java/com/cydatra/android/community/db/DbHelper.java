/*
 * Keeps one shared xUtils database handle and, when its schema version rises, adds to an entity's
 * existing table a column for each declared field it lacks, via ColumnUpgradeListener calling
 * addMissingColumns.
 */
package com.cydatra.android.community.db;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Table;
import com.cydatra.android.community.app.GlobalApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DbHelper {
    static DbUtils instance = null;

    public static DbUtils getInstance(Context context) {
        if (context == null) {
            context = GlobalApplication.getInstance().getApplicationContext();
        }
        if (instance == null) {
            // Version 2 is the schema version; a file stored at a different version hands both
            // numbers to ColumnUpgradeListener.
            instance = DbUtils.create(context, "xUtils.db", 2, new ColumnUpgradeListener());
        }
        // Applied on every call, including to an instance created earlier.
        instance.configAllowTransaction(true);
        return instance;
    }

    private static boolean contains(List<String> fields, String key) {
        for (String field : fields) {
            if (field.equals(key)) {
                return true;
            }
        }
        return false;
    }

    // Adds a column for every declared field of the entity that the existing table lacks.
    static void addMissingColumns(DbUtils db, Class entity) {
        try {
            // The entity must carry a Table annotation; without one this line throws and the catch
            // below ends the pass with nothing added.
            String table = ((Table) entity.getAnnotation(Table.class)).name();
            if (!db.tableIsExist(entity)) {
                return;
            }
            List<String> columnList = new ArrayList<String>();
            // Only the cursor's column names are read, and these are available even when the table
            // has no rows.
            Cursor c = db.execQuery("select * from " + table);
            int count = c.getColumnCount();
            for (int i = 0; i < count; i++) {
                columnList.add(c.getColumnName(i));
            }
            c.close();
            Field[] allField = entity.getDeclaredFields();
            for (int i = 0; i < allField.length; i++) {
                String key = allField[i].getName();
                if (key.equals("serialVersionUID")) {
                    continue;
                }
                // toString gives "class java.lang.String" for classes but a bare "int" for
                // primitives; a field of any other type, such as double or Integer, gets no
                // column.
                String type = allField[i].getType().toString();
                if (!contains(columnList, key)) {
                    if (type.equals("class java.lang.String")) {
                        db.execNonQuery("alter table " + table + " add " + key + " TEXT ");
                    } else if (type.equals("int") || type.equals("long") || type.equals("boolean")) {
                        db.execNonQuery("alter table " + table + " add " + key + " INTEGER ");
                    } else if (type.equals("class java.util.Date")) {
                        db.execNonQuery("alter table " + table + " add " + key + " datetime ");
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
