// Stand-in for MultiType (me.drakeet.multitype.OneToManyEndpoint): ends register(Class).to(...)
// with the ClassLinker that picks one of the binders per item.
package me.drakeet.multitype;

import androidx.annotation.NonNull;

public class OneToManyEndpoint<T> {

    private final MultiTypeAdapter mAdapter;
    private final Class<? extends T> mClazz;
    private final ItemViewBinder<T, ?>[] mBinders;

    OneToManyEndpoint(MultiTypeAdapter adapter, Class<? extends T> clazz, ItemViewBinder<T, ?>[] binders) {
        mAdapter = adapter;
        mClazz = clazz;
        mBinders = binders;
    }

    public void withClassLinker(@NonNull ClassLinker<T> classLinker) {
        for (ItemViewBinder<T, ?> binder : mBinders) {
            mAdapter.registerLinked(mClazz, binder, classLinker);
        }
    }
}
