/*
 * Holds a mixed list for the car-owner dictionary screen and keeps a title model at index 0 once
 * one is set. setTitle replaces an existing title in place or inserts one in front. updateItems
 * swaps everything after the title while carrying the current title over.
 */
package cn.branonex.violationqueryverycool.ui.message.adapter;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import cn.branonex.violationqueryverycool.base.BaseMultiAdapter;
import cn.branonex.violationqueryverycool.model.dictionary.MessageConstants;
import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerDictionaryTitleModel;
import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerItemModel;
import cn.branonex.violationqueryverycool.ui.message.provider.CarOwnerDictionaryHeaderProvider;
import cn.branonex.violationqueryverycool.ui.message.provider.CarOwnerDictionaryItemProvider;
import cn.branonex.violationqueryverycool.ui.message.provider.CarOwnerDictionaryTitleProvider;

import java.util.List;

/**
 * 车主宝典消息适配器
 */
public final class CarOwnerDictionaryAdapter extends BaseMultiAdapter<Object> {

    /**
     * Each item's class picks its provider: title models, MessageConstants headers and item
     * models.
     */
    public CarOwnerDictionaryAdapter() {
        register(CarOwnerDictionaryTitleModel.class, new CarOwnerDictionaryTitleProvider());
        register(MessageConstants.class, new CarOwnerDictionaryHeaderProvider());
        register(CarOwnerItemModel.class, new CarOwnerDictionaryItemProvider());
    }

    /**
     * 设置标题
     */
    public final void setTitle(@NotNull CarOwnerDictionaryTitleModel title) {
        // Only index 0 is checked for a title, so a title placed anywhere else is not found.
        if (getDataCount() >= 1) {
            // 原本有数据
            if (getDataItem(0) instanceof CarOwnerDictionaryTitleModel) {
                // 原本有标题，替换
                items.set(0, title);
                notifyItemChanged(0);
            } else {
                // 原本没有标题，插入
                items.add(0, title);
                notifyItemInserted(0);
            }
        } else {
            // 原本没有数据，直接设置
            appendItems(CollectionsKt.listOf(title));
        }
    }

    /**
     * 更新列表内容
     */
    public final void updateItems(@NotNull List<? extends Object> list) {
        if (getDataCount() == 0) {
            // 之前没有数据，直接设置
            setItems((List<Object>) list);
        } else if (!(getDataItem(0) instanceof CarOwnerDictionaryTitleModel)) {
            // 之前没有Title，直接设置
            setItems((List<Object>) list);
        } else {
            // 之前有Title，保留标题
            List<Object> list1 = CollectionsKt.mutableListOf(getDataItem(0));
            list1.addAll(list);
            setItems(list1);
        }
    }
}
