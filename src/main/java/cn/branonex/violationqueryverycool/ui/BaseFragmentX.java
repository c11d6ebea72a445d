/*
 * Fragment base that uses super.onCreateView's view or, if that is null, inflates getLayoutId().
 * In onViewCreated it builds a typed ViewHolder with createViewHolder and hands it to
 * bindViewHolder. onDestroyView calls releaseViewHolder and then clears the holder, so the holder
 * is non-null only between onViewCreated and onDestroyView. onCreateView and onViewCreated are
 * final, so subclasses customize only through these hooks.
 */
package cn.branonex.violationqueryverycool.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragmentX<T extends BaseFragmentX.ViewHolder> extends Fragment {

    private T viewHolder;

    /**
     * With the default 0, onCreateView throws unless super.onCreateView already supplied a view.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Throws outside the period when a holder exists; getViewHolder returns null there instead.
     */
    public final T requireViewHolder() {
        T holder = getViewHolder();
        if (holder == null) {
            throw new IllegalStateException("this was called before onCreateViewHolder()");
        } else {
            return holder;
        }
    }

    public final T getViewHolder() {
        return viewHolder;
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            int contentViewLayoutId = getLayoutId();
            // Only a positive id is inflated; 0 or less throws Resources.NotFoundException.
            if (contentViewLayoutId > 0) {
                contentView = inflater.inflate(getLayoutId(), container, false);
            } else {
                throw new Resources.NotFoundException("can not found layout: " + getLayoutId());
            }
        }

        return contentView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The holder is stored before bindViewHolder, so requireViewHolder works inside the bind.
        this.viewHolder = this.createViewHolder(view, savedInstanceState);
        this.bindViewHolder(this.viewHolder, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // releaseViewHolder runs while the holder is still set, so overrides can read it before it
        // is cleared.
        releaseViewHolder();
        this.viewHolder = (T) null;
    }

    public abstract T createViewHolder(
            View view, Bundle savedInstanceState);

    public abstract void bindViewHolder(
            T holder, Bundle savedInstanceState);

    public void releaseViewHolder() {
    }

    public abstract static class ViewHolder {

        private final View view;

        public ViewHolder(View view) {
            // A null view throws at construction.
            Intrinsics.checkParameterIsNotNull(view, "view");
            this.view = view;
        }
    }
}
