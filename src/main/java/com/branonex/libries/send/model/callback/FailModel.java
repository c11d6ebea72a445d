package com.branonex.libries.send.model.callback;

import android.os.Parcel;

/**
 * 发布失败时返回：服务器的错误码、草稿状态、草稿 id 与提示信息
 */
public class FailModel extends SendModel {

    private int code;

    private int state;

    private int draftId;

    private String msg;

    public FailModel(int state, int draftId, String msg, int classifty) {
        this(0, state, draftId, msg, classifty);
    }

    public FailModel(int code, int state, int draftId, String msg, int classifty) {
        this.code = code;
        this.state = state;
        this.draftId = draftId;
        this.msg = msg;
        setClassifty(classifty);
    }

    public int getCode() {
        return code;
    }

    public int getState() {
        return state;
    }

    public int getDraftId() {
        return draftId;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.code);
        dest.writeInt(this.state);
        dest.writeInt(this.draftId);
        dest.writeString(this.msg);
    }

    protected FailModel(Parcel in) {
        super(in);
        this.code = in.readInt();
        this.state = in.readInt();
        this.draftId = in.readInt();
        this.msg = in.readString();
    }

    public static final Creator<FailModel> CREATOR = new Creator<FailModel>() {
        @Override
        public FailModel createFromParcel(Parcel source) {
            return new FailModel(source);
        }

        @Override
        public FailModel[] newArray(int size) {
            return new FailModel[size];
        }
    };
}
