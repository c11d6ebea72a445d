/*
 * Holds one popup's settings as plain mutable state: an id and a session string, strings for the
 * game part and the coupon part, and a list of envelope entries. Six of the image strings each
 * have a Bitmap field with a matching name, and each EnvelopeItem pairs two strings with two
 * Bitmaps. Nothing in this class builds a Bitmap from its string, so the code that loads images
 * must call the Bitmap setters itself. The accessors are final and do no checking or copying, so
 * each getter returns the exact reference last set, or null if the field was never set.
 */
package cn.branonex.violationqueryverycool.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.graphics.Bitmap;

import java.util.List;

public class PopInfo {
    /**
     * Starts at -1 rather than 0, so until setPop_id is called the getter returns -1 and not a
     * zero id.
     */
    private int pop_id = -1;
    private String pop_session;
    /**
     * Kept as a String and not a boolean; this class never reads it, so callers decide which
     * values mean the popup is shown.
     */
    private String is_show;

    /**
     * Stored as text, and nothing here parses it into a number, so any conversion and its failure
     * handling belong to the caller.
     */
    private String timeout_game;
    private String img_background_game;
    private String img_unfolding_game;
    /**
     * Stored and returned by reference, so adding to the list that getImg_envelopes_game returns
     * changes this object's list. It stays null until a list is set.
     */
    private List<EnvelopeItem> img_envelopes_game;
    private String img_pre_game;

    private String img_background_coupon;
    private String img_button_coupon_unlogined;
    private String img_button_coupon_logined;
    private String hint_coupon_unlogined;
    private String hint_coupon_logined;
    private String title_coupon_unlogined;
    private String url_button_coupon_logined;

    /**
     * Bitmap counterparts of the image strings above. They start null and change only through
     * their own setters, apart from the matching string, so a string and its Bitmap can disagree
     * if only one of them is updated.
     */
    private Bitmap img_background_gameBitmap;
    private Bitmap img_unfolding_gameBitmap;
    private Bitmap img_background_couponBitmap;
    private Bitmap img_button_coupon_unloginedBitmap;
    private Bitmap img_button_coupon_loginedBitmap;
    private Bitmap img_pre_gameBitmap;

    /**
     * The getter and setter here are named is_show and set_show, not the get/set pattern the other
     * fields use, so code that looks for getIs_show will not find them.
     */
    public final String is_show() {
        return is_show;
    }

    public final void set_show(String is_show) {
        this.is_show = is_show;
    }

    public final int getPop_id() {
        return pop_id;
    }
    public final void setPop_id(int pop_id) {
        this.pop_id = pop_id;
    }

    public final String getPop_session() {
        return pop_session;
    }
    public final void setPop_session(String pop_session) {
        this.pop_session = pop_session;
    }

    public final String getTimeout_game() {
        return timeout_game;
    }
    public final void setTimeout_game(String timeout_game) {
        this.timeout_game = timeout_game;
    }

    public final String getImg_background_game() {
        return img_background_game;
    }
    public final void setImg_background_game(String img_background_game) {
        this.img_background_game = img_background_game;
    }

    public final String getImg_unfolding_game() {
        return img_unfolding_game;
    }
    public final void setImg_unfolding_game(String img_unfolding_game) {
        this.img_unfolding_game = img_unfolding_game;
    }

    public final List<EnvelopeItem> getImg_envelopes_game() {
        return img_envelopes_game;
    }
    public final void setImg_envelopes_game(List<EnvelopeItem> img_envelopes_game) {
        this.img_envelopes_game = img_envelopes_game;
    }

    public final String getImg_background_coupon() {
        return img_background_coupon;
    }
    public final void setImg_background_coupon(String img_background_coupon) {
        this.img_background_coupon = img_background_coupon;
    }

    public final String getImg_button_coupon_unlogined() {
        return img_button_coupon_unlogined;
    }
    public final void setImg_button_coupon_unlogined(String img_button_coupon_unlogined) {
        this.img_button_coupon_unlogined = img_button_coupon_unlogined;
    }

    public final String getImg_button_coupon_logined() {
        return img_button_coupon_logined;
    }
    public final void setImg_button_coupon_logined(String img_button_coupon_logined) {
        this.img_button_coupon_logined = img_button_coupon_logined;
    }

    public final String getUrl_button_coupon_logined() {
        return url_button_coupon_logined;
    }
    public final void setUrl_button_coupon_logined(String url_button_coupon_logined) {
        this.url_button_coupon_logined = url_button_coupon_logined;
    }

    public final String getHint_coupon_unlogined() {
        return hint_coupon_unlogined;
    }
    public final void setHint_coupon_unlogined(String hint_coupon_unlogined) {
        this.hint_coupon_unlogined = hint_coupon_unlogined;
    }

