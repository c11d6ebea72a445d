/*
 * Supplies the fragments and tab titles for a picture pager with one page per category. updateData
 * stores the category list and a source key, and getCount, getPageTitle and getItem all read that
 * list. getItem passes the key to each page fragment it creates and picks a video, VR or
 * picture-list fragment by category id. Until a list is given, the pager has no pages.
 */
package cn.branonex.baojia.ui.pic;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.branonex.baojia.model.CategoryInfo;

import java.util.List;

public final class PicVpAdapter extends FragmentStatePagerAdapter {
    private List<CategoryInfo> pages;
    /**
     * Starts as an empty string, never null, because it is passed straight to each page fragment.
     */
    private String sourceKey = "";

    @Override
    public int getItemPosition(Object obj) {
        Intrinsics.checkParameterIsNotNull(obj, "object");
        return super.getItemPosition(obj);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        CategoryInfo categoryInfo;
        List<CategoryInfo> list = this.pages;
        // A null list, a null entry or a null name falls through to the default title.
        String cate_name = (list == null || (categoryInfo = list.get(i)) == null) ? null : categoryInfo.getCate_name();
        if (cate_name != null) {
            return cate_name;
        }
        CharSequence pageTitle = super.getPageTitle(i);
        if (pageTitle == null) {
            // PagerAdapter's default title is null, so the usual result here is an empty tab label
            // rather than null.
            return "";
        }
        Intrinsics.checkExpressionValueIsNotNull((Object) pageTitle, "c");
        return pageTitle;
    }

    /**
     * A null argument leaves its field unchanged. Only a non-null list triggers a refresh, so a
     * new key alone affects only fragments created afterwards.
     */
    public final void updateData(List<CategoryInfo> list, String str) {
        if (str != null) {
            this.sourceKey = str;
        }
        if (list != null) {
            this.pages = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int i) {
        List<CategoryInfo> list = this.pages;
        if (list != null) {
            // Category "101" holds videos, "102" holds VR views.
            if (Intrinsics.areEqual((Object) list.get(i).getCate_id(), (Object) "101")) {
                return FragmentPicVideoListContent.Companion.newInstance(this.sourceKey);
            }
            if (Intrinsics.areEqual((Object) list.get(i).getCate_id(), (Object) "102")) {
                return FragmentPicVrListContent.Factory.newInstance(this.sourceKey);
            }
            // Any other id builds a picture-list fragment that also receives the category id.
            return FragmentPicList.Companion.newInstance(this.sourceKey, list.get(i).getCate_id());
        }
        return new Fragment();
    }

    @Override
    public void destroyItem(ViewGroup container, int i, Object object) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(object, "object");
        super.destroyItem(container, i, object);
    }

    @Override
    public int getCount() {
        List<CategoryInfo> list = this.pages;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public PicVpAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fm");
    }
}
