package com.dratetia.libraries.clui.multitype;

import java.util.ArrayList;

/**
 * Maps each data class to the ItemProvider that renders it. Indices relate contents, providers and
 * indexOf entries to one another.
 */
public interface ProviderRegistry {

    /**
     * 添加 Provider 到注册表中
     *
     * @param contentClass 数据类型
     * @param provider     数据对应的 ItemProvider
     */
    void register(Class<?> contentClass, ItemProvider provider);

    /**
     * 根据数据类型返回 ItemProvider 的实例
     *
     * @param providerClass 数据类型
     * @param <T>           ItemProvider 的类型
     * @return ItemProvider 的实例
     */
    <T extends ItemProvider> T getProviderByClass(Class<?> providerClass);

    /**
     * The index is a position in the registry, as returned by indexOf.
     */
    ItemProvider getProviderByIndex(int index);

    ArrayList<Class<?>> getContents();

    ArrayList<ItemProvider> getProviders();

    int indexOf(Class<?> clazz);
}
