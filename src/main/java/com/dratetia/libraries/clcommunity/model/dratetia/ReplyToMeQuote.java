/*
 * Wraps a ReplyToMeModel with an action code, an fuid string, an isMyQuote flag and a name; only
 * the model is fixed, and every other field has a setter.
 */
package com.dratetia.libraries.clcommunity.model.dratetia;

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

public class ReplyToMeQuote {
    private int action;
    private String fuid;
    private final ReplyToMeModel model;
    private boolean isMyQuote;
    private String name;

    public ReplyToMeQuote(ReplyToMeModel model, int action, boolean isMyQuote, String fuid) {
        this.model = model;
        this.action = action;
        this.isMyQuote = isMyQuote;
        this.fuid = fuid;
        // name starts as an empty string, so getName returns non-null until setName is given null.
        name = "";
    }

    public ReplyToMeQuote(ReplyToMeModel replyToMeModel, int action, boolean isMyQuote, String fuid, int mask, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 4 of the mask clears isMyQuote to false and bit 8 sets fuid to null; mask 12 does
        // both, leaving only model and action taken from the arguments.
        this(replyToMeModel, action, (mask & 4) != 0 ? false : isMyQuote, (mask & 8) != 0 ? null : fuid);
    }

    public int getAction() {
        return this.action;
    }

    public String getFuid() {
        return this.fuid;
    }

    public ReplyToMeModel getModel() {
        return this.model;
    }

    public final boolean isMyQuote() {
        return this.isMyQuote;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public final void setMyQuote(boolean isMyQuote) {
        this.isMyQuote = isMyQuote;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
