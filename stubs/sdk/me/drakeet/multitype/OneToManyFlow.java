// Stand-in for MultiType (me.drakeet.multitype.OneToManyFlow): register(Class).to(binders...).
package me.drakeet.multitype;

import androidx.annotation.NonNull;

/**
 * MultiType declares this as an interface, not a class.
 */
public class OneToManyFlow<T> {

    private final MultiTypeAdapter mAdapter;
    private final Class<? extends T> mClazz;

    OneToManyFlow(MultiTypeAdapter adapter, Class<? extends T> clazz) {
        mAdapter = adapter;
        mClazz = clazz;
    }

    @SafeVarargs
    @NonNull
    public final OneToManyEndpoint<T> to(@NonNull ItemViewBinder<T, ?>... binders) {
        return new OneToManyEndpoint<>(mAdapter, mClazz, binders);
    }
}
