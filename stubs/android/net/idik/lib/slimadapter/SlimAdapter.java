/* Stand-in for SlimAdapter (net.idik.lib.slimadapter, not served here): a RecyclerView adapter
   whose rows are chosen by the item's class among the registered layouts and bound by injectors. */
package net.idik.lib.slimadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** Adapter binding a list of items through layouts registered per item class. */
public class SlimAdapter extends RecyclerView.Adapter<SlimViewHolder> {

    /** Item classes (null: any item), layouts and injectors, indexed by view type. */
    private final List<Class<?>> types = new ArrayList<>();
    private final List<Integer> layouts = new ArrayList<>();
    private final List<SlimInjector<?>> injectors = new ArrayList<>();
    private List<?> data;

    /** Returns a new empty adapter. */
    public static SlimAdapter create() {
        return new SlimAdapter();
    }

    /** Registers the row layout and injector used for items of the injector's type T. */
    public <T> SlimAdapter register(int layoutRes, SlimInjector<T> injector) {
        types.add(itemType(injector.getClass()));
        layouts.add(layoutRes);
        injectors.add(injector);
        return this;
    }

    /** Finds T of SlimInjector&lt;T&gt; on the class or its superclasses; null when unknown. */
    private static Class<?> itemType(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == SlimInjector.class) {
                    Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (arg instanceof ParameterizedType) {
                        arg = ((ParameterizedType) arg).getRawType();
                    }
                    return arg instanceof Class ? (Class<?>) arg : null;
                }
            }
        }
        return null;
    }

    /** Sets this adapter on each RecyclerView. */
    public SlimAdapter attachTo(RecyclerView... recyclerViews) {
        for (RecyclerView rv : recyclerViews) {
            rv.setAdapter(this);
        }
        return this;
    }

    /** Keeps the list reference and redraws all rows. */
    public SlimAdapter updateData(List<?> data) {
        this.data = data;
        notifyDataSetChanged();
        return this;
    }

    /** Returns the item at the position. */
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item != null) {
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i) == item.getClass()) {
                    return i;
                }
            }
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i) != null && types.get(i).isInstance(item)) {
                    return i;
                }
            }
        }
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i) == null) {
                return i;
            }
        }
        throw new IllegalStateException("No layout registered for item " + item);
    }

    @Override
    public SlimViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        return new SlimViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(SlimViewHolder holder, int position) {
        SlimInjector<Object> injector = (SlimInjector<Object>) injectors.get(holder.getItemViewType());
        injector.onInject(getItem(position), holder.injector);
    }
}
