/*
 * Fills rows of a city list. The annotated holder class names the row layout and its three views,
 * and the base adapter passes each row's item and holder to populateHolder, which casts them and
 * delegates to fillHolder.
 */
package cn.branonex.violationqueryverycool.ui.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.common.adapter.AnnotatedListAdapter;
import cn.branonex.common.annotation.LayoutId;
import cn.branonex.common.annotation.ViewId;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.CityNode;

public class CityListAdapter extends AnnotatedListAdapter {

    public CityListAdapter(Context context) {
        this(context, CityViewHolder.class);
    }

    public CityListAdapter(Context context, Class holderClass) {
        super(context, holderClass);
    }

    @Override
    public void populateHolder(int position, View convertView, ViewGroup parent, Object item, Object holder) {
        // The casts assume every item is a CityNode and every holder was built from
        // CityViewHolder, the holder class the one-argument constructor passes.
        fillHolder(position, convertView, parent, (CityNode) item, (CityViewHolder) holder);
    }

    /**
     * 行控件数据填充内容
     *
     * @param position    列表项位置编码
     * @param convertView 行根视图
     * @param parent      行根视图的父容器
     * @param item        行根视图绑定的数据对象
     * @param holder      使用注解的情况下 此参数为注解类的实例对象
     */
    public void fillHolder(int position, View convertView, ViewGroup parent, CityNode item, CityViewHolder holder) {
        holder.cityName.setText(item.cityName());
        // The arrow shows only for a node with a non-null, non-empty sub-list; a null list and an
        // empty list both hide it.
        if (item.subList() != null && item.subList().size() != 0) {
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.GONE);
        }
        // Both visibility checks set each state explicitly in both branches, so a reused row view
        // never keeps the hint bar or arrow from another position.
        if (position == 0) {
            // 第一个显示提示
            holder.cityBar.setVisibility(View.VISIBLE);
        } else {
            holder.cityBar.setVisibility(View.GONE);
        }
    }

    @LayoutId(value = R.layout.activity_city_list_item)
    public static class CityViewHolder {

        @ViewId(value = R.id.city_name)
        public TextView cityName;

        @ViewId(value = R.id.arrow)
        public ImageView arrow;

        @ViewId(value = R.id.city_bar)
        public TextView cityBar;
    }
}
