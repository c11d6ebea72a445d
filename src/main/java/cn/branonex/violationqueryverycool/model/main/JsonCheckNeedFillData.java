/*
 * Models a server response, on top of BaseResponse, that describes a form to fill in. Data carries
 * a notice flag, popup and blink messages, a prefix, button settings and a list of Uis sections.
 * Each Uis holds an error, title, type, subtitle, dialog text and a list of FillDataItemModel
 * inputs. Gson fills this tree from JSON, and @SerializedName maps the snake_case keys whose field
 * names differ. Data and Uis are Parcelable: Data writes its Uis list with writeTypedList, and
 * each Uis writes its inputs the same way, so one Data write carries the whole tree.
 */
package cn.branonex.violationqueryverycool.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class JsonCheckNeedFillData extends BaseResponse{

    /**
     * These are plain string constants. No code in this file compares against them.
     */
    public static final String TYPE_TITLE = "title";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_FILE = "file";

    public static final String KEY_DRIVING_LICENSE_FRONT_IMAGE = "driver_license_front_image";
    public static final String KEY_DRIVING_LICENSE_BACK_IMAGE = "driver_license_back_image";
    public static final String KEY_ID_CARD_FRONT_IMAGE = "idcard_front_image";
    public static final String KEY_ID_CARD_BACK_IMAGE = "idcard_back_image";
    public static final String KEY_CAR_LICENSE_FRONT_IMAGE = "car_license_img";
    public static final String KEY_CAR_LICENSE_BACK_IMAGE = "car_license_img_b";

    public static final String KEY_CAR_LICENSE_BARCODE = "car_license_barcode";
    public static final String KEY_DRIVING_LICENSE_BARCODE = "driver_license_barcode";

    /**
     * If the JSON has no "data" key, Gson leaves this null, so getData can return null.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Parcelable{

        private int need_notice;
        private String after_supplement;
        private ArrayList<Uis> uis;
        @SerializedName(value = "popup_msg")
        private String popupMsg;

        @SerializedName(value = "blink_message")
        private String blinkMessage;
        @SerializedName(value = "prefix")
        private String prefix;
        /**
         * button_show arrives as an int, not a boolean, and is parcelled with writeInt.
         */
        @SerializedName(value = "button_show")
        private int showButton;
        @SerializedName(value = "button_click_text")
        private String buttonClickText;

        public void setNeed_notice(int need_notice) {
            this.need_notice = need_notice;
        }

        public void setAfter_supplement(String after_supplement) {
            this.after_supplement = after_supplement;
        }

        public int getNeed_notice() {
            return need_notice;
        }

        public String getAfter_supplement() {
            return after_supplement;
        }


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

        public Data() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is uis, popupMsg, blinkMessage, prefix, showButton, buttonClickText,
            // and the Parcel constructor reads in that same order. writeTypedList writes a -1
            // count for a null list, which createTypedArrayList turns back into null, so a missing
            // uis list comes back as null rather than empty.
            dest.writeTypedList(this.uis);
            dest.writeString(this.popupMsg);
            dest.writeString(this.blinkMessage);
            dest.writeString(this.prefix);
            dest.writeInt(this.showButton);
            dest.writeString(this.buttonClickText);
        }

        protected Data(Parcel in) {
            // Uis.CREATOR rebuilds each element, and each one in turn rebuilds its own inputs
            // list.
            this.uis = in.createTypedArrayList(Uis.CREATOR);
            this.popupMsg = in.readString();
            this.blinkMessage = in.readString();
            this.prefix = in.readString();
            this.showButton = in.readInt();
            this.buttonClickText = in.readString();
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }

    public static class Uis  implements Parcelable{

        private String error;
        private String title;
        private String type;
        private String subtitle;
        /**
         * The JSON key subtitle_click fills dialogContent.
         */
        @SerializedName(value = "subtitle_click")
        private String dialogContent;
        private ArrayList<FillDataItemModel> inputs;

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

        public ArrayList<FillDataItemModel> getInputs() {
            return inputs;
        }

        public void setInputs(ArrayList<FillDataItemModel> inputs) {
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

        public Uis() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The five strings come first and the inputs list comes last. The Parcel constructor
            // reads them in exactly this order.
            dest.writeString(this.error);
            dest.writeString(this.title);
            dest.writeString(this.type);
            dest.writeString(this.subtitle);
            dest.writeString(this.dialogContent);
            dest.writeTypedList(this.inputs);
        }

        protected Uis(Parcel in) {
            this.error = in.readString();
            this.title = in.readString();
            this.type = in.readString();
            this.subtitle = in.readString();
            this.dialogContent = in.readString();
            // FillDataItemModel.CREATOR rebuilds each input. A null inputs list written above
            // comes back as null.
            this.inputs = in.createTypedArrayList(FillDataItemModel.CREATOR);
        }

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
    }
}
