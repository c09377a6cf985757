// Stand-in for LitePal 1.x (org.litepal.crud.ClusterQuery): the chained where/order/limit query.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private String[] mConditions;
    private String mOrderBy;
    private String mLimit;

    ClusterQuery() {
    }

    public ClusterQuery where(String... conditions) {
        mConditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        mLimit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        synchronized (DataSupport.class) {
            // Without order(), rows are sorted by id here; LitePal adds no ORDER BY.
            return ModelTable.of(modelClass).query(DataSupport.clause(mConditions), DataSupport.args(mConditions),
                    mOrderBy == null ? "id" : mOrderBy, mLimit);
        }
    }

    public <T> T findLast(Class<T> modelClass) {
        List<T> list = find(modelClass);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
