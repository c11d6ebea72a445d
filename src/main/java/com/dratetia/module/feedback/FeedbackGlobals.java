/*
 * Process-wide settings for the module; logLevel 2 enables FeedbackLogger's console output.
 */
package com.dratetia.module.feedback;

public class FeedbackGlobals {
    public static int buildType;
    public static int logLevel;
    public static String logTag;
}
