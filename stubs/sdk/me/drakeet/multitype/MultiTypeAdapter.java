// Stand-in for MultiType (me.drakeet.multitype.MultiTypeAdapter): a RecyclerView adapter whose
// view type is the registered (class, binder) pair of each item: found by the item's class (the
// exact class first, then a superclass), and for a class with several binders by the binder class
// its ClassLinker names.
package me.drakeet.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Class<?>> mClasses = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> mBinders = new ArrayList<>();
    private final List<ClassLinker<?>> mLinkers = new ArrayList<>();
    private List<?> mItems = Collections.emptyList();

    public MultiTypeAdapter() {
    }

    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> binder) {
        // This replaces every earlier registration of the class silently; MultiType also logs a
        // warning that it overrides the original binders.
        unregister(clazz);
        add(clazz, binder, null);
    }

    @NonNull
    public <T> OneToManyFlow<T> register(@NonNull Class<? extends T> clazz) {
        unregister(clazz);
        return new OneToManyFlow<>(this, clazz);
    }

    <T> void registerLinked(Class<? extends T> clazz, ItemViewBinder<T, ?> binder, ClassLinker<T> linker) {
        add(clazz, binder, linker);
    }

    private void add(Class<?> clazz, ItemViewBinder<?, ?> binder, ClassLinker<?> linker) {
        mClasses.add(clazz);
        mBinders.add(binder);
        mLinkers.add(linker);
    }

    private void unregister(Class<?> clazz) {
        for (int i = mClasses.size() - 1; i >= 0; i--) {
            if (mClasses.get(i) == clazz) {
                mClasses.remove(i);
                mBinders.remove(i);
                mLinkers.remove(i);
            }
        }
    }

    public void setItems(@NonNull List<?> items) {
        mItems = items;
    }

    @NonNull
    public List<?> getItems() {
        return mItems;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int getItemViewType(int position) {
        Object item = mItems.get(position);
        int first = mClasses.indexOf(item.getClass());
        if (first < 0) {
            for (int i = 0; i < mClasses.size(); i++) {
                if (mClasses.get(i).isAssignableFrom(item.getClass())) {
                    first = i;
                    break;
                }
            }
        }
        if (first < 0) {
            throw new IllegalStateException("No ItemViewBinder registered for " + item.getClass().getName());
        }
        ClassLinker linker = mLinkers.get(first);
        if (linker == null) {
            return first;
        }
        Class<?> binderClass = linker.index(item);
        Class<?> clazz = mClasses.get(first);
        for (int i = first; i < mClasses.size(); i++) {
            if (mClasses.get(i) == clazz && mBinders.get(i).getClass() == binderClass) {
                return i;
            }
        }
        throw new IllegalStateException(binderClass.getName() + " is not registered for " + clazz.getName());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return mBinders.get(viewType).onCreateViewHolder(inflater, parent);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewBinder binder = mBinders.get(holder.getItemViewType());
        binder.onBindViewHolder(holder, mItems.get(position));
    }
}
