/*
 * Adds the raw response text from a successful send and the draft that was sent to the inherited
 * type code. The text is kept and parceled as a string, and is turned into a Gson JsonObject only
 * when getObject is first called.
 */
package com.branonex.libries.send.model.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class SuccessModel extends SendModel {

    //成功发布后服务器返回的信息
    private String object;

    private ForumDraftModel draftModel;

    public SuccessModel() {

    }

    public SuccessModel(String object, ForumDraftModel draftModel) {
        this.object = object;
        this.draftModel = draftModel;
    }

    /**
     * Parses on the first call and caches the result, so later calls return the same JsonObject; a
     * response whose top level is not a JSON object makes getAsJsonObject throw.
     */
    public JsonObject getObject() {
        if (jsonObject == null) {
            jsonObject = new JsonParser().parse(object).getAsJsonObject();
        }
        return jsonObject;
    }

    public void setObject(String object) {
        this.object = object;
    }

    /**
     * Not written to the Parcel, so an unparceled instance starts with an empty cache and parses
     * again on first access.
     */
    private JsonObject jsonObject;

    public ForumDraftModel getDraftModel() {
        return draftModel;
    }

    public void setDraftModel(ForumDraftModel draftModel) {
        this.draftModel = draftModel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.object);
        dest.writeParcelable(this.draftModel, flags);
    }

    protected SuccessModel(Parcel in) {
        super(in);
        this.object = in.readString();
        // The class loader of ForumDraftModel lets readParcelable find that type's CREATOR.
        this.draftModel = in.readParcelable(ForumDraftModel.class.getClassLoader());
    }

    public static final Creator<SuccessModel> CREATOR = new Creator<SuccessModel>() {
        @Override
        public SuccessModel createFromParcel(Parcel source) {
            return new SuccessModel(source);
        }

        @Override
        public SuccessModel[] newArray(int size) {
            return new SuccessModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
