/*
 * Shows one of four car list screens in a single container, chosen by the integer "type" extra,
 * and sets a matching toolbar title. onCreate stores the extra in boxType and swaps in the
 * fragment for it, and onStart reads the same field to pick the middle title. Types 0 to 2 map to
 * their own lists, and any other value falls through to NewEnergyFilterFragment, though only type
 * 3 also gets a title.
 */
package cn.branonex.baojia.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.fragment.extracarlist.RecommendCarListFragment;
import cn.branonex.baojia.ui.fragment.extracarlist.VerticalNewCarIntoMarketFragment;
import cn.branonex.baojia.ui.fragment.extracarlist.newenergy.NewEnergyFilterFragment;
import cn.branonex.baojia.ui.fragment.vr.FragmentVrListContent;

import com.dratetia.libraries.clui.toolbar.ClToolbar;

public final class BjNewBoxListActivity extends BaseActionBarActivity {
    
    /**
     * Companion declares no members of its own here; the instance is built through the marker
     * constructor, which just forwards to the private one.
     */
    public static final Companion companion=new Companion((kotlin.jvm.internal.DefaultConstructorMarker) null);
    
    private int boxType;
    
    @Override
    protected  void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fm_newbox_list_layout);
        // boxType belongs to this instance; onStart reads it for the title. A missing extra gives 0.
        boxType = getIntent().getIntExtra("type", 0);
        showFragmentForType(boxType);
    }
    
    /**
     * Example: type 5 hits the default branch and shows NewEnergyFilterFragment, yet onStart then
     * sets an empty title because its switch names 3 explicitly.
     */
    private  void showFragmentForType(int type) {
        switch (type) {
            case 0 :
                replaceFragment((Fragment) new RecommendCarListFragment());
                break;
            case 1 :
                replaceFragment((Fragment) new VerticalNewCarIntoMarketFragment());
                break;
            case 2 :
                replaceFragment((Fragment) new FragmentVrListContent());
                break;
            default:
                replaceFragment((Fragment) new NewEnergyFilterFragment());
                break;
        }
    }
    
    private  void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is already in fl_container; committing allowing state
        // loss lets this run even after state was saved, at the price of the change not being kept
        // in that saved state.
        fragmentTransaction.replace(R.id.fl_container, fragment).commitAllowingStateLoss();
    }
    
    @Override
    protected  void onStart() {
        String title;
        super.onStart();
        ClToolbar toolbar = this.toolbar;
        // The toolbar comes from the base class and may be null, in which case no title is set;
        // since this runs in onStart, the title is reapplied each time the screen becomes visible.
        if (toolbar != null) {
            switch (boxType) {
                case 0 :
                    title = " 热销榜 ";
                    break;
                case 1 :
                    title = " 上市新车 ";
                    break;
                case 2 :
                    title = " VR看车 ";
                    break;
                case 3 :
                    title = " 新能源 ";
                    break;
                default:
                    title = "";
                    break;
            }
            toolbar.setMiddleTitle(title);
        }
    }
    
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
