// Stand-in for xUtils 2's DbUtils (com.lidroid.xutils), written from the app's calls: entities
// kept in Android's SQLiteDatabase. An entity's table is its @Table name (else its class name
// with '_' for '.'), its columns are its instance fields of type String, int, long, boolean,
// float, double (or their boxes) and Date (epoch milliseconds), named after the field, and its
// key is the @Id field. A table is created on first use. Values are bound as SQL parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private interface Write {
        void run() throws Exception;
    }

    private final SQLiteDatabase database;
    private final Set<Class<?>> createdTables = new HashSet<Class<?>>();
    private boolean allowTransaction;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** The listener hears of any change of the stored version, a new database's 0 included. */
    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils db = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            // Every version change reaches the listener here, and without a listener the version
            // is just overwritten. xUtils skips a new database's version 0 and drops the tables
            // when no listener is given.
            if (listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    /** When allowed, each write runs in its own transaction. */
    public void configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        try (Cursor c = database.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[] { TableInfo.get(entityType).name })) {
            return c.moveToFirst();
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void save(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        // The key field's value is written like any other column. xUtils leaves an int or long id
        // out of the insert and lets SQLite number the row.
        write(() -> database.insertOrThrow(table.name, null, values(entity, table.columns)));
    }

    /** Inserts the entity, or replaces the row with the same key. */
    public void saveOrUpdate(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        write(() -> database.replaceOrThrow(table.name, null, values(entity, table.columns)));
    }

    /** Writes the named columns (all when none is named) of the entity into the rows matching where. */
    public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
        TableInfo table = table(entity.getClass());
        List<Field> fields = new ArrayList<Field>();
        for (Field field : table.columns) {
            if (updateColumnNames.length == 0 || Arrays.asList(updateColumnNames).contains(field.getName())) {
                fields.add(field);
            }
        }
        write(() -> database.update(table.name, values(entity, fields), where.toString(), where.getArgs()));
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        TableInfo table = table(entityType);
        WhereBuilder where = WhereBuilder.b(table.id().getName(), "=", idValue);
        write(() -> database.delete(table.name, where.toString(), where.getArgs()));
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        TableInfo table = table(entityType);
        write(() -> database.delete(table.name, null, null));
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        List<T> list = findAll(Selector.from(entityType).where(WhereBuilder.b(table(entityType).id().getName(), "=", idValue)));
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        TableInfo table = table(selector.getEntityType());
        List<T> list = new ArrayList<T>();
        try (Cursor c = database.rawQuery(selector.toSql(table.name), selector.getArgs())) {
            Constructor<?> constructor = selector.getEntityType().getDeclaredConstructor();
            constructor.setAccessible(true);
            while (c.moveToNext()) {
                Object entity = constructor.newInstance();
                for (Field field : table.columns) {
                    int index = c.getColumnIndex(field.getName());
                    if (index >= 0) {
                        setField(entity, field, c, index);
                    }
                }
                list.add((T) entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return list;
    }

    public List<DbModel> findDbModelAll(Selector selector) throws DbException {
        TableInfo table = table(selector.getEntityType());
        List<DbModel> list = new ArrayList<DbModel>();
        try (Cursor c = database.rawQuery(selector.toSql(table.name), selector.getArgs())) {
            while (c.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    model.add(c.getColumnName(i), c.getString(i));
                }
                list.add(model);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        return list;
    }

    public long count(Class<?> entityType) throws DbException {
        TableInfo table = table(entityType);
        try (Cursor c = database.rawQuery("SELECT COUNT(*) FROM " + table.name, null)) {
            c.moveToFirst();
            return c.getLong(0);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        try {
            return database.rawQuery(sql, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void write(Write write) throws DbException {
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            write.run();
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    private TableInfo table(Class<?> entityType) throws DbException {
        TableInfo table = TableInfo.get(entityType);
        if (!createdTables.contains(entityType)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name).append(" (");
            for (Field field : table.columns) {
                sql.append(field == table.columns.get(0) ? "" : ", ").append(field.getName()).append(' ')
                        .append(sqlType(field.getType())).append(field == table.id ? " PRIMARY KEY" : "");
            }
            execNonQuery(sql.append(')').toString());
            createdTables.add(entityType);
        }
        return table;
    }

    private static ContentValues values(Object entity, List<Field> fields) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            values.put(field.getName(), WhereBuilder.toArg(field.get(entity)));
        }
        return values;
    }

    private static void setField(Object entity, Field field, Cursor c, int index) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (c.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(entity, null);
            }
        } else if (type == String.class) {
            field.set(entity, c.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(entity, c.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, c.getLong(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(entity, c.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(entity, c.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(entity, c.getDouble(index));
        } else if (type == Date.class) {
            field.set(entity, new Date(c.getLong(index)));
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        // Fields of other types become no column here; xUtils also stores types such as byte[],
        // short and char.
        return null;
    }

    private static final class TableInfo {
        private static final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();

        final String name;
        final List<Field> columns = new ArrayList<Field>();
        Field id;

        private TableInfo(Class<?> entityType) {
            Table annotation = entityType.getAnnotation(Table.class);
            name = annotation != null ? annotation.name() : entityType.getName().replace('.', '_');
            // Only fields declared in the entity class itself become columns; xUtils also takes
            // the fields of its superclasses.
            for (Field field : entityType.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    columns.add(field);
                    if (field.isAnnotationPresent(Id.class)
                            || id == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
                        id = field;
                    }
                }
            }
        }

        static synchronized TableInfo get(Class<?> entityType) {
            TableInfo table = tables.get(entityType);
            if (table == null) {
                table = new TableInfo(entityType);
                tables.put(entityType, table);
            }
            return table;
        }

        Field id() throws DbException {
            if (id == null) {
                throw new DbException("no id column in " + name);
            }
            return id;
        }
    }
}
