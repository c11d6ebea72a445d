/*
 * Shows a gas station's oil types and their gun numbers as two rows of tags, and drives the
 * payment checks that follow a gun tap. Arguments stored by Factory.newInstance feed
 * readArguments. Tapping an oil tag fills the gun row, and tapping a gun asks CourierGateway to
 * log in before the view model submits an identity check. The view model's answers arrive through
 * LiveData observers, which show dialogs, check the user's distance to the station, or open a
 * returned URL. selectedIndex, selectedGunNo and priceYfq carry the current choice between these
 * callbacks and the EventBus membership handler.
 */
package com.dratetia.module.gasstation.ui.detail;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import cn.branonex.analytics.Analytics;

import com.dratetia.module.gasstation.R;
import com.dratetia.module.gasstation.model.GasStationGunNo;
import com.dratetia.module.gasstation.model.GasStationOilInfo;
import com.dratetia.module.gasstation.model.UserIdentity;
import com.dratetia.module.gasstation.price.GasStationOilPriceList;
import com.dratetia.module.gasstation.utils.CourierGateway;
import com.dratetia.module.gasstation.viewmodel.GasStationViewModel;
import com.dratetia.module.gasstation.widget.condition.ConditionTagView;
import com.dratetia.module.gasstation.widget.dialog.CLGSVipCardDialog;
import com.dratetia.module.gasstation.widget.dialog.GasStationDialog;
import com.dratetia.support.location.LocationHelper;
import com.dratetia.support.clwebview.MembershipEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Keeps the inflated view in rootView, so setup runs once per instance even if the view is
 * requested again.
 */
public final class CLGSContentFragment extends Fragment {

    /**
     * Single shared factory; the null argument only selects the constructor that delegates to the
     * private one.
     */
    public static final Factory factory = new Factory(null);

    /**
     * Inflated once and reused, so onCreateView returns the same view tree on later calls for this
     * instance.
     */
    private View          rootView;
    /**
     * Oil entries from the content_list argument; tag positions in oilTypeView match indexes in
     * this list.
     */
    private ArrayList<GasStationOilInfo> oilInfoList;
    private ConditionTagView oilTypeView;
    private ConditionTagView gunTypeView;

    /**
     * Index into oilInfoList of the oil type last tapped or found checked; identity submissions
     * read the oil number from the entry at this index.
     */
    private int        selectedIndex;
    private String     gasCode;
    private String     lat;
    private String     lng;
    private String     channel;
    private GasStationViewModel viewModel;
    /**
     * Gun number of the current gun tag, or empty when none is chosen; reset on each oil type
     * change and by clearGunType.
     */
    private String selectedGunNo = "";
    /**
     * Copied from the oil entry on each gun tap and reused by onEvent, so it is null until the
     * first gun tap.
     */
    private String     priceYfq;

    /**
     * Optional listener told about every oil entry passed to loadGunNos; when null, nobody is
     * notified.
     */
    private Function1<? super GasStationOilInfo, Unit> oilTypeCallBack;

    public final Function1<GasStationOilInfo, Unit> getSelectOilTypeCallBack() {
        return (Function1<GasStationOilInfo, Unit>) oilTypeCallBack;
    }

