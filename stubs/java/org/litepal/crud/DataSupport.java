// Stand-in for LitePal 1.x's org.litepal.crud.DataSupport: a small ORM over Android's SQLite. Each model class gets a
// table (made on first use) with an auto id column and one column per plain field; a field named "id" reads that id.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.dalnetix.triplodging.application.Application;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.annotation.Column;

public class DataSupport {
    private static final List<Class<?>> WRAPPERS = Arrays.asList(String.class, Integer.class, Long.class, Short.class,
            Byte.class, Float.class, Double.class, Boolean.class, Character.class);
    private static final Set<Class<?>> tables = new HashSet<>();
    private static SQLiteDatabase db;
    private static Object dbOwner;

    /** The row id once this object is saved or read. */
    private transient long baseObjId;

    public boolean save() {
        SQLiteDatabase d = db(getClass());
        try {
            if (baseObjId > 0 && d.update(table(getClass()), values(), "id=?", new String[]{"" + baseObjId}) > 0) return true;
            long id = d.insert(table(getClass()), "id", values());
            if (id < 0) return false;
            setId(this, id);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /** Updates the rows that match the conditions with this object's values, or inserts it when none match. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) return save();
        List<? extends DataSupport> found = where(conditions).find(getClass());
        if (found.isEmpty()) return save();
        try {
            db(getClass()).update(table(getClass()), values(), conditions[0], args(conditions));
        } catch (SQLException e) {
            return false;
        }
        setId(this, ((DataSupport) found.get(0)).baseObjId);
        return true;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, new String[0], null, null, null);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(table(modelClass), conditions.length == 0 ? null : conditions[0], args(conditions));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static <T> List<T> query(Class<T> c, String[] conditions, String order, Integer limit, Integer offset) {
        String sql = "select * from " + table(c) + (conditions.length > 0 ? " where " + conditions[0] : "")
                + (order != null ? " order by " + order : "") + (limit != null ? " limit " + limit : "")
                + (limit != null && offset != null ? " offset " + offset : "");
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db(c).rawQuery(sql, args(conditions))) {
            Constructor<T> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                for (Field f : fields(c)) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) f.set(row, read(cursor, i, f.getType()));
                }
                setId((DataSupport) row, cursor.getLong(cursor.getColumnIndex("id")));
                list.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    private static Object read(Cursor cursor, int i, Class<?> t) {
        if (t == String.class) return cursor.getString(i);
        if (t == char.class || t == Character.class) return cursor.getString(i).charAt(0);
        if (t == boolean.class || t == Boolean.class) return cursor.getInt(i) != 0;
        if (t == long.class || t == Long.class) return cursor.getLong(i);
        if (t == short.class || t == Short.class) return cursor.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) cursor.getInt(i);
        if (t == float.class || t == Float.class) return cursor.getFloat(i);
        if (t == double.class || t == Double.class) return cursor.getDouble(i);
        return cursor.getInt(i);
    }

    private ContentValues values() {
        ContentValues v = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                Object o = f.get(this);
                if (isId(f) || o == null) continue;
                if (o instanceof Boolean) o = (Boolean) o ? 1 : 0;
                v.put(f.getName(), o.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return v;
    }

    private static void setId(DataSupport model, long id) {
        model.baseObjId = id;
        try {
            for (Field f : fields(model.getClass())) {
                if (isId(f) && (f.getType() == long.class || f.getType() == Long.class)) f.set(model, id);
                else if (isId(f)) f.set(model, (int) id);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean isId(Field f) {
        return f.getName().equalsIgnoreCase("id");
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || !f.getType().isPrimitive() && !WRAPPERS.contains(f.getType())) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    private static String table(Class<?> c) {
        return c.getSimpleName();
    }

    /** The app's database (opened again when the app is a new one), with c's table made if it is missing. */
    private static synchronized SQLiteDatabase db(Class<?> c) {
        if (dbOwner != Application.getInstance()) {
            dbOwner = Application.getInstance();
            db = Application.getContext().openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            tables.clear();
        }
        if (tables.add(c)) {
            StringBuilder sql = new StringBuilder("create table if not exists " + table(c) + " (id integer primary key autoincrement");
            for (Field f : fields(c)) {
                if (isId(f)) continue;
                Class<?> t = f.getType();
                sql.append(", ").append(f.getName()).append(t == String.class || t == char.class || t == Character.class ? " text"
                        : t == float.class || t == double.class || t == Float.class || t == Double.class ? " real" : " integer");
                Column column = f.getAnnotation(Column.class);
                if (column == null) continue;
                if (column.unique()) sql.append(" unique");
                if (!column.nullable()) sql.append(" not null");
                if (!column.defaultValue().isEmpty()) sql.append(" default '").append(column.defaultValue().replace("'", "''")).append('\'');
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }
}
