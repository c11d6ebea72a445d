/*
 * Models a server reply listing the extra data the user must supply. Gson fills this BaseResponse
 * subclass. Its data field holds a FillDataContent with button and message texts and a list of Uis
 * sections, and each Uis carries its own list of CLCSFillDataItemModel inputs. FillDataContent is
 * only bound from JSON, while Uis also implements Parcelable so a section and its inputs can be
 * passed between Android components.
 */
package com.dratetia.module.carservice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.ArrayList;

public class CLCSJsonCheckNeedFillData extends BaseResponse {

    /**
     * Null when the reply has no data object, so callers must check it before reading any field.
     */
    private FillDataContent data;

    public FillDataContent getData() {
        return data;
    }

    public void setData(FillDataContent data) {
        this.data = data;
    }

    public static class FillDataContent {

        /**
         * Kept as an int flag; when the key is absent it stays 0.
         */
        @SerializedName("button_show")
        private int showButton;
        @SerializedName("button_click_text")
        private String buttonClickText;
        @SerializedName("popup_msg")
        private String popupMsg;
        @SerializedName("blink_message")
        private String blinkMessage;

        /**
         * These fields have no annotation, so under Gson's default naming they bind to JSON keys
         * spelled like the field; after_supplement must keep its underscore to stay bound.
         */
        private String prefix;
        private ArrayList<Uis> uis;
        private String after_supplement;


        public int getShowButton() {
            return showButton;
        }

        public void setShowButton(int showButton) {
            this.showButton = showButton;
        }


        public String getButtonClickText() {
            return buttonClickText;
        }

        public void setButtonClickText(String buttonClickText) {
            this.buttonClickText = buttonClickText;
        }

        public ArrayList<Uis> getUis() {
            return uis;
        }

        public void setUis(ArrayList<Uis> uis) {
            this.uis = uis;
        }

        public String getPopupMsg() {
            return popupMsg;
        }

        public void setPopupMsg(String popupMsg) {
            this.popupMsg = popupMsg;
        }

        public String getBlinkMessage() {
            return blinkMessage;
        }

        public void setBlinkMessage(String blinkMessage) {
            this.blinkMessage = blinkMessage;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public void setAfter_supplement(String after_supplement) {
            this.after_supplement = after_supplement;
        }

        public String getAfter_supplement() {
            return after_supplement;
        }
    }

    /**
     * One section of the form, made Parcelable so a section and its inputs can be put into an
     * Intent or Bundle.
     */
    public static class Uis implements Parcelable {

        public static final Creator<Uis> CREATOR = new Creator<Uis>() {
            @Override
            public Uis createFromParcel(Parcel source) {
                return new Uis(source);
            }

            @Override
            public Uis[] newArray(int size) {
                return new Uis[size];
            }
        };

        private String error;
        private String title;
        private String type;
        private String subtitle;
        @SerializedName("subtitle_click")
        private String dialogContent;
        private ArrayList<CLCSFillDataItemModel> inputs;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ArrayList<CLCSFillDataItemModel> getInputs() {
            return inputs;
        }

        public void setInputs(ArrayList<CLCSFillDataItemModel> inputs) {
            this.inputs = inputs;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getDialogContent() {
            return dialogContent;
        }

        public void setDialogContent(String dialogContent) {
            this.dialogContent = dialogContent;
        }

        /**
         * Reads values in exactly the order writeToParcel writes them: error, title, type,
         * subtitle, dialogContent, then the typed list. Changing one side without the other shifts
         * every later value. The constructor is package-private, so only this package and CREATOR
         * build a Uis this way.
         */
        Uis(Parcel in) {
            this.error = in.readString();
            this.title = in.readString();
            this.type = in.readString();
            this.subtitle = in.readString();
            this.dialogContent = in.readString();
            // createTypedArrayList expects the list to have been written with writeTypedList and
            // rebuilds each element through CLCSFillDataItemModel.CREATOR; a list written as null
            // comes back null.
            this.inputs = in.createTypedArrayList(CLCSFillDataItemModel.CREATOR);

        }

        @Override
        public int describeContents() {
            // 0 means the parcelled contents hold no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.error);
            dest.writeString(this.title);
            dest.writeString(this.type);
            dest.writeString(this.subtitle);
            dest.writeString(this.dialogContent);
            // writeTypedList stores the count and each element's data but no class names, so the
            // reader must supply the element CREATOR itself.
            dest.writeTypedList(this.inputs);
        }
    }
}
