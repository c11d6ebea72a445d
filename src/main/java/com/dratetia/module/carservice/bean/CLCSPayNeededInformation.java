/*
 * Describes the information a payment needs from the user: a popup message, a blinking message, a
 * prefix and a list of Uis sections. Each section has an error text, a title and its
 * NeededDataModel inputs. Only Gson binds the outer class, while Uis and NeededDataModel implement
 * Parcelable. A Uis writes its inputs with writeList, which stores each NeededDataModel with its
 * class name. The list is then rebuilt through that class's CREATOR when read with the matching
 * class loader.
 */
package com.dratetia.module.carservice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CLCSPayNeededInformation {

    @SerializedName("popup_msg")
    private String popupMessage;
    @SerializedName("blink_message")
    private String blinkMessage;
    /**
     * prefix and uis carry no annotation and bind by their own field names.
     */
    private String prefix;
    private ArrayList<Uis> uis;

    public String getPopupMessage() {
        return popupMessage;
    }

    public void setPopupMessage(String popupMessage) {
        this.popupMessage = popupMessage;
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

    public ArrayList<Uis> getUis() {
        return uis;
    }

    public void setUis(ArrayList<Uis> uis) {
        this.uis = uis;
    }

    public static class Uis implements Parcelable{

        private String error;
        private String title;
        /**
         * Declared as List, so Gson builds an ArrayList for it when parsing.
         */
        private List<NeededDataModel> inputs;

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

        public List<NeededDataModel> getInputs() {
            return inputs;
        }

        public void setInputs(List<NeededDataModel> inputs) {
            this.inputs = inputs;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.error);
            dest.writeString(this.title);
            // writeList writes the size and then each element through writeValue, which stores the
            // class name ahead of a Parcelable's data; this is why the reading side needs a class
            // loader.
            dest.writeList(this.inputs);
        }

        /**
         * Fields stay null until set.
         */
        public Uis() {
        }

        protected Uis(Parcel in) {
            this.error = in.readString();
            this.title = in.readString();
            // readList appends into an existing list, so a fresh ArrayList is made first; a list
            // written as null reads back as this empty list, not null.
            this.inputs = new ArrayList<NeededDataModel>();
            // The class loader lets the parcel resolve the class name stored with each element and
            // find NeededDataModel's CREATOR.
            in.readList(this.inputs, NeededDataModel.class.getClassLoader());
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

    /**
     * One input the payment form asks for, carrying its id, label, placeholder, type, help text
     * and error text.
     */
    public static class NeededDataModel implements Parcelable {

        private String help;
        private String id;
        private String label;
        private String placeholder;
        private String type;
        private String error;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getHelp() {
            return help;
        }

        public void setHelp(String help) {
            this.help = help;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public NeededDataModel() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Six strings go out in a fixed order: help, id, label, placeholder, type, error. The
            // parcel constructor reads the same order, and any mismatch would swap values between
            // fields.
            dest.writeString(this.help);
            dest.writeString(this.id);
            dest.writeString(this.label);
            dest.writeString(this.placeholder);
            dest.writeString(this.type);
            dest.writeString(this.error);
        }

        protected NeededDataModel(Parcel in) {
            this.help = in.readString();
            this.id = in.readString();
            this.label = in.readString();
            this.placeholder = in.readString();
            this.type = in.readString();
            this.error = in.readString();
        }

        public static final Creator<NeededDataModel> CREATOR = new Creator<NeededDataModel>() {
            @Override
            public NeededDataModel createFromParcel(Parcel source) {
                return new NeededDataModel(source);
            }

            @Override
            public NeededDataModel[] newArray(int size) {
                return new NeededDataModel[size];
            }
        };
    }
}