    public final String getHint_coupon_logined() {
        return hint_coupon_logined;
    }
    public final void setHint_coupon_logined(String hint_coupon_logined) {
        this.hint_coupon_logined = hint_coupon_logined;
    }

    public final String getTitle_coupon_unlogined() {
        return title_coupon_unlogined;
    }
    public final void setTitle_coupon_unlogined(String title_coupon_unlogined) {
        this.title_coupon_unlogined = title_coupon_unlogined;
    }

    public final String getImg_pre_game() {
        return img_pre_game;
    }
    public final void setImg_pre_game(String img_pre_game) {
        this.img_pre_game = img_pre_game;
    }

    public final Bitmap getImg_background_gameBitmap() {
        return img_background_gameBitmap;
    }
    public final void setImg_background_gameBitmap(Bitmap img_background_gameBitmap) {
        this.img_background_gameBitmap = img_background_gameBitmap;
    }

    public final Bitmap getImg_unfolding_gameBitmap() {
        return img_unfolding_gameBitmap;
    }
    public final void setImg_unfolding_gameBitmap(Bitmap img_unfolding_gameBitmap) {
        this.img_unfolding_gameBitmap = img_unfolding_gameBitmap;
    }

    public final Bitmap getImg_background_couponBitmap() {
        return img_background_couponBitmap;
    }
    public final void setImg_background_couponBitmap(Bitmap img_background_couponBitmap) {
        this.img_background_couponBitmap = img_background_couponBitmap;
    }

    public final Bitmap getImg_button_coupon_unloginedBitmap() {
        return img_button_coupon_unloginedBitmap;
    }
    public final void setImg_button_coupon_unloginedBitmap(Bitmap img_button_coupon_unloginedBitmap) {
        this.img_button_coupon_unloginedBitmap = img_button_coupon_unloginedBitmap;
    }

    public final Bitmap getImg_button_coupon_loginedBitmap() {
        return img_button_coupon_loginedBitmap;
    }
    public final void setImg_button_coupon_loginedBitmap(Bitmap img_button_coupon_loginedBitmap) {
        this.img_button_coupon_loginedBitmap = img_button_coupon_loginedBitmap;
    }

    public final Bitmap getImg_pre_gameBitmap() {
        return img_pre_gameBitmap;
    }
    public final void setImg_pre_gameBitmap(Bitmap img_pre_gameBitmap) {
        this.img_pre_gameBitmap = img_pre_gameBitmap;
    }


    /**
     * Static nested class, so it can be built without a PopInfo instance. Each entry holds a
     * folded and an unfolded string, plus a Bitmap slot for each.
     */
    public static final class EnvelopeItem {
        private String folded;
        private String unfolded;
        private Bitmap foldedBitmap;
        private Bitmap unfoldedBitmap;

        public final String getFolded() {
            return folded;
        }
        public final void setFolded(String folded) {
            this.folded = folded;
        }

        public final String getUnfolded() {
            return unfolded;
        }
        public final void setUnfolded(String unfolded) {
            this.unfolded = unfolded;
        }

        public final Bitmap getFoldedBitmap() {
            return foldedBitmap;
        }
        public final void setFoldedBitmap(Bitmap foldedBitmap) {
            this.foldedBitmap = foldedBitmap;
        }

        public final Bitmap getUnfoldedBitmap() {
            return unfoldedBitmap;
        }
        public final void setUnfoldedBitmap(Bitmap unfoldedBitmap) {
            this.unfoldedBitmap = unfoldedBitmap;
        }

        public EnvelopeItem(String folded, String unfolded, Bitmap foldedBitmap, Bitmap unfoldedBitmap) {
            this.folded = folded;
            this.unfolded = unfolded;
            this.foldedBitmap = foldedBitmap;
            this.unfoldedBitmap = unfoldedBitmap;
        }

        // Each set bit in mask replaces the matching argument with its default (null)
        public EnvelopeItem(String folded, String unfolded, Bitmap foldedBitmap, Bitmap unfoldedBitmap, int mask, DefaultConstructorMarker marker) {
            // For example, mask 5 (bits 1 and 4) passes null for folded and foldedBitmap and keeps
            // unfolded and unfoldedBitmap. Mask 0 passes all four unchanged, and the marker
            // argument is never read.
            this((mask & 1) != 0 ? null : folded, (mask & 2) != 0 ? null : unfolded,
                    (mask & 4) != 0 ? null : foldedBitmap, (mask & 8) != 0 ? null : unfoldedBitmap);
        }

        /**
         * Same as the full constructor with four nulls, so every field stays unset until its
         * setter is called.
         */
        public EnvelopeItem() {
            this(null, null, null, null);
        }

    }
}
