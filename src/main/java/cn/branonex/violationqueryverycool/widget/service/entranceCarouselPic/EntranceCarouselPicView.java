/*
 * Horizontal carousel of HomeServiceEntranceCarouselContentModel items. The constructor inflates a
 * layout into this view and finds its RecyclerView. It wires in a horizontal LinearLayoutManager,
 * CarouselItemDecoration spacing and a CarouselAdapter. setData is the only way content arrives,
 * and it swaps the adapter's whole item list.
 */
package cn.branonex.violationqueryverycool.widget.service.entranceCarouselPic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceEntranceCarouselContentModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.MultiSimpleAdapter;

import java.util.List;

public final class EntranceCarouselPicView extends ConstraintLayout {
    private final RecyclerView recyclerView;
    private final CarouselAdapter adapter;

    public EntranceCarouselPicView(Context context) {
        this(context, null);
    }

    public EntranceCarouselPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public EntranceCarouselPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated views to this layout, which lets the
        // findViewById on the next line find recyclerContent. The cast fails if that id is not a
        // RecyclerView.
        inflate(context, R.layout.widget_home_service_carousel_pic, this);
        View findViewById = findViewById(R.id.recyclerContent);
        this.recyclerView = (RecyclerView) findViewById;
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false keeps the first item at the
        // start instead of reversing the order.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
        this.recyclerView.addItemDecoration(new CarouselItemDecoration());
        this.adapter = new CarouselAdapter(context);
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.setAdapter(this.adapter);
    }

    public final void setData(List<HomeServiceEntranceCarouselContentModel> data) {
        // A new list is built on every call, so earlier items are replaced rather than appended.
        MultiTypeList items = new MultiTypeList();
        items.addAll(data);
        this.adapter.replaceItems(items);
    }

    public final class CarouselAdapter extends MultiSimpleAdapter {
        public CarouselAdapter(Context ctx) {
            super();
            hasMore = false;
            // Items of this model class are bound by a CarouselProvider created with the same
            // context as the view.
            register(HomeServiceEntranceCarouselContentModel.class, (ItemProvider) new CarouselProvider(ctx));
        }
    }
}
