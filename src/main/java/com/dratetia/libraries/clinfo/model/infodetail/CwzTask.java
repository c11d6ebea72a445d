/*
 * Immutable task record with a link, button text, icon, prize, title and a maximum count, built
 * from explicit values or from defaults. The full constructor rejects null strings through
 * Kotlin's parameter checks. The mask constructor puts in empty strings or zero and then delegates
 * to it.
 */
package com.dratetia.libraries.clinfo.model.infodetail;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CwzTask {
    private final String button_link;
    private final String button_text;
    private final String icon;
    private final String prize;
    private final int task_max_times;
    private final String title;

    public final String getButton_link() {
        return this.button_link;
    }

    public final String getButton_text() {
        return this.button_text;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getPrize() {
        return this.prize;
    }

    public final int getTask_max_times() {
        return this.task_max_times;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Throws on any null string argument before a field is assigned; task_max_times is a
     * primitive, so it needs no check.
     */
    public CwzTask(String button_link, String button_text, String icon, String prize, int task_max_times, String title) {
        Intrinsics.checkNotNullParameter(button_link, "button_link");
        Intrinsics.checkNotNullParameter(button_text, "button_text");
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(prize, "prize");
        Intrinsics.checkNotNullParameter(title, "title");
        this.button_link = button_link;
        this.button_text = button_text;
        this.icon = icon;
        this.prize = prize;
        this.task_max_times = task_max_times;
        this.title = title;
    }

    // mask 中置位的参数使用默认值
    public CwzTask(String buttonLink, String buttonText, String icon, String prize, int taskMaxTimes, String title, int mask, DefaultConstructorMarker mark) {
        // Each bit replaces one argument, in order: 1 link, 2 button text, 4 icon, 8 prize, 16 max
        // times, 32 title. For example, mask 5 sets link and icon to "" and keeps the other four.
        // The marker argument is never read.
        this(0 != (mask & 1) ? "" : buttonLink,
                0 != (mask & 2) ? "" : buttonText,
                0 != (mask & 4) ? "" : icon,
                0 != (mask & 8) ? "" : prize,
                0 != (mask & 16) ? 0 : taskMaxTimes,
                0 != (mask & 32) ? "" : title);
    }

    /**
     * Mask 63 sets all six bits, so every field becomes "" or 0 and the null arguments never reach
     * the null checks.
     */
    public CwzTask() {
        this(null, null, null, null, 0, null, 63, (DefaultConstructorMarker) null);
    }
}
