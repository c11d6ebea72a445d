/*
 * Footer for a list that switches between three panels, all inflated from one layout: a loading
 * indicator, an error panel and a "more" panel that holds a text. Each show method makes the root
 * visible again and leaves exactly one panel showing, while hide collapses the whole root. The
 * panel views are public fields, so callers can change their text or attach listeners directly.
 */
package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.support.clutils.util.DensityUtils;

import cn.branonex.violationqueryverycool.R;

public class ListFooterView extends LinearLayout{
    
    public View root;
	public View loadingView;
	public View errorLayout;
	public View moreLayout;
	
	public TextView moreText;
	public TextView errorText;
	public TextView loadingText;

    public ListFooterView(Context context) {
        super(context);
        init(context);
    }
    
    private void init(Context context) {
    	
        setOrientation(VERTICAL);
        // The 8dp side margins apply to the inflated root inside this LinearLayout, not to the
        // footer itself.
        LayoutParams lay = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lay.leftMargin = DensityUtils.dpToPx(8);
        lay.rightMargin = DensityUtils.dpToPx(8);
        
        // Inflating with a null parent drops the layout root's own layout params, so the params
        // built above are the ones addView uses.
        root = LayoutInflater.from(context).inflate(R.layout.widget_listview_foot_view, null);
        loadingView = root.findViewById(R.id.viewflipper_load_weather);
        moreLayout= root.findViewById(R.id.more_layout);
        errorLayout = root.findViewById(R.id.error_layout);
        moreText=(TextView) root.findViewById(R.id.more_view);
        errorText=(TextView) root.findViewById(R.id.error_text);
        loadingText=(TextView) root.findViewById(R.id.loading_text);
        
        addView(root, lay);
        // The footer starts in the same loading state that showLoading sets.
        loadingView.setVisibility(VISIBLE);
        moreLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
    }
    
    public void setBackGround(int srcID) {
        root.setBackgroundResource(srcID);
    }
    
    public void showLoading() {
        root.setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        moreLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
    }

    public void showError() {
        root.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        moreLayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
    }
    
    public void showMore(String Text) {
        root.setVisibility(VISIBLE);
        moreLayout.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        moreText.setText(Text);
    }
    
    /**
     * Only the inner root goes GONE. The footer itself stays in the list with no content height,
     * and any show method brings the content back.
     */
    public void hide() {
        root.setVisibility(GONE);
    }
    
    /**
     * Exposes the more panel so callers can attach a click listener to it.
     */
    public View getMoreView(){
    	return moreLayout;
    }

}
