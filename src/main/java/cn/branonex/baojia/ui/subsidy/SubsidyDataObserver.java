/*
 * Renders each SubsidyViewModel emission into FragmentSubsidyDetail. It first hides the loading
 * state. Then, when the result, its ApiResult and the payload are all present, it fills in the
 * style name, prices and subsidies, rebuilds the tag row and wires the inquiry button. It reaches
 * the fragment's views only through the fragment's static accessors, which throw if the views are
 * not bound; setupListeners registers it only after bindViews.
 */
package cn.branonex.baojia.ui.subsidy;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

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

/**
 * A raw Observer: onChanged casts each value to DataState, so the observed LiveData must carry
 * only that type.
 */
final class SubsidyDataObserver<T> implements Observer {
  final FragmentSubsidyDetail fragment;

  @Override
  public void onChanged(Object value) {
    this.bindSubsidyData((DataState)value);
  }

  public final void bindSubsidyData(DataState<ApiResult<SubsidyResultModel>, Result> result) {
    // Hidden first, so loading ends even when the result, the response or the payload is null and
    // nothing else on the page changes.
    this.fragment.hideLoading();
    if (result != null) {
      ApiResult response = result.getData();
      if (response != null) {
        SubsidyResultModel data = (SubsidyResultModel)response.data;
        if (data != null) {
          FragmentSubsidyDetail.getCarStyleNameTv(this.fragment).setText(FragmentSubsidyDetail.getCarSeriesName(this.fragment) + data.getCarTypeName());
          // A single formatter is shared by all four amounts.
          DecimalFormat format = new DecimalFormat("");
          // Numeric values are formatted, anything else is shown as delivered
          String lastPrice = data.getLastPrice();
          // A value that parses as a float is shown formatted; otherwise the raw string is shown,
          // and a null value gives empty text.
          Float lastPriceValue = lastPrice != null ? StringsKt.toFloatOrNull(lastPrice) : null;
          FragmentSubsidyDetail.getLastPriceTv(this.fragment).setText(lastPriceValue != null ? format.format(Float.valueOf(lastPriceValue.floatValue())) : data.getLastPrice());
          String nowMsrp = data.getNowMsrp();
          Float nowMsrpValue = nowMsrp != null ? StringsKt.toFloatOrNull(nowMsrp) : null;
          FragmentSubsidyDetail.getNowMsrpTv(this.fragment).setText(nowMsrpValue != null ? format.format(Float.valueOf(nowMsrpValue.floatValue())) : data.getNowMsrp());
          CharSequence subsidyText;
          String countrySubsidy = data.getCountrySubsidy();
          Float countrySubsidyValue = countrySubsidy != null ? StringsKt.toFloatOrNull(countrySubsidy) : null;
          if (countrySubsidyValue != null) {
            float subsidy = countrySubsidyValue.floatValue();
            // A positive subsidy gets a leading minus sign, so 5000 reads as a minus followed by
            // the formatted 5000; zero and negative values get no added sign.
            subsidyText = (subsidy > (float)0 ? "-" : "") + format.format(Float.valueOf(subsidy));
          } else {
            subsidyText = data.getCountrySubsidy();
          }

          FragmentSubsidyDetail.getCountrySubsidyTv(this.fragment).setText(subsidyText);
          String citySubsidy = data.getCitySubsidy();
          Float citySubsidyValue = citySubsidy != null ? StringsKt.toFloatOrNull(citySubsidy) : null;
          if (citySubsidyValue != null) {
            float subsidy = citySubsidyValue.floatValue();
            // Same rule as the country subsidy: a positive value is prefixed with a minus, and an
            // unparseable value is shown raw.
            subsidyText = (subsidy > (float)0 ? "-" : "") + format.format(Float.valueOf(subsidy));
          } else {
            subsidyText = data.getCitySubsidy();
          }

          FragmentSubsidyDetail.getCitySubsidyTv(this.fragment).setText(subsidyText);
          // Old tags are cleared before rebuilding, so repeated emissions do not stack tags.
          FragmentSubsidyDetail.getTagLayout(this.fragment).removeAllViews();
          List tagList = data.getTagList();
          if (tagList != null) {
            List tags = tagList;
            Collection nonEmptyTags = new ArrayList();

            // Empty tags are skipped
            for(Object element : tags) {
              String it = (String)element;
              if (it.length() > 0) {
                nonEmptyTags.add(element);
              }
            }

            tags = (List)nonEmptyTags;
            if (!tags.isEmpty()) {
              // The index counts only kept tags, so colors alternate among the visible ones; for
              // the list a, empty, b, the tags a and b get positions 0 and 1.
              int nextIndex = 0;
              Iterator iterator = tags.iterator();

              while(iterator.hasNext()) {
                Object item = iterator.next();
                int index = nextIndex++;
                // Throws rather than pass a negative position if the counter overflows int.
                if (index < 0) {
                  CollectionsKt.throwIndexOverflow();
                }

                String text = (String)item;
                FragmentSubsidyDetail.getTagLayout(this.fragment).addView(FragmentSubsidyDetail.createTagView(this.fragment, index, text));
              }

              // The container is shown only when at least one non-empty tag exists; a null list or
              // an all-empty list hides it.
              FragmentSubsidyDetail.getTagContainer(this.fragment).setVisibility(View.VISIBLE);
            } else {
              FragmentSubsidyDetail.getTagContainer(this.fragment).setVisibility(View.GONE);
            }
          } else {
            FragmentSubsidyDetail.getTagContainer(this.fragment).setVisibility(View.GONE);
          }

          // When the inquiry params are absent, the button keeps its listener and the tip keeps
          // its text from any earlier emission.
          final PriceInquiry priceInquiry = data.getBaojiadaquan_extend_params();
          if (priceInquiry != null) {
            // Each emission replaces the button listener, so a tap logs an event and then opens
            // the inquiry link of the latest data through UrlRouter.
            FragmentSubsidyDetail.getButton(this.fragment).setOnClickListener(new View.OnClickListener() {
              @Override
              public final void onClick(View it) {
                EventLogger.logEventWithValue(fragment.getActivity(), "", "");
                Intrinsics.checkNotNullExpressionValue(it, "");
                UrlRouter.openUrl(it.getContext(), priceInquiry.getInquiry_price(), null);
              }
            });
            FragmentSubsidyDetail.getTipTv(this.fragment).setText(priceInquiry.getDesc());
          }
        }
      }
    }

  }

  /**
   * Created by FragmentSubsidyDetail.setupListeners, with the fragment whose views it fills.
   */
  SubsidyDataObserver(FragmentSubsidyDetail fragment) {
    this.fragment = fragment;
  }
}