    public final void setSelectOilTypeCallBack(Function1<? super GasStationOilInfo, Unit> callBack) {
        oilTypeCallBack = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super and unregistered in onDestroy, so onEvent can fire for the whole
        // created lifetime, including while no view exists.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first inflate, and the order matters. Arguments must be read
        // before tags are built, and views bound before observers and tags use them.
        // setupOilTypeTags comes last because a checked entry triggers a simulated tag tap
        // straight away.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.clgs_fragment_content, container, false);
            readArguments();
            bindViews();
            initViewModel();
            setupOilTypeTags();
        }
        return rootView;
    }

    private final void initViewModel() {
        // Scoped to this fragment's view model store, so the model and its LiveData outlive
        // configuration changes together with that store.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) this).get(
                GasStationViewModel.class);
        GasStationViewModel model = viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // The gun query result string is opened as a URL through the gateway client, with an empty
        // third argument.
        model.getGunResult().observe((LifecycleOwner) this, new Observer<String>() {
            public final void  onChanged(String it) {
                CourierGateway.instance.getClient().openUrl(getContext(), it, "");
            }
        });
        model = viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Routes the identity answer by its code. -1 shows a refresh dialog, 0 offers a card
        // purchase, and 1 moves on to the distance check. Null or any other code does nothing.
        model.getUserIdentity().observe((LifecycleOwner) this,
                new Observer<UserIdentity>() {
                    public final void  onChanged(final UserIdentity identity) {
                        Integer identityType = identity != null
                                ? identity.getIdentity() : null;
                        if (identityType != null && identityType.intValue() == -1) {
                            //价格变了
                            GasStationDialog.factory.createAndShow(getChildFragmentManager(), "当前油价已发生变动\n请刷新页面", "刷新页面", null).setPositiveClick(
                                    new Function0<Unit>() {

                                        // Posts the prices carried in the identity answer; this
                                        // class has no subscriber for that event type, so the
                                        // refresh is handled elsewhere.
                                        public final void onClick() {
                                            EventBus.getDefault().post(new GasStationOilPriceList(identity
                                                    .getOilPrices()));
                                        }

                                        @Override
                                        public Unit invoke() {
                                            onClick();
                                            return Unit.INSTANCE;
                                        }
                                    });

                            // Exposure is logged as soon as the dialog is created and shown,
                            // before the user reacts.
                            Analytics.onEvent(getContext(), "jyzxq1.0", "价格变动弹框曝光");
                        } else if (identityType != null && identityType.intValue() == 0) {
                            //加油卡弹框
                            CLGSVipCardDialog dialog = CLGSVipCardDialog.factory.createAndShow(getChildFragmentManager(), identity.getBody(), identity
                                    .getBuy(), identity.getWait());
                            // Buying opens the identity's URL, or an empty string when it has
                            // none, and logs the click.
                            dialog.setPositiveClick(new Function0<Unit>() {

                                public final void onClick() {
                                    CourierGateway.instance.getClient().openUrl(getContext(),
                                                                                 identity.getUrl() != null
                                                                                         ? identity.getUrl()
                                                                                         : "", "");
                                    Analytics.onEvent(getContext(), "jyzxq1.0", "加油卡弹框_购买点击");
                                }

                                @Override
                                public Unit invoke() {
                                    onClick();
                                    return Unit.INSTANCE;
                                }
                            });
                            // Declining drops the chosen gun, so the user must tap a gun again to
                            // retry the flow.
                            dialog.setNegativeClick(new Function0<Unit>() {

                                public final void onClick() {
                                    clearGunType();
                                }

                                @Override
                                public Unit invoke() {
                                    onClick();
                                    return Unit.INSTANCE;
                                }
                            });
                            Analytics.onEvent(getContext(), "jyzxq1.0", "加油卡弹框曝光");
                        } else if (identityType != null && identityType.intValue() == 1) {
                            // Code 1 is the only path from the identity answer to the location
                            // check and from there to the gun query.
                            checkStationDistance();

                        }
                    }

                }
        );
        model = viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Null messages are ignored; any other message shows a short toast.
        model.getErrorMessageLive().observe((LifecycleOwner) this,
                                                          (Observer)(new Observer<String>() {
                                                              public final void  onChanged(String
                                                                                                                          msg) {
                                                                  if (msg != null)
                                                                      Toast.makeText(getContext(),
                                                                                     (CharSequence)
                                                                                     ((String)msg),
                                                                                     Toast.LENGTH_SHORT).show();

                                                              }
                                                          }));
    }

    /**
     * Everything depends on content_list. When it is absent, oilInfoList and the four strings stay
     * null, and setupOilTypeTags later throws on the null list. When it is present, each missing
     * string argument becomes empty; for example, a null lat passed to newInstance reads back as
     * an empty string.
     */
    private final void readArguments() {
        Bundle arguments = this.getArguments();
        ArrayList parcelableArrayList = arguments != null ? arguments.getParcelableArrayList(
                "content_list") : null;
        if (!(parcelableArrayList instanceof ArrayList)) {
            parcelableArrayList = null;
        }

        if (parcelableArrayList != null) {
            this.oilInfoList = (ArrayList)parcelableArrayList;
            arguments = this.getArguments();
            String value = arguments != null ? arguments.getString("gas_code") : null;
            if (value == null) {
                value = "";
            }

            this.gasCode = value;
            arguments = this.getArguments();
            value = arguments != null ? arguments.getString("lat") : null;
            if (value == null) {
                value = "";
            }

            this.lat = value;
            arguments = this.getArguments();
            value = arguments != null ? arguments.getString("lng") : null;
            if (value == null) {
                value = "";
            }

            this.lng = value;
            arguments = this.getArguments();
            value = arguments != null ? arguments.getString("channel") : null;
            if (value == null) {
                value = "";
            }

            this.channel = value;
        }

    }

    /**
     * Both tag rows must exist in clgs_fragment_content; a missing id makes the not-null check
     * throw during the first onCreateView.
     */
    private final void bindViews() {
        View view = this.rootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        View found = view.findViewById(R.id.oil_type);
        Intrinsics.checkExpressionValueIsNotNull(found, "mView.findViewById(R.id.oil_type)");
        this.oilTypeView = (ConditionTagView)found;
        view = this.rootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        found = view.findViewById(R.id.gun_type);
        Intrinsics.checkExpressionValueIsNotNull(found, "mView.findViewById(R.id.gun_type)");
        this.gunTypeView = (ConditionTagView)found;
    }

    /**
     * Builds one tag per oil entry, wires taps to loadGunNos, then replays a tap for each entry
     * already marked checked.
     */
    private final void setupOilTypeTags() {
        ConditionTagView tagView = this.oilTypeView;
        if (tagView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("oilType");
        }
        ArrayList list = this.oilInfoList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("list");
        }
        Iterable infos = (Iterable)list;
        // Capacity equals the list size here; 10 is only the fallback for iterables of unknown
        // size.
        Collection names = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(infos, 10)));
        Iterator iterator = infos.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            GasStationOilInfo it = (GasStationOilInfo)item;
            String oilName = it.getOilName();
            // A null oil name still gets an empty tag, so tag positions stay aligned with list
            // indexes.
            if (oilName == null) {
                oilName = "";
            }

            names.add(oilName);
        }
        tagView.setTags((List)names);
        ConditionTagView clickView = this.oilTypeView;
        if (clickView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("oilType");
        }

        clickView.setOnItemClick(new Function1<Integer, Unit>() {

            public final void onSelected(final int index) {
                // Stored before loadGunNos, so later gun taps and identity submissions resolve the
                // oil entry at this same position.
                selectedIndex = index;
                loadGunNos((GasStationOilInfo)oilInfoList.get(index));
            }

            @Override
            public Unit invoke(Integer index) {
                onSelected(index.intValue());
                return Unit.INSTANCE;
            }
        });
        // Every checked entry sets selectedIndex and calls clickSelectedOilType in order. With
        // entries 1 and 3 checked, two simulated taps happen and selectedIndex ends at 3.
        infos = (Iterable)this.oilInfoList;
        if (infos == null) {
            Intrinsics.throwUninitializedPropertyAccessException("list");
        }

        iterator = infos.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            int nextIndex = index + 1;
            // Guards the counter against wrapping past Integer.MAX_VALUE.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            GasStationOilInfo it = (GasStationOilInfo)item;
            if (it.getChecked()) {
                this.selectedIndex = index;
                this.clickSelectedOilType();
            }

            index = nextIndex;
        }
    }

    /**
     * Simulates a tap on the oil tag at selectedIndex; does nothing if oilTypeView is unset or no
     * child exists at that index.
     */
    public final void clickSelectedOilType() {
        if (this.oilTypeView != null) {
            ConditionTagView tagView = this.oilTypeView;
            if (tagView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("oilType");
            }

            View child = tagView.getChildAt(this.selectedIndex);
            if (child != null) {
                child.performClick();
            }
        }
    }

    /**
     * Rebuilds the gun row for one oil entry. It notifies the listener, relabels the tags and
     * resets the gun choice, then installs a tap handler bound to this entry.
     */
    private final void loadGunNos(final GasStationOilInfo it) {
        Function1<? super GasStationOilInfo, Unit> callBack = this.oilTypeCallBack;
        if (callBack != null) {
            callBack.invoke(it);
        }

        List<String> gunNames = new ArrayList<String>();
        List<GasStationGunNo> gunNos = it.getGunNos();
        if (gunNos != null) {
            Iterator<GasStationGunNo> iterator = gunNos.iterator();

            while(iterator.hasNext()) {
                // Each label is the raw gun number plus a fixed suffix, one label per gun in list
                // order, so tag index equals gun list index.
                gunNames.add(iterator.next().getGunNo() + "号");
            }
        }

        ConditionTagView tagView = this.gunTypeView;
        if (tagView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gunType");
        }

        tagView.setTags(gunNames);

        // Cleared because the new tags belong to a different oil type; otherwise the previous
        // number would go out with the next gun query.
        this.selectedGunNo = "";
        tagView = this.gunTypeView;
        if (tagView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gunType");
        }

        tagView.setOnItemClick((new Function1<Integer, Unit>() {

            public final void onSelected(final int index) {
                List<GasStationGunNo> gunList = it.getGunNos();
                GasStationGunNo gun;
                String gunNo;
                // getOrNull makes an index beyond the gun list yield an empty gun number instead
                // of throwing.
                if (gunList != null && (gun = CollectionsKt.getOrNull(gunList, index)) != null) {
                    gunNo = gun.getGunNo();
                } else {
                    gunNo = null;
                }
                selectedGunNo = gunNo == null ? "" : gunNo;
                // Taken from the entry captured when this handler was installed, not from
                // oilInfoList at selectedIndex.
                priceYfq = it.getPriceYfq();
                // loginThen receives two functions. The first submits the identity check for the
                // selected oil's number; the second clears the gun choice.
                CourierGateway.instance.loginThen(getContext(), new Function0<Unit>() {

                    public final void onClick() {
                        // An out-of-range selectedIndex yields a null entry, and the check is then
                        // sent with a null oil number rather than failing.
                        GasStationOilInfo info = CollectionsKt.getOrNull(oilInfoList, selectedIndex);
                        viewModel.submitIdentity(gasCode, info != null ? Integer.valueOf(info.getOilNo()) : null,
                                                 priceYfq);
                    }

                    @Override
                    public Unit invoke() {
                        onClick();
                        return Unit.INSTANCE;
                    }
                }, new Function0<Unit>() {

                    public final void onClick() {
                        clearGunType();
                    }

                    @Override
                    public Unit invoke() {
                        onClick();
                        return Unit.INSTANCE;
                    }
                });
            }

            @Override
            public Unit invoke(Integer index) {
                onSelected(index.intValue());
                return Unit.INSTANCE;
            }
        }));
    }

    /**
     * Only the VIP payment success action resubmits the identity check, using the current oil
     * entry, gas code and last priceYfq; any other action is ignored.
     */
    @Subscribe
    public final void onEvent(MembershipEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (Intrinsics.areEqual("action_pay_oil_vip_success", event.action)) {
            GasStationOilInfo info = CollectionsKt.getOrNull(oilInfoList, selectedIndex);
            viewModel.submitIdentity(gasCode, info != null ? Integer.valueOf(info.getOilNo()) : null,
                    priceYfq);
        }
    }

    /**
     * Worked cases: a distance of 320 stays and queries the gun directly, while 500 or -1 become
     * null and show the confirmation dialog instead.
     */
    private final void checkStationDistance() {
        //定位检查
        LocationHelper locationHelper = LocationHelper.getInstance(getContext());
        // distanceFrom is used as returning a Double that is unboxed straight away, so a null result
        // here would throw.
        Double distance = locationHelper.distanceFrom(lat, lng);
        double value = distance.doubleValue();
        // a distance outside [0, 500) counts as not being at the station
        if (!(value >= 0 && value < 500)) {
            distance = null;
        }

        if (distance != null) {
            // Uses the gun number chosen at the last gun tap together with the gas code and
            // channel read from the arguments.
            viewModel.submitGunQuery(gasCode, selectedGunNo, channel);
        } else {
            GasStationDialog dialog =
                    GasStationDialog.factory.createAndShow(getChildFragmentManager(), "请确认您是否在加油站内", "重新选站", "继续支付");

            // The negative button continues with the same gun query despite the distance; the
            // positive button abandons the flow and clears the gun choice.
            dialog.setNegativeClick(new Function0<Unit>() {
                public final void  onClick() {
                    viewModel.submitGunQuery(gasCode, selectedGunNo, channel);
                    Analytics.onEvent(getContext(), "jyzxq1.0", "不在加油站弹框_继续支付点击");
                }

                @Override
                public Unit invoke() {
                    onClick();
                    return Unit.INSTANCE;
                }
            });
            dialog.setPositiveClick(new Function0<Unit>() {
                public final void  onClick() {
                    clearGunType();
                }

                @Override
                public Unit invoke() {
                    onClick();
                    return Unit.INSTANCE;
                }
            });
            // Logged once per dialog shown, independent of which button is later pressed.
            Analytics.onEvent(getContext(), "jyzxq1.0", "不在加油站弹框曝光");
        }

    }

    /**
     * Clears only the gun row and its number; the oil choice, selectedIndex and priceYfq stay as
     * they were.
     */
    private final void clearGunType() {
        ConditionTagView tagView = this.gunTypeView;
        if (tagView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gunType");
        }

        tagView.clearSelection();
        this.selectedGunNo = "";
    }


    public static final class Factory {
        private Factory() {
        }

        /**
         * list and channel are checked non-null and throw otherwise; gasCode, lat and lng may be
         * null and read back as empty strings.
         */
        public final CLGSContentFragment newInstance(ArrayList<GasStationOilInfo> list, String gasCode, String lat, String lng, String channel) {
            Intrinsics.checkParameterIsNotNull(list, "list");
            Intrinsics.checkParameterIsNotNull(channel,"channel");
            CLGSContentFragment fm = new CLGSContentFragment();
            Bundle argumentsBundle = new Bundle();
            argumentsBundle.putParcelableArrayList("content_list", list);
            argumentsBundle.putString("gas_code", gasCode);
            argumentsBundle.putString("lat", lat);
            argumentsBundle.putString("lng", lng);
            argumentsBundle.putString("channel", channel);
            fm.setArguments(argumentsBundle);

            return fm;
        }

        /**
         * Used by the static factory field; it only delegates to the private constructor.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

}
