/*
 * Response listing picture categories for a car, each with an id, a name, a count and its
 * pictures, plus the response's timestamp and version. Timestamp and version are Strings here,
 * while CarInfoResponse and HomeResponse hold them as ints.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class CarPicGroupResponse extends BaseResponse {
    /**
     * 返回数据的时间戳
     */
    private String timestamp;
    /**
     * 返回数据的版本号
     */
    private String version;
    /**
     * 具体数据
     */
    private List<CarPicGroup> data;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<CarPicGroup> getData() {
        return data;
    }

    public void setData(List<CarPicGroup> data) {
        this.data = data;
    }

    /**
     * Count is a String, so code that needs the number must parse it; it is stored apart from the
     * picture list and is never checked against that list's size.
     */
    public static class CarPicGroup {
        /**
         * 图片分类id
         */
        private String Id;
        /**
         * 图片分类名
         */
        private String Name;
        /**
         * 图片分类下的图片总数量
         */
        private String Count;
        /**
         * 图片列表
         */
        private List<CarPicModel> List;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getCount() {
            return Count;
        }

        public void setCount(String count) {
            Count = count;
        }

        public List<CarPicModel> getList() {
            return List;
        }

        /**
         * Keeps the passed list reference itself, so later changes to that list show up here.
         */
        public void setList(List<CarPicModel> list) {
            List = list;
        }
    }
}
