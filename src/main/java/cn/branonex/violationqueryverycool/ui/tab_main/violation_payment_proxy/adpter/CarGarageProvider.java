package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.adpter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.PlatformCarInfo;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * One car of the garage: its photo, model and plate, pinned mark, and the platform's summary of
 * the plate (violations, days to inspection, valuations) once it has loaded. Tapping the model
 * picks the car's model (that row becomes the selected one, whose plate is refreshed on return);
 * a long press opens the car's menu.
 */
public final class CarGarageProvider extends ItemProvider<BisCarInfo, CarGarageViewHolder> {
    private int selectedPosition;
    private final Function1<? super BisCarInfo, Unit> goToSelectCarType;
    private final Function2<? super Integer, ? super BisCarInfo, Boolean> longClick;
    private HashMap<String, PlatformCarInfo> carInfoMap = new HashMap<>();

    public CarGarageProvider(int selectedPosition, Function1<? super BisCarInfo, Unit> goToSelectCarType,
                             Function2<? super Integer, ? super BisCarInfo, Boolean> longClick) {
        this.selectedPosition = selectedPosition;
        this.goToSelectCarType = goToSelectCarType;
        this.longClick = longClick;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void updateCarInfoMap(HashMap<String, PlatformCarInfo> map) {
        if (map != null) {
            carInfoMap.putAll(map);
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected CarGarageViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CarGarageViewHolder(inflater.inflate(R.layout.row_car_garage, parent, false));
    }

    @Override
    protected void onBindViewHolder(CarGarageViewHolder holder, BisCarInfo car) {
        holder.getCarNumber().setText(car.getFullCarNum());
        holder.getCarType().setText(TextUtils.isEmpty(car.getCarSerial()) ? "选择车型" : car.getCarSerial());
        holder.getTopCarTag().setVisibility(car.getIsTop() == 1 || car.getIsTop() == 2 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(car.getPhoto())) {
            ImageLoader.load(holder.itemView.getContext(), new ImageRequest.ImageRequestBuilder()
                    .url(car.getPhoto()).into(holder.getCarImage()).build());
        }
        PlatformCarInfo info = carInfoMap.get(car.getFullCarNum());
        holder.getViolationCount().setText(String.valueOf(car.getTotalViolation()));
        holder.getInspectionDays().setText(info != null && info.getCarInspection() != null ? info.getCarInspection().getNumber() : "--");
        holder.getValuationCount().setText(info != null && info.getValuation() != null ? info.getValuation().getNumber() : "--");
        holder.getCarType().setOnClickListener(v -> {
            selectedPosition = holder.getAdapterPosition();
            goToSelectCarType.invoke(car);
        });
        holder.itemView.setOnLongClickListener(v -> longClick.invoke(holder.getAdapterPosition(), car));
    }
}
