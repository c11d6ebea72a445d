/*
 * Handles the result of the cancelCollect request sent after a confirmed long-press delete on a
 * favourites row. Every outcome first checks that the row's context is still alive, so nothing is
 * shown on a destroyed screen. A body with code 0 posts CollectEvent(false, partner id, partner
 * car id) on the default EventBus. Any other code shows the server message, and a missing body or
 * a transport failure shows the generic network-error toast.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import kotlin.text.StringsKt;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.event.CollectEvent;
import com.dratetia.module.usedcartrader.model.ActionResponse;
import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.support.clutils.util.LifecycleUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FavoriteCallback implements Callback<ActionResponse> {
    final CarSourceViewHolder holder;
    final UsedCarSource source;

    @Override
    public void onFailure(Call<ActionResponse> call, Throwable t) {
        // Failures such as no connection or a timeout end here; the user sees only the generic
        // network-error text.
        if (!LifecycleUtils.isContextDestroyed(this.holder.itemView.getContext())) {
            Context context = this.holder.itemView.getContext();
            View itemView = this.holder.itemView;
            Toast.makeText(context, itemView.getResources().getString(R.string.cluct_network_error), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
        if (!LifecycleUtils.isContextDestroyed(this.holder.itemView.getContext())) {
            // Retrofit gives a null body for non-2xx responses, so HTTP errors take the null
            // branch below.
            ActionResponse result = response.body();
            if (result != null) {
                if (result.getCode() == 0) {
                    // No views change here on success; any list update depends on subscribers to
                    // CollectEvent.
                    EventBus.getDefault().post(new CollectEvent(false, this.source.getPartner_id(), this.source.getPartner_car_id()));
                } else {
                    Context context = this.holder.itemView.getContext();
                    CharSequence msg = (CharSequence)result.getMsg();
                    String text;
                    // A null or whitespace-only message falls back to the network-error text; for
                    // example, a msg of "  " shows the generic error.
                    if (msg != null && !StringsKt.isBlank(msg)) {
                        text = result.getMsg();
                    } else {
                        text = this.holder.itemView.getResources().getString(R.string.cluct_network_error);
                    }

                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            } else {
                Context context = this.holder.itemView.getContext();
                View itemView = this.holder.itemView;
                Toast.makeText(context, itemView.getResources().getString(R.string.cluct_network_error), Toast.LENGTH_SHORT).show();
            }
        }

    }

    FavoriteCallback(CarSourceViewHolder holder, UsedCarSource source) {
        this.holder = holder;
        this.source = source;
    }
}
