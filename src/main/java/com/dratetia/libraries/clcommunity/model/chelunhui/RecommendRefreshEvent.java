package com.dratetia.libraries.clcommunity.model.chelunhui;

/**
 * Asks the recommend list (FragmentRecommendMain) to scroll to the top and refresh.
 */
public final class RecommendRefreshEvent {
}
