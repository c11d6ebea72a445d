package cn.branonex.baojia.ui.subsidy;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;

import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.car.PriceInquiry;
import cn.branonex.baojia.model.car.SubsidyResultModel;
import cn.branonex.baojia.result.DataState;
import cn.branonex.baojia.result.Result;
import cn.branonex.baojia.utils.UrlRouter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class SubsidyDataObserver<T> implements Observer {
  final FragmentSubsidyDetail fragment;

  @Override
  public void onChanged(Object var1) {
    this.bindSubsidyData((DataState)var1);
  }

  public final void bindSubsidyData(DataState<ApiResult<SubsidyResultModel>, Result> result) {
    this.fragment.hideLoading();
    if (result != null) {
      ApiResult var10000 = (ApiResult)result.getData();
      if (var10000 != null) {
        ApiResult var2 = var10000;
        SubsidyResultModel data = (SubsidyResultModel)var2.data;
        if (data != null) {
          FragmentSubsidyDetail.access$getCarStyleNameTv$p(this.fragment).setText((CharSequence)(FragmentSubsidyDetail.access$getCarSeriesName$p(this.fragment) + data.getCarTypeName()));
          DecimalFormat format = new DecimalFormat("");
          // Numeric values are formatted, anything else is shown as delivered
          String lastPrice = data.getLastPrice();
          Float lastPriceValue = lastPrice != null ? StringsKt.toFloatOrNull(lastPrice) : null;
          FragmentSubsidyDetail.access$getLastPriceTv$p(this.fragment).setText((CharSequence)(lastPriceValue != null ? format.format(Float.valueOf(lastPriceValue.floatValue())) : data.getLastPrice()));
          String nowMsrp = data.getNowMsrp();
          Float nowMsrpValue = nowMsrp != null ? StringsKt.toFloatOrNull(nowMsrp) : null;
          FragmentSubsidyDetail.access$getNowMsrpTv$p(this.fragment).setText((CharSequence)(nowMsrpValue != null ? format.format(Float.valueOf(nowMsrpValue.floatValue())) : data.getNowMsrp()));
          CharSequence var10001;
          String countrySubsidy = data.getCountrySubsidy();
          Float countrySubsidyValue = countrySubsidy != null ? StringsKt.toFloatOrNull(countrySubsidy) : null;
          if (countrySubsidyValue != null) {
            float var7 = countrySubsidyValue.floatValue();
            var10001 = (CharSequence)((var7 > (float)0 ? "-" : "") + format.format(Float.valueOf(var7)));
          } else {
            var10001 = (CharSequence)data.getCountrySubsidy();
          }

          FragmentSubsidyDetail.access$getCountrySubsidyTv$p(this.fragment).setText(var10001);
          String citySubsidy = data.getCitySubsidy();
          Float citySubsidyValue = citySubsidy != null ? StringsKt.toFloatOrNull(citySubsidy) : null;
          if (citySubsidyValue != null) {
            float var5 = citySubsidyValue.floatValue();
            var10001 = (CharSequence)((var5 > (float)0 ? "-" : "") + format.format(Float.valueOf(var5)));
          } else {
            var10001 = (CharSequence)data.getCitySubsidy();
          }

          FragmentSubsidyDetail.access$getCitySubsidyTv$p(this.fragment).setText(var10001);
          FragmentSubsidyDetail.access$getTagLayout$p(this.fragment).removeAllViews();
          List var6 = data.getTagList();
          if (var6 != null) {
            List $this$filterTo$iv$iv = (List)var6;
            Collection destination$iv$iv = (Collection)(new ArrayList());

            // Empty tags are skipped
            for(Object element$iv$iv : $this$filterTo$iv$iv) {
              String it = (String)element$iv$iv;
              if (it.length() > 0) {
                destination$iv$iv.add(element$iv$iv);
              }
            }

            $this$filterTo$iv$iv = (List)destination$iv$iv;
            if (!((Collection)$this$filterTo$iv$iv).isEmpty()) {
              int var10 = 0;
              Iterator var11 = $this$filterTo$iv$iv.iterator();

              while(var11.hasNext()) {
                Object item$iv = var11.next();
                int index = var10++;
                if (index < 0) {
                  CollectionsKt.throwIndexOverflow();
                }

                String text = (String)item$iv;
                FragmentSubsidyDetail.access$getTagLayout$p(this.fragment).addView((View)FragmentSubsidyDetail.access$createTagView(this.fragment, index, text));
              }

              FragmentSubsidyDetail.access$getTagContainer$p(this.fragment).setVisibility(0);
            } else {
              FragmentSubsidyDetail.access$getTagContainer$p(this.fragment).setVisibility(8);
            }
          } else {
            FragmentSubsidyDetail.access$getTagContainer$p(this.fragment).setVisibility(8);
          }

          final PriceInquiry var12 = data.getBaojiadaquan_extend_params();
          if (var12 != null) {
            FragmentSubsidyDetail.access$getButton$p(this.fragment).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
              @Override
              public final void onClick(View it) {
                EventLogger.logEventWithValue((Context)fragment.getActivity(), "", "");
                Intrinsics.checkNotNullExpressionValue(it, "");
                UrlRouter.openUrl(it.getContext(), var12.getInquiry_price(), null);
              }
            }));
            FragmentSubsidyDetail.access$getTipTv$p(this.fragment).setText((CharSequence)var12.getDesc());
          }
        }
      }
    }

  }

  SubsidyDataObserver(FragmentSubsidyDetail $outer) {
    this.fragment = $outer;
  }
}
