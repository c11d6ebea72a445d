package cn.branonex.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import cn.branonex.common.annotation.LayoutId;
import cn.branonex.common.annotation.ViewId;

/**
 * A list adapter whose rows are described by a holder class: its @LayoutId layout is inflated once
 * per row view, and each @ViewId field of a new holder is set to the row's view of that id; the
 * subclass fills the holder for each item.
 */
public abstract class AnnotatedListAdapter<T, H> extends BaseAdapter {

    private final Context context;
    private final Class<H> holderClass;
    private final List<T> items = new ArrayList<>();

    public AnnotatedListAdapter(Context context, Class<H> holderClass) {
        this.context = context;
        this.holderClass = holderClass;
    }

    public abstract void populateHolder(int position, View convertView, ViewGroup parent, T item, H holder);

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    public void addItems(List<? extends T> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void updateItems(List<? extends T> list) {
        items.clear();
        addItems(list);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            LayoutId layout = holderClass.getAnnotation(LayoutId.class);
            convertView = LayoutInflater.from(context).inflate(layout.value(), parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        populateHolder(position, convertView, parent, getItem(position), holder);
        return convertView;
    }

    private H createHolder(View row) {
        try {
            H holder;
            if (holderClass.getEnclosingClass() != null && !Modifier.isStatic(holderClass.getModifiers())) {
                Constructor<H> constructor = holderClass.getDeclaredConstructor(holderClass.getEnclosingClass());
                constructor.setAccessible(true);
                holder = constructor.newInstance(this);
            } else {
                Constructor<H> constructor = holderClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                holder = constructor.newInstance();
            }
            for (Class<?> c = holderClass; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    ViewId id = field.getAnnotation(ViewId.class);
                    if (id != null) {
                        field.setAccessible(true);
                        field.set(holder, row.findViewById(id.value()));
                    }
                }
            }
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't make the row holder " + holderClass.getName(), e);
        }
    }
}
