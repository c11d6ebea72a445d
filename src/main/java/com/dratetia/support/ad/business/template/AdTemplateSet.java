/*
 * Groups ordered lists of ad templates. TemplateFactory builds a list for a set type: community
 * (0) or weather (1). Each list holds a provider, a Pangolin provider and a generic template, in
 * that order. DefaultTemplateSet is a singleton built from the community set.
 */
package com.dratetia.support.ad.business.template;

import com.dratetia.support.ad.business.provider.gdt.bigimage.BigImageAdProvider;
import com.dratetia.support.ad.business.provider.gdt.bigimage.BigImageTemplate;
import com.dratetia.support.ad.business.provider.gdt.bigimage.ImageTemplate;
import com.dratetia.support.ad.business.provider.gdt.bigimage.PaddedBigImageAdProvider;
import com.dratetia.support.ad.business.provider.gdt.bigimage.PangolinBigImageProvider;
import com.dratetia.support.ad.business.provider.gdt.bigimage.PangolinImageProvider;
import com.dratetia.support.ad.view.presenter.AdTemplate;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public abstract class AdTemplateSet {

    /**
     * Shared factory instance passed to TemplateFactory.create.
     */
    public static final TemplateFactory factory = new TemplateFactory();

    @NotNull
    private final List<AdTemplate> providers;

    /**
     * Private, so only the nested subclasses can create sets.
     */
    private AdTemplateSet(List<AdTemplate> providers) {
        this.providers = providers;
    }

    /**
     * Returns the stored list itself, with no copy.
     */
    @NotNull
    public final List<AdTemplate> getProviders() {
        return providers;
    }

    public static final class DefaultTemplateSet extends AdTemplateSet {

        /**
         * Built once, when the class initializes.
         */
        public static final DefaultTemplateSet instance = new DefaultTemplateSet();

        private DefaultTemplateSet() {
            super(TemplateFactory.create(factory, TemplateFactory.TEMPLATE_SET_COMMUNITY));
        }
    }


    public static final class TemplateFactory {

        private static final int TEMPLATE_SET_COMMUNITY = 0;
        private static final int TEMPLATE_SET_WEATHER = 1;

        private TemplateFactory() {
        }

        /**
         * Returns a new list on each call; an unknown type gives an empty list.
         */
        private final List<AdTemplate> buildProviders(int type) {
            List<AdTemplate> list = new ArrayList<>();
            switch (type) {
                case TEMPLATE_SET_COMMUNITY:
                    list.add(new BigImageAdProvider());
                    list.add(new PangolinBigImageProvider());
                    list.add(new BigImageTemplate());
                    break;
                case TEMPLATE_SET_WEATHER:
                    list.add(new PaddedBigImageAdProvider());
                    list.add(new PangolinImageProvider());
                    list.add(new ImageTemplate());
                    break;
            }

            return list;
        }

        /**
         * Static entry point that builds the list on the given factory instance.
         */
        public static final List create(TemplateFactory instance, int type) {
            return instance.buildProviders(type);
        }
    }


}
