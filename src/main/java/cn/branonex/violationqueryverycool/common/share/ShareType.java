/*
 * Share channels, each overriding getName with a display name. DOWNLOAD, COPY_LINK, SMS, REFRESH
 * and FAVORITE return the same empty string as the base method. ShareContent turns these into
 * dialog items and ShareActionFactory into actions, though TYPE_SINA and TYPE_QQ get no item and
 * TYPE_REFRESH gets no action.
 */
package cn.branonex.violationqueryverycool.common.share;

public enum ShareType {

    TYPE_CHEYOU {
        @Override
        public String getName(){
            return "车友";
        }
    },
    TYPE_WEIXIN {
        @Override
        public String getName(){
            return "微信好友";
        }
    },
    TYPE_WEIXIN_CIRCLE {
        @Override
        public String getName(){
            return "朋友圈";
        }
    },
    TYPE_SINA {
        @Override
        public String getName(){
            return "新浪";
        }
    },
    TYPE_QQ {
        @Override
        public String getName(){
            return "QQ";
        }
    },
    TYPE_DOWNLOAD {
        @Override
        public String getName(){
            return "";
        }
    },
    TYPE_COPY_LINK {
        @Override
        public String getName(){
            return "";
        }
    },
    TYPE_SMS {
        @Override
        public String getName(){
            return "";
        }
    },
    TYPE_REFRESH {
        @Override
        public String getName(){
            return "";
        }
    },
    TYPE_FAVORITE {
        @Override
        public String getName(){
            return "";
        }
    },
    TYPE_QQ_ZONE {
        @Override
        public String getName(){
            return "QQ空间";
        }
    };

    /**
     * Every constant overrides this, so it runs only for a constant added without its own body.
     */
    public String getName(){
        return "";
    }
}
