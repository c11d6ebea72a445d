/*
 * Popup reply whose data holds source tips, text content, a jump type and an iframe with source,
 * state and title.
 */
package cn.branonex.baojia.model;

public class PopupResponse extends BaseResponse{

    public PopupData data;

    public class PopupData{
        public String from_tips;
        public PopupIframe iframe;
        public String content;
        public String jump_type;

        public class PopupIframe{
            public String src;
            public String state;
            public String title;
        }
    }
}
