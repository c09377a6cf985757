// Stand-in for LitePal 1.x (org.litepal.crud.DataSupport): the base of the app's stored models and
// the static query/update/delete calls LitepalHelper makes, over Android's SQLiteDatabase.
// LitePal 1.x rules kept: a model's int/long id field is the row id, filled on save (an incoming
// value is not stored); save() of a row read or saved before updates that row; update(id) writes
// only the fields that differ from a new model's defaults; conditions are {clause, args...};
// ContentValues keys are column names (lower-cased field names).
package org.litepal.crud;

import android.content.ContentValues;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class DataSupport {

    /** Row id of this object once saved or read; 0 while unsaved. */
    transient long baseObjId;

    public boolean save() {
        synchronized (DataSupport.class) {
            try {
                ModelTable table = ModelTable.of(getClass());
                List<Object[]> values = table.values(this, false);
                if (baseObjId > 0) {
                    table.update(values, "id = ?", new String[] {String.valueOf(baseObjId)});
                } else {
                    baseObjId = table.insert(values);
                    table.setId(this, baseObjId);
                }
                return true;
            } catch (RuntimeException e) {
                Log.e("LitePal", "save " + getClass().getSimpleName() + " failed", e);
                return false;
            }
        }
    }

    public int update(long id) {
        synchronized (DataSupport.class) {
            ModelTable table = ModelTable.of(getClass());
            return table.update(table.values(this, true), "id = ?", new String[] {String.valueOf(id)});
        }
    }

    public static <T> T find(Class<T> modelClass, long id) {
        synchronized (DataSupport.class) {
            List<T> list = ModelTable.of(modelClass).query("id = ?", new String[] {String.valueOf(id)}, null, null);
            return list.isEmpty() ? null : list.get(0);
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        synchronized (DataSupport.class) {
            return ModelTable.of(modelClass).query(null, null, "id", null);
        }
    }

    public static <T> T findFirst(Class<T> modelClass) {
        synchronized (DataSupport.class) {
            List<T> list = ModelTable.of(modelClass).query(null, null, "id", "1");
            return list.isEmpty() ? null : list.get(0);
        }
    }

    public static <T> T findLast(Class<T> modelClass) {
        synchronized (DataSupport.class) {
            List<T> list = ModelTable.of(modelClass).query(null, null, "id desc", "1");
            return list.isEmpty() ? null : list.get(0);
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static int delete(Class<?> modelClass, long id) {
        synchronized (DataSupport.class) {
            return ModelTable.of(modelClass).delete("id = ?", new String[] {String.valueOf(id)});
        }
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        synchronized (DataSupport.class) {
            return ModelTable.of(modelClass).delete(clause(conditions), args(conditions));
        }
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        synchronized (DataSupport.class) {
            return ModelTable.of(modelClass).update(ModelTable.values(values), "id = ?", new String[] {String.valueOf(id)});
        }
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        synchronized (DataSupport.class) {
            return ModelTable.of(modelClass).update(ModelTable.values(values), clause(conditions), args(conditions));
        }
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
