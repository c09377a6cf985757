// Stand-in for MultiType (me.drakeet.multitype.ClassLinker): picks the binder class for an item of
// a class registered with several binders (the one-argument form the app overrides).
package me.drakeet.multitype;

import androidx.annotation.NonNull;

public interface ClassLinker<T> {
    @NonNull
    Class<? extends ItemViewBinder<T, ?>> index(@NonNull T t);
}
