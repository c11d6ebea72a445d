package com.dratetia.libraries.clcommunity.model.chelunhui;

/**
 * Asks the question lists (FragmentQuestion) to reload.
 */
public class QuestionRefreshEvent {
}
