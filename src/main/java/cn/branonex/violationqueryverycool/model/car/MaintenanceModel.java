package cn.branonex.violationqueryverycool.model.car;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A car's maintenance records (list) and the names of the maintenance items to pick from
 * (maintenance).
 */
public class MaintenanceModel {
    private List<ListBean> list;
    private List<String> maintenance;

    public List<ListBean> getList() {
        return list;
    }

    public List<String> getMaintenance() {
        return maintenance;
    }

    /** One record: its id and what was done (sub_data). Handed to the edit screen as an extra. */
    public static class ListBean implements Parcelable {
        private String id;
        private SubDataBean sub_data;

        public String getId() {
            return id;
        }

        public SubDataBean getSub_data() {
            return sub_data;
        }

        protected ListBean(Parcel in) {
            id = in.readString();
            if (in.readByte() != 0) {
                sub_data = new SubDataBean(in.readString(), in.readLong(), in.readString(),
                        in.createStringArrayList(), in.readString());
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeByte((byte) (sub_data != null ? 1 : 0));
            if (sub_data != null) {
                dest.writeString(sub_data.mileage);
                dest.writeLong(sub_data.time);
                dest.writeString(sub_data.money);
                dest.writeStringList(sub_data.projects);
                dest.writeString(sub_data.ext);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        /** Mileage, time in seconds, money, the items done and a remark. */
        public static class SubDataBean {
            private String mileage;
            private long time;
            private String money;
            private List<String> projects;
            private String ext;

            public SubDataBean(String mileage, long time, String money, List<String> projects, String ext) {
                this.mileage = mileage;
                this.time = time;
                this.money = money;
                this.projects = projects;
                this.ext = ext;
            }

            public String getMileage() {
                return mileage;
            }

            public long getTime() {
                return time;
            }

            public String getMoney() {
                return money;
            }

            public List<String> getProjects() {
                return projects;
            }

            public String getExt() {
                return ext;
            }
        }
    }
}
