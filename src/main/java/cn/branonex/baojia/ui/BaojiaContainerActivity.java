/*
 * Single host activity that shows one of many car-pricing screens, chosen by an integer enter
 * type. Each static start method builds an Intent for this class with a fixed "extra_enter_type"
 * value plus the extras that screen needs, then launches it. onCreate inflates the container
 * layout and calls loadFragment, which reads the enter type back, switches on it to build the
 * matching fragment from those same extras, and places the fragment in the container. The start
 * methods and the switch share string keys and numeric types, so a key or value changed on one
 * side must be changed on the other.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.NewCarMainActivity;
import cn.branonex.baojia.event.StringPair;
import cn.branonex.baojia.R;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.fragment.FragmentCarCompare;
import cn.branonex.baojia.ui.fragment.FragmentCarCompareList;
import cn.branonex.baojia.ui.fragment.FragmentCarConfig;
import cn.branonex.baojia.ui.fragment.FragmentCarDepreciate;
import cn.branonex.baojia.ui.fragment.FragmentCarPicture;
import cn.branonex.baojia.ui.fragment.FragmentCarPraiseMain;
import cn.branonex.baojia.ui.fragment.FragmentCarPraiseOwnerList;
import cn.branonex.baojia.ui.fragment.FragmentCarPraiseSend;
import cn.branonex.baojia.ui.fragment.FragmentCarPraiseThreePartyDetail;
import cn.branonex.baojia.ui.fragment.FragmentCarPraiseThreePartyList;
import cn.branonex.baojia.ui.fragment.FragmentCarRecommendList;
import cn.branonex.baojia.ui.fragment.FragmentCarTag;
import cn.branonex.baojia.ui.fragment.FragmentCarTypeList;
import cn.branonex.baojia.ui.fragment.FragmentCarTypeSuv;
import cn.branonex.baojia.ui.fragment.FragmentCarVoteSelectList;
import cn.branonex.baojia.ui.fragment.FragmentNewCarDepreciateList;
import cn.branonex.baojia.ui.fragment.FragmentPickCarResult;
import cn.branonex.baojia.ui.fragment.FragmentSearchCarTypeResult;
import cn.branonex.baojia.ui.fragment.ask_result.AddinfoContainerActivity;
import cn.branonex.baojia.ui.fragment.ask_result.FragmentAskResult;
import cn.branonex.baojia.ui.fragment.ask_result.FragmentAskResultLoan;
import cn.branonex.baojia.ui.fragment.ask_result.FragmentAskResultOld;
import cn.branonex.baojia.ui.fragment.searchcartype.view.FragmentSearchCarTypeMain;

import org.greenrobot.eventbus.EventBus;

public class BaojiaContainerActivity extends BaseActionBarActivity {
    /**
     * Set once in loadFragment from the launching intent; it defaults to 1, the compare-list
     * screen, when the extra is missing.
     */
    private int currentEnterType;

    //直接进入搜索车款主页
    public static void startSearchCarTypeMain(Context context) {
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        // FLAG_ACTIVITY_NO_HISTORY keeps this search screen out of the back stack once the user
        // leaves it, so Back does not return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);//不保留历史
        // Enter types are distinct powers of two (this one is 2^22). The switch in loadFragment
        // matches them exactly, so a combined value would match no case and show nothing.
        intent.putExtra("extra_enter_type", 4194304);
        context.startActivity(intent);
    }

    //车款搜索结果页面
    public static void startSearchCarTypeResult(Context context, String searchKey) {
        Intent in = new Intent(context, BaojiaContainerActivity.class);
        // The keyword travels under its own key and reaches FragmentSearchCarTypeResult as is
        // (type 2^23).
        in.putExtra("extra_search_car_type_keyword", searchKey);
        in.putExtra("extra_enter_type", 8388608);
        context.startActivity(in);
    }

    //进入车款对比列表
    public static void startCarCompareList(Context context) {
        Intent in = new Intent(context, BaojiaContainerActivity.class);
        // Takes no extras; type 1 is also what loadFragment falls back to when the enter type is
        // absent.
        in.putExtra("extra_enter_type", 1);
        context.startActivity(in);
    }


    //进入车款配置详情
    public static void startCarConfig(Context context, String carTypeId,String pos,String refer) {
        Intent in = new Intent(context, BaojiaContainerActivity.class);
        in.putExtra("extra_enter_type", 2);
        // pos and refer are handed to FragmentCarConfig after the car type id, in that order.
        in.putExtra("extra_string_car_type_id", carTypeId);
        in.putExtra("pos",pos);
        in.putExtra("refer",refer);
        context.startActivity(in);
    }


    //进入车款对比
    public static void startCarCompare(Context context, String carTypeId) {
        Intent in = new Intent(context, BaojiaContainerActivity.class);
        // Type 4 makes loadFragment call FragmentCarCompare.newInstance with 0 as the first
        // argument; type 8 reads the same car-type key but passes 2.
        in.putExtra("extra_enter_type", 4);
        in.putExtra("extra_string_car_type_id", carTypeId);
        context.startActivity(in);
    }

    //搜索界面左下角进入的SUV车款列表
    public static void startCarTypeSuv(Context context) {
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra("extra_enter_type", 16);
        context.startActivity(intent);
    }

    //进入车款图片界面
    public static void startCarPicture(Context context, String seriesId, String seriesName, String carTypeId, String askPriceCarId, String refer, String bottomButton, String guidePrice) {
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        // The guide price and bottom-button extras are written in this order, but loadFragment
        // passes them to FragmentCarPicture as bottom button first, then guide price.
        intent.putExtra("extra_enter_type", 32);
        intent.putExtra("extra_string_series_id", seriesId);
        intent.putExtra("extra_string_series_name", seriesName);
        intent.putExtra("extra_string_car_type_id", carTypeId);
        intent.putExtra("extra_ask_price_car_id", askPriceCarId);
        intent.putExtra("extra_guide_price", guidePrice);
        intent.putExtra("extra_bottom_button", bottomButton);
        intent.putExtra("refer", refer);
        context.startActivity(intent);
    }

    //车款列表
    public static void startCarTypeList(Context context) {
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        // loadFragment blanks the title and builds FragmentCarTypeList with the fixed argument
        // 1001.
        intent.putExtra("extra_enter_type", 64);
        context.startActivity(intent);
    }

    //车款列表进入对比
    public static void startCarCompareBySeries(Context context, String seriesId, String carTypeName) {
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra("extra_enter_type", 128);
        intent.putExtra("extra_string_series_id", seriesId);
        // The name parameter is stored under the series-name key; case 128 shows it as the
        // action-bar title and gives the fragment only the series id.
        intent.putExtra("extra_string_series_name", carTypeName);
        context.startActivity(intent);
    }

    //car praise  车款详情
    public static void startCarPraiseDetail(Context context, String id) {
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        // Type 512 opens FragmentCarPraiseThreePartyDetail for this praise id with an empty title.
        intent.putExtra("extra_enter_type", 512);
        intent.putExtra("extra_string_car_praise_id", id);
        context.startActivity(intent);
    }

    //车评三方列表
    public static void startCarPraiseThreePartyList(Context context, String seriesId) {
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra("extra_enter_type", 16384);
        intent.putExtra("extra_string_series_id", seriesId);
        context.startActivity(intent);
    }

    //车主评论
    public static void startCarPraiseOwnerList(Context context, String seriesId, String rate) {
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra("extra_enter_type", 32768);
        intent.putExtra("extra_string_series_id", seriesId);
        // rate is a string extra and is read back as a string, not parsed, before it reaches
        // FragmentCarPraiseOwnerList.
        intent.putExtra("extra_string_rate", rate);
        context.startActivity(intent);
    }

    //residual 折旧表
    public static void startCarDepreciate(Context context, String seriesId) {
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        // Type 256 builds FragmentCarDepreciate from the series id alone, with an empty title.
        intent.putExtra("extra_enter_type", 256);
        intent.putExtra("extra_string_series_id", seriesId);
        context.startActivity(intent);
    }

    //标签列表
    public static void startCarTag(Context context, int pos) {
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra("extra_enter_type", 1024);
        // Read back with default 0, so a missing tag index opens the first tag.
        intent.putExtra("tag_index", pos);
        context.startActivity(intent);
    }

    //ask autos recommend
    public static void startCarRecommendList(Context context, String price, int l, String serialId) {
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra("extra_enter_type", 2048);
        intent.putExtra("extra_price", price);
        // extra_l is read back with default -1 when absent; the serial id uses the plain key
        // "serialId".
        intent.putExtra("extra_l", l);
        intent.putExtra("serialId", serialId);
        context.startActivity(intent);
    }

    //推荐车型结果页
    public static void startPickCarResult(Context context, String pIndex, int lIndex) {
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra("extra_enter_type", 4096);
        // p_index is a string and l_index an int; loadFragment reads l_index with default 0.
        intent.putExtra("p_index", pIndex);
        intent.putExtra("l_index", lIndex);
        context.startActivity(intent);
    }

    //车评
    public static void startCarPraiseMain(Context context, String mSeriesId) {
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        // Type 131072 passes an empty string as the second FragmentCarPraiseMain argument.
        intent.putExtra("extra_enter_type", 131072);
        intent.putExtra("extra_string_series_id", mSeriesId);
        context.startActivity(intent);
    }

    //车主口碑 提交车评
    public static void startCarPraiseSend(Context context, String mSeriesId, int mType) {
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        // Only the series id is set here, so both car-type extras are empty and case 8192 takes
        // the series-id branch; extra_type is read back with default 1001.
        intent.putExtra("extra_enter_type", 8192);
        intent.putExtra("extra_string_series_id", mSeriesId);
        intent.putExtra("extra_type", mType);
        context.startActivity(intent);
    }

    /**
     * Shares enter type 8192 with startCarPraiseSend; setting a car type id or name makes
     * loadFragment use the car-type overload of FragmentCarPraiseSend instead of the series one.
     */
    public static void startCarPraiseSendByType(Context context, String carTypeId, String carTypeName, int mType) {
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra("extra_enter_type", 8192);
        intent.putExtra("extra_string_car_type_id", carTypeId);
        intent.putExtra("extra_string_car_type_name", carTypeName);
        intent.putExtra("extra_string_car_type_name", carTypeName);
        intent.putExtra("extra_type", mType);
        context.startActivity(intent);
    }

    /**
     * Launches the loan result screen (type 1048576) with every loan field as an extra. The
     * enterType parameter goes under "enter_type", separate from the fixed "extra_enter_type" that
     * selects the switch case. The state extra decides the result fragment in loadFragment.
     * saveMoneyflag is not put into the intent; it only decides what runs after the launch.
     */
    public static void startLoanAskResult(Context context, int enterType, String carTypeId, String carPrice, String cityId, String cityName, String bankName, String phone, String pos, String refer, String flag, String state, String title, String h5, String msg, String saveMoneyflag, String carTypeName, String carCoverImg, String carTypeDescription) {

        // Posts the car type name on the default EventBus as a StringPair tagged "series_name"
        // before the activity starts, so subscribers registered at this moment receive it.
        EventBus.getDefault().post(new StringPair(carTypeName, "series_name"));
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra("extra_enter_type", 1048576);
        intent.putExtra("extra_string_car_type_name", carTypeName);
        intent.putExtra("extra_string_car_type_photo", carCoverImg);
        intent.putExtra("SOURCE_FLAG", flag);
        intent.putExtra("enter_type", enterType);
        intent.putExtra("extra_string_car_type_id", carTypeId);
        intent.putExtra("extra_string_car_price", carPrice);
        intent.putExtra("extra_string_city_id", cityId);
        intent.putExtra("extra_string_city_name", cityName);
        intent.putExtra("extra_string_loan_name", bankName);
        intent.putExtra("extra_string_phine", phone);
        intent.putExtra("pos", pos);
        intent.putExtra("refer", refer);
        intent.putExtra("extra_state", state);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_h5", h5);
        intent.putExtra("extra_msg", msg);
        intent.putExtra("extra_intro", carTypeDescription);
        context.startActivity(intent);
        // When saveMoneyflag is exactly "1", AddinfoContainerActivity is started right after this
        // one; any other value, including null, only logs an event.
        if (TextUtils.equals(saveMoneyflag, "1")) {
            AddinfoContainerActivity.startWithNameType(context);
        } else {
            EventLogger.logEventWithValue(context, "", "");
        }
    }

    /** The car-price home. */
    public static void startBaojiaMain(Context context) {
        // Bypasses this container and opens NewCarMainActivity directly, with no extras.
        context.startActivity(new Intent(context, NewCarMainActivity.class));
    }

    // 新车降价榜
    public static void startNewCarDepreciateList(Context context) {
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        // Type 2^24 blanks the title and shows FragmentNewCarDepreciateList.
        intent.putExtra("extra_enter_type", 16777216);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain clwelfare_main_container, the view that loadFragment fills with
        // the chosen fragment.
        setContentView(R.layout.bj_activity_container);
        loadFragment(savedInstanceState);
    }

    private void loadFragment(Bundle savedInstanceState) {
        Fragment fragment = null;
        // A missing extra yields 1, so a bare intent opens the compare list.
        this.currentEnterType = getIntent().getIntExtra("extra_enter_type", 1);
        // Holds the series id, reused by cases 128 and 8192.
        String string;
        // A value with no case leaves fragment null, and only the empty container is shown.
        switch (this.currentEnterType) {
            case 1://车款对比列表
                fragment = FragmentCarCompareList.newInstance();
                break;
            case 2://车款配置详情
                fragment = FragmentCarConfig.newInstance(getIntent().getStringExtra("extra_string_car_type_id"),
                        getIntent().getStringExtra("pos"),getIntent().getStringExtra("refer"));
                break;
            case 4://车款对比
                fragment = FragmentCarCompare.newInstance(0, getIntent().getStringExtra("extra_string_car_type_id"));
                break;
            case 8://车款对比:
                fragment = FragmentCarCompare.newInstance(2, getIntent().getStringExtra("extra_string_car_type_id"));
                break;
            case 16://suv:
                // An empty title leaves the action bar without text for this screen; several cases
                // below do the same.
                setTitle("");
                fragment = FragmentCarTypeSuv.newInstance();
                break;
            case 32://图片:
                // The series-id extra lands in carTypeId and the car-type-id extra lands in
                // serialId. The fragment takes them by position, after the fixed first argument 1.
                String carTypeId = getIntent().getStringExtra("extra_string_series_id");
                String serialName = getIntent().getStringExtra("extra_string_series_name");
                String serialId = getIntent().getStringExtra("extra_string_car_type_id");
                String askPriceCarId = getIntent().getStringExtra("extra_ask_price_car_id");
                String recommendCarPrice = getIntent().getStringExtra("extra_guide_price");
                String bottomButton = getIntent().getStringExtra("extra_bottom_button");
                fragment = FragmentCarPicture.newInstance(1, carTypeId, serialName, serialId, askPriceCarId, bottomButton, recommendCarPrice);
                break;
            case 64://车款列表:
                setTitle("");
                fragment = FragmentCarTypeList.newInstance(1001);
                break;
            case 128://对比:
                string = getIntent().getStringExtra("extra_string_series_id");
                // Only this case sets the bar title from an extra, using the series name stored by
                // startCarCompareBySeries.
                setTitle(getIntent().getStringExtra("extra_string_series_name"));
                fragment = FragmentCarCompare.newInstanceBySeries(string, "");
                break;
            case 256://降价率
                String seriesId = getIntent().getStringExtra("extra_string_series_id");
                setTitle("");
                fragment = FragmentCarDepreciate.newInstance(seriesId);
                break;
            case 512://车评
                setTitle("");
                fragment = FragmentCarPraiseThreePartyDetail.newInstance(getIntent().getStringExtra("extra_string_car_praise_id"));
                break;
            case 1024://标签
                setTitle("");
                fragment = FragmentCarTag.newInstance(getIntent().getIntExtra("tag_index", 0));
                break;
            case 2048://车款推荐
                setTitle("");
                fragment = FragmentCarRecommendList.newInstance(getIntent().getStringExtra("extra_price"), getIntent().getIntExtra("extra_l", -1), getIntent().getStringExtra("serialId"));
                break;
            case 4096://StartCarResult
                setTitle("");
                fragment = FragmentPickCarResult.newInstance(getIntent().getStringExtra("p_index"), getIntent().getIntExtra("l_index", 0));
                break;
            case 8192://评车:
                string = getIntent().getStringExtra("extra_string_series_id");
                String carTypeId1 = getIntent().getStringExtra("extra_string_car_type_id");
                String carTypeName1 = getIntent().getStringExtra("extra_string_car_type_name");
                // Falls back to 1001 when the starter set no extra_type.
                int carTypeIndex = getIntent().getIntExtra("extra_type", 1001);
                // TextUtils.isEmpty treats null as empty, so the series-id branch runs only when
                // both car-type extras are null or empty. For example, startCarPraiseSendByType
                // with id "12" and a null name still takes the car-type branch.
                if (TextUtils.isEmpty(carTypeId1) && TextUtils.isEmpty(carTypeName1)) {
                    fragment = FragmentCarPraiseSend.newInstance(string, carTypeIndex);
                    break;
                }
                fragment = FragmentCarPraiseSend.newInstance(carTypeId1, carTypeName1, carTypeIndex);
                break;
            case 16384://第三方评车列表
                fragment = FragmentCarPraiseThreePartyList.newInstance(getIntent().getStringExtra("extra_string_series_id"));
                break;
            case 32768://车主口碑
                fragment = FragmentCarPraiseOwnerList.newInstance(getIntent().getStringExtra("extra_string_series_id"), getIntent().getStringExtra("extra_string_rate"));
                break;
            case 65536://投票:
                fragment = FragmentCarVoteSelectList.newInstance(getIntent().getStringExtra("extra_string_car_type_id"));
                break;
            case 131072://车评:
                setTitle("");
                fragment = FragmentCarPraiseMain.newInstance(getIntent().getStringExtra("extra_string_series_id"), "");
                break;
            case 524288://询价：
                // This inner enter_type defaults to 1 and is separate from the extra_enter_type
                // that selected this case.
                int enterType = getIntent().getIntExtra("enter_type", 1);
                String carTypeId2 = getIntent().getStringExtra("extra_string_car_type_id");
                String serialNameSpell = getIntent().getStringExtra("extra_string_car_series_name_spell");
                String cityId = getIntent().getStringExtra("extra_string_city_id");
                String cityName = getIntent().getStringExtra("extra_string_city_name");
                String phoneNumber = getIntent().getStringExtra("extra_string_phine");
                String state = getIntent().getStringExtra("extra_state");
                String title = getIntent().getStringExtra("extra_title");
                String h5 = getIntent().getStringExtra("extra_h5");
                String msg = getIntent().getStringExtra("extra_msg");
                // Only state "1" picks the newer FragmentAskResult; null or any other value falls
                // back to FragmentAskResultOld.
                if (TextUtils.equals(state, "1")) {
                    fragment = FragmentAskResult.newCarResultInstance(enterType, carTypeId2, serialNameSpell, cityId, cityName, phoneNumber, state, title, h5, msg);
                } else {
                    fragment = FragmentAskResultOld.newInstanceForCarType(enterType, carTypeId2, serialNameSpell, cityId, cityName, phoneNumber);
                }
                break;
            case 1048576://优车贷：
                int enterType1 = getIntent().getIntExtra("enter_type", 1);
                String carName = getIntent().getStringExtra("extra_string_car_type_name");//车系名称
                String carCoverImg = getIntent().getStringExtra("extra_string_car_type_photo");  // 车图片
                String askPriceCarId1 = getIntent().getStringExtra("extra_string_car_type_id");// 车子id
                String recommendCarPrice1 = getIntent().getStringExtra("extra_string_car_price"); // 车子价格
                String cityId1 = getIntent().getStringExtra("extra_string_city_id"); //城市id
                String cityName1 = getIntent().getStringExtra("extra_string_city_name"); // 城市名称
                String bankName = getIntent().getStringExtra("extra_string_loan_name"); // 银行名称
                String phoneNumber1 = getIntent().getStringExtra("extra_string_phine"); // 手机号
                String pos = getIntent().getStringExtra("pos");
                String refer = getIntent().getStringExtra("refer");
                String flag = getIntent().getStringExtra("SOURCE_FLAG");
                String state1 = getIntent().getStringExtra("extra_state"); // 0是老接口  1 新接口
                String title1 = getIntent().getStringExtra("extra_title");
                String h51 = getIntent().getStringExtra("extra_h5");
                String msg1 = getIntent().getStringExtra("extra_msg");
                String carTypeDescription = getIntent().getStringExtra("extra_intro");  // 车子描述
                // "1" gives the new result with state "1", "0" the old result, and "3"
                // FragmentAskResultLoan with name, image, message and description. Anything else,
                // including null, gives the new result with the state forced to "0"; for example,
                // state "2" reaches the last branch.
                if (TextUtils.equals(state1, "1")) {
                    fragment = FragmentAskResult.newLoanResultInstance(enterType1, askPriceCarId1, recommendCarPrice1, cityId1, cityName1, bankName, phoneNumber1, pos, refer, flag, state1, title1, h51, msg1, carName, carCoverImg, carTypeDescription);
                } else if (TextUtils.equals(state1, "0")) {
                    fragment = FragmentAskResultOld.newInstanceForLoan(enterType1, askPriceCarId1, recommendCarPrice1, cityId1, cityName1, bankName, phoneNumber1, pos, refer, flag);
                } else if (TextUtils.equals(state1, "3")) {
                    fragment = FragmentAskResultLoan.newLoanInstance(enterType1, askPriceCarId1, recommendCarPrice1, cityId1, cityName1, bankName, phoneNumber1, pos, refer, flag, carName, carCoverImg, msg1, carTypeDescription);
                } else {
                    // Same arguments as the "1" branch, except the state is the literal "0" rather
                    // than state1.
                    fragment = FragmentAskResult.newLoanResultInstance(enterType1, askPriceCarId1, recommendCarPrice1, cityId1, cityName1, bankName, phoneNumber1, pos, refer, flag, "0", title1, h51, msg1, carName, carCoverImg, carTypeDescription);
                }
                break;
            case 2097152://询价：
                int enterType2 = getIntent().getIntExtra("enter_type", 1);
                String cityId2 = getIntent().getStringExtra("extra_string_city_id");
                String cityName2 = getIntent().getStringExtra("extra_string_city_name");
                String phoneNumber2 = getIntent().getStringExtra("extra_string_phine");
                // Here the bank-name and flag slots are filled from the channel-id and tip-image
                // keys, unlike case 1048576.
                String bankName2 = getIntent().getStringExtra("extra_string_value_channel_id");
                String flag2 = getIntent().getStringExtra("extra_string_value_tip_img");
                String state2 = getIntent().getStringExtra("extra_state");
                String title2 = getIntent().getStringExtra("extra_title");
                String h52 = getIntent().getStringExtra("extra_h5");
                String msg2 = getIntent().getStringExtra("extra_msg");
                // State "1" builds the new city result and leaves the switch early; any other
                // state uses the old city fragment.
                if (TextUtils.equals(state2, "1")) {
                    fragment = FragmentAskResult.newCityResultInstance(enterType2, cityId2, cityName2, bankName2, phoneNumber2, flag2, state2, title2, h52, msg2);
                    break;
                }
                fragment = FragmentAskResultOld.newInstanceForCity(enterType2, cityId2, cityName2, bankName2, phoneNumber2, flag2);
                break;
            case 4194304://搜索界面
                fragment = FragmentSearchCarTypeMain.newInstance();
                break;
            case 8388608://搜索车款列表
                fragment = FragmentSearchCarTypeResult.newInstance(getIntent().getStringExtra("extra_search_car_type_keyword"));
                break;
            case 16777216://新车降价榜
                setTitle("");
                fragment = FragmentNewCarDepreciateList.newInstance();
                break;
        }
        // On recreation the fragment manager re-adds the previously attached fragment, so the
        // newly built one is dropped rather than stacked on top of it.
        if (fragment != null && savedInstanceState == null) {
            // Marks the fragment as user-visible and lets its options-menu items show before it is
            // attached.
            fragment.setUserVisibleHint(true);
            fragment.setMenuVisibility(true);
            // replace removes whatever is already in the container. commitAllowingStateLoss
            // commits even after the activity state was saved, so this transaction can be lost on
            // restore instead of throwing.
            getSupportFragmentManager().beginTransaction().replace(R.id.clwelfare_main_container, fragment).commitAllowingStateLoss();
        }
    }
}
