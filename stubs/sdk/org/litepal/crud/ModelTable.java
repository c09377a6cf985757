// Part of the LitePal 1.x stand-in (org.litepal.crud): maps a DataSupport model class to its table.
// Table = lower-cased simple class name; one column per supported field (lower-cased field name);
// a field named id is the row id ("id integer primary key autoincrement").
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

final class ModelTable {

    private static final Map<Class<?>, ModelTable> TABLES = new ConcurrentHashMap<>();

    final Class<?> modelClass;
    final String name;
    /** Stored fields, without the id field. */
    final List<Field> fields = new ArrayList<>();
    /** The model's own id field, or null. */
    Field idField;

    static ModelTable of(Class<?> modelClass) {
        ModelTable table = TABLES.get(modelClass);
        if (table == null) {
            table = new ModelTable(modelClass);
            TABLES.put(modelClass, table);
        }
        table.ensureCreated();
        return table;
    }

    private ModelTable(Class<?> modelClass) {
        this.modelClass = modelClass;
        this.name = modelClass.getSimpleName().toLowerCase(Locale.US);
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                if (sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                if (isIdName(f.getName())) {
                    if (idField == null && isIdType(f.getType())) idField = f;
                    continue;
                }
                if (column(f.getName()) != null && !hasColumn(f)) fields.add(f);
            }
        }
    }

    private boolean hasColumn(Field f) {
        for (Field g : fields) {
            if (column(g.getName()).equals(column(f.getName()))) return true;
        }
        return false;
    }

    private void ensureCreated() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name))
                .append(" (id integer primary key autoincrement");
        for (Field f : fields) {
            sql.append(", ").append(quote(column(f.getName()))).append(' ').append(sqlType(f.getType()));
        }
        sql.append(')');
        LitePal.ensureTable(name, sql.toString());
    }

    static SQLiteDatabase db() {
        return LitePal.getDatabase();
    }

    static String column(String fieldName) {
        return fieldName.toLowerCase(Locale.US);
    }

    static String quote(String identifier) {
        return '"' + identifier + '"';
    }

    private static boolean isIdName(String name) {
        return "id".equalsIgnoreCase(name) || "_id".equalsIgnoreCase(name);
    }

    private static boolean isIdType(Class<?> t) {
        return t == int.class || t == long.class || t == Integer.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == boolean.class || t == Boolean.class
                || t == Date.class) {
            return "integer";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "real";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "text";
        }
        return null;
    }

    // ---------------------------------------------------------------- values

    /** The value as SQLite stores it: Long, Double, String or null. */
    static Object toSql(Object value) {
        if (value == null) return null;
        if (value instanceof Boolean) return ((Boolean) value) ? 1L : 0L;
        if (value instanceof Date) return ((Date) value).getTime();
        if (value instanceof Float || value instanceof Double) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Character) return value.toString();
        return value.toString();
    }

    static Object get(Field f, Object model) {
        try {
            return f.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field f, Object model, Object value) {
        try {
            f.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    void setId(Object model, long id) {
        if (idField == null) return;
        Class<?> t = idField.getType();
        set(idField, model, (t == int.class || t == Integer.class) ? (Object) (int) id : (Object) id);
    }

    /** As LitePal does: the constructor with the fewest parameters, each given its type's default value. */
    Object newModel() {
        try {
            Constructor<?> c = null;
            for (Constructor<?> k : modelClass.getDeclaredConstructors()) {
                if (c == null || k.getParameterCount() < c.getParameterCount()) c = k;
            }
            Class<?>[] types = c.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (types[i].isPrimitive()) args[i] = java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(types[i], 1), 0);
            }
            c.setAccessible(true);
            return c.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + modelClass.getName(), e);
        }
    }

    /** Column values of the model: for saving every non-null field, for updating the fields that differ from a new model's. */
    List<Object[]> values(Object model, boolean updating) {
        Object empty = updating ? newModel() : null;
        List<Object[]> out = new ArrayList<>();
        for (Field f : fields) {
            Object v = get(f, model);
            if (updating) {
                if (Objects.equals(v, get(f, empty))) continue;
            } else if (v == null) {
                continue;
            }
            out.add(new Object[] {column(f.getName()), toSql(v)});
        }
        return out;
    }

    static List<Object[]> values(ContentValues contentValues) {
        List<Object[]> out = new ArrayList<>();
        for (Map.Entry<String, Object> e : contentValues.valueSet()) {
            out.add(new Object[] {column(e.getKey()), toSql(e.getValue())});
        }
        return out;
    }

    // ---------------------------------------------------------------- statements

    long insert(List<Object[]> values) {
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(name));
        if (values.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            StringBuilder marks = new StringBuilder();
            sql.append(" (");
            for (int i = 0; i < values.size(); i++) {
                if (i > 0) { sql.append(", "); marks.append(", "); }
                sql.append(quote((String) values.get(i)[0]));
                marks.append('?');
            }
            sql.append(") VALUES (").append(marks).append(')');
        }
        SQLiteStatement st = db().compileStatement(sql.toString());
        try {
            bind(st, values, 1);
            return st.executeInsert();
        } finally {
            st.close();
        }
    }

    int update(List<Object[]> values, String where, String[] whereArgs) {
        if (values.isEmpty()) return 0;
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(name)).append(" SET ");
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) sql.append(", ");
            sql.append(quote((String) values.get(i)[0])).append(" = ?");
        }
        if (where != null && !where.isEmpty()) sql.append(" WHERE ").append(where);
        SQLiteStatement st = db().compileStatement(sql.toString());
        try {
            bind(st, values, 1);
            bindArgs(st, whereArgs, values.size() + 1);
            return st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    int delete(String where, String[] whereArgs) {
        return db().delete(quote(name), where, whereArgs);
    }

    private static void bind(SQLiteStatement st, List<Object[]> values, int start) {
        for (int i = 0; i < values.size(); i++) {
            Object v = values.get(i)[1];
            int index = start + i;
            if (v == null) st.bindNull(index);
            else if (v instanceof Long) st.bindLong(index, (Long) v);
            else if (v instanceof Double) st.bindDouble(index, (Double) v);
            else st.bindString(index, v.toString());
        }
    }

    private static void bindArgs(SQLiteStatement st, String[] args, int start) {
        if (args == null) return;
        for (int i = 0; i < args.length; i++) {
            st.bindString(start + i, args[i]);
        }
    }

    <T> List<T> query(String where, String[] whereArgs, String orderBy, String limit) {
        List<T> list = new ArrayList<>();
        Cursor cursor = db().query(quote(name), null, where, whereArgs, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                list.add(this.<T>read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private <T> T read(Cursor cursor) {
        Object model = newModel();
        long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        setId(model, id);
        ((DataSupport) model).baseObjId = id;
        for (Field f : fields) {
            int index = cursor.getColumnIndex(column(f.getName()));
            if (index < 0 || cursor.isNull(index)) continue;
            Class<?> t = f.getType();
            Object v;
            if (t == int.class || t == Integer.class) v = cursor.getInt(index);
            else if (t == long.class || t == Long.class) v = cursor.getLong(index);
            else if (t == short.class || t == Short.class) v = cursor.getShort(index);
            else if (t == boolean.class || t == Boolean.class) v = cursor.getInt(index) != 0;
            else if (t == float.class || t == Float.class) v = cursor.getFloat(index);
            else if (t == double.class || t == Double.class) v = cursor.getDouble(index);
            else if (t == Date.class) v = new Date(cursor.getLong(index));
            else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                if (s.isEmpty()) continue;
                v = s.charAt(0);
            } else v = cursor.getString(index);
            set(f, model, v);
        }
        return (T) model;
    }
}
