/*
 * Binds InspectionStation items to list rows showing name, address, distance, a navigation icon
 * and an action button. createViewHolder builds a row and bindViewHolder fills it. The click
 * handlers set up during binding use the station they were bound with, plus the provider's shared
 * params map and current cityId as they stand at click time. The navigation icon hands off to
 * NavigateClickListener. The action button writes station and city into params, builds a URL from
 * the tab link with those params appended as JSON, opens it through the inspection config's
 * courier client and logs an analytics event.
 */
package com.dratetia.module.inspection.ui.select.provider;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.analytics.Analytics;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.inspection.cache.InspectionConfig;
import com.dratetia.module.inspection.model.InspectionStation;
import com.dratetia.module.inspection.model.InspectionStationTab;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.ViewUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.http.GsonProvider;

import java.util.HashMap;

public final class InspectionStationProvider extends ItemProvider {

    /**
     * Kept by reference, not copied. Every action-button click writes station_id and cityid into
     * this map, so the caller sees those entries, and values from one click remain until the next
     * click overwrites them.
     */
    private final HashMap<String, String> params;
    private final String firstFilter;
    private final String secondFilter;
    /**
     * Empty until setCityId is called; a click before that sends an empty cityid.
     */
    private String cityId;

    /**
     * Casts without checking. The list adapter registers this provider only for InspectionStation,
     * and the holder comes from createViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindViewHolder((ViewHolder) holder, (InspectionStation) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    public InspectionStationProvider(HashMap<String, String> map, String firstFilter, String secondFilter) {
        Intrinsics.checkNotNullParameter(map, "map");
        this.params = map;
        this.firstFilter = firstFilter;
        this.secondFilter = secondFilter;
        this.cityId = "";
    }

    public final void setCityId(String cityId) {
        Intrinsics.checkNotNullParameter(cityId, "cityId");
        this.cityId = cityId;
    }

    protected ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view =
                layoutInflater.inflate(com.dratetia.module.inspection.R.layout.cli_select_station_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…tion_item, parent, false)");
        return new InspectionStationProvider.ViewHolder(view);
    }

    protected void bindViewHolder(ViewHolder viewHolder, InspectionStation inspectionStation) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Intrinsics.checkNotNullParameter(inspectionStation, "c");
        viewHolder.getNameText().setText(inspectionStation.getStation_name());
        viewHolder.getLocationText().setText(inspectionStation.getStation_address());
        // Built once and used both for the label and for the navigation bundle, e.g. a distance of
        // 3.5 gives "3.5km".
        String distance = inspectionStation.getDistance() + "km";
        viewHolder.getDistanceText().setText(distance);
        CharSequence lat = inspectionStation.getLat();
        boolean lngBlank = false;
        // Navigation is wired up only when both coordinates are non-blank. Otherwise the listener
        // stays cleared, so a recycled holder drops an earlier station's listener.
        viewHolder.getGuideIcon().setOnClickListener(null);
        if (!(lat == null || StringsKt.isBlank(lat))) {
            CharSequence lng = inspectionStation.getLng();
            if (lng == null || StringsKt.isBlank(lng)) {
                lngBlank = true;
            }
            if (!lngBlank) {
                // Enlarges the icon's tap area by 10 dp on every side, converted to pixels for the
                // current screen density.
                int padding = DensityUtils.dpToPx(10.0f);
                ViewUtils.expandTouchArea(viewHolder.getGuideIcon(), padding, padding, padding, padding);
                viewHolder.getGuideIcon().setOnClickListener(new NavigateClickListener(inspectionStation, distance));
            }
        }
        InspectionStationTab tab = inspectionStation.getTab();
        // Without a tab, the button and type text are cleared, so a reused row shows no stale text.
        if (tab != null) {
            viewHolder.getActionButton().setText(tab.getButton());
            viewHolder.getTypeText().setText(tab.getTitle());
        } else {
            viewHolder.getActionButton().setText("");
            viewHolder.getTypeText().setText("");
        }
        // A new listener is set on every bind, replacing the one left by the holder's previous
        // station.
        viewHolder.getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                params.put("station_id", String.valueOf(inspectionStation.getId()));
                params.put("cityid", cityId);
                // Example: a tab link "page?a=1" becomes "page?a=1&businessJson={...}", with the
                // whole params map, including station_id and cityid, serialized by Gson.
                String url = null;
                InspectionStationTab stationTab = inspectionStation.getTab();
                if (stationTab != null) {
                    String link = stationTab.getLink();
                    // Append the request parameters unless the link already carries them
                    if (link != null && !StringsKt.contains(link, "businessJson", false)) {
                        url = link + "&businessJson=" + GsonProvider.getGson().toJson(params);
                    }
                }
                // Reached when there is no tab, the tab has no link, or the link already holds
                // businessJson. The raw link is then used as it is, or an empty string if there is
                // no link.
                if (url == null) {
                    InspectionStationTab fallbackTab = inspectionStation.getTab();
                    String link = fallbackTab != null ? fallbackTab.getLink() : null;
                    url = link != null ? link : "";
                }
                Intrinsics.checkNotNullExpressionValue(url, "c.tab?.link?.takeIf {\n  … ?: c.tab?.link.orEmpty()");
                AppCourierClient client = InspectionConfig.INSTANCE.getClient();
                Intrinsics.checkNotNullExpressionValue(view, "view");
                client.openUrl(view.getContext(), url, "");
                Analytics.onEvent(view.getContext(), "2020_nianjian4.0", "上线验车_选年检站_立即预约总点击");
            }
        });
    }

    /**
     * Holds the six row views, looked up once at creation so that binding does not repeat
     * findViewById.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView actionButton;
        private final TextView distanceText;
        private final ImageView guideIcon;
        private final TextView locationText;
        private final TextView nameText;
        private final TextView typeText;

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View nameView = view.findViewById(com.dratetia.module.inspection.R.id.cli_station_name_tv);
            Intrinsics.checkNotNullExpressionValue(nameView, "view.findViewById(R.id.cli_station_name_tv)");
            this.nameText = (TextView) nameView;
            View guideView = view.findViewById(com.dratetia.module.inspection.R.id.cli_station_guide_iv);
            Intrinsics.checkNotNullExpressionValue(guideView, "view.findViewById(R.id.cli_station_guide_iv)");
            this.guideIcon = (ImageView) guideView;
            View locationView = view.findViewById(com.dratetia.module.inspection.R.id.cli_station_location_tv);
            Intrinsics.checkNotNullExpressionValue(locationView, "view.findViewById(R.id.cli_station_location_tv)");
            this.locationText = (TextView) locationView;
            View distanceView = view.findViewById(com.dratetia.module.inspection.R.id.cli_station_distance_tv);
            Intrinsics.checkNotNullExpressionValue(distanceView, "view.findViewById(R.id.cli_station_distance_tv)");
            this.distanceText = (TextView) distanceView;
            View buttonView = view.findViewById(com.dratetia.module.inspection.R.id.cli_station_btn);
            Intrinsics.checkNotNullExpressionValue(buttonView, "view.findViewById(R.id.cli_station_btn)");
            this.actionButton = (TextView) buttonView;
            View typeView = view.findViewById(com.dratetia.module.inspection.R.id.cli_station_type);
            Intrinsics.checkNotNullExpressionValue(typeView, "view.findViewById(R.id.cli_station_type)");
            this.typeText = (TextView) typeView;
        }

        public final TextView getActionButton() {
            return this.actionButton;
        }

        public final TextView getDistanceText() {
            return this.distanceText;
        }

        public final ImageView getGuideIcon() {
            return this.guideIcon;
        }

        public final TextView getLocationText() {
            return this.locationText;
        }

        public final TextView getNameText() {
            return this.nameText;
        }

        public final TextView getTypeText() {
            return this.typeText;
        }
    }
}
