package com.dratetia.libraries.clui.multitype;

import java.util.ArrayList;

/**
 * The ProviderRegistry of a MultiTypeAdapter: contents and providers at the same indices.
 */
public class MultiTypePool implements ProviderRegistry {
    private final ArrayList<Class<?>> contents = new ArrayList<>();
    private final ArrayList<ItemProvider> providers = new ArrayList<>();

    @Override
    public void register(Class<?> contentClass, ItemProvider provider) {
        int index = contents.indexOf(contentClass);
        if (index >= 0) {
            providers.set(index, provider);
        } else {
            contents.add(contentClass);
            providers.add(provider);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ItemProvider> T getProviderByClass(Class<?> providerClass) {
        int index = indexOf(providerClass);
        return index < 0 ? null : (T) providers.get(index);
    }

    @Override
    public ItemProvider getProviderByIndex(int index) {
        return providers.get(index);
    }

    @Override
    public ArrayList<Class<?>> getContents() {
        return contents;
    }

    @Override
    public ArrayList<ItemProvider> getProviders() {
        return providers;
    }

    /**
     * The index of the class, else of its nearest registered superclass, else of the first
     * registered interface it implements (a List row arrives as an ArrayList); -1 when none is.
     */
    @Override
    public int indexOf(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            int index = contents.indexOf(c);
            if (index >= 0) {
                return index;
            }
        }
        for (int i = 0; i < contents.size(); i++) {
            if (contents.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        return -1;
    }
}
