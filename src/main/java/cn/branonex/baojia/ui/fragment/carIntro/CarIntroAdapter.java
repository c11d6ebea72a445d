package cn.branonex.baojia.ui.fragment.carIntro;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.ui.fragment.ask_result.SimpleMultiAdapter;
import cn.branonex.baojia.ui.fragment.carIntro.provider.DisplaceTitleViewProvider;
import cn.branonex.baojia.ui.fragment.carIntro.widget.stick.HeaderTypeProvider;

/**
 * Multi-type adapter that also implements HeaderTypeProvider: getHeaderType returns this adapter's
 * indexOf result for the DisplaceTitleItem class, so the header type follows where that class was
 * registered.
 */
public final class CarIntroAdapter extends SimpleMultiAdapter implements HeaderTypeProvider<RecyclerView.ViewHolder> {
    @Override
    public int getHeaderType() {
        return this.indexOf(DisplaceTitleViewProvider.DisplaceTitleItem.class);
    }
}
