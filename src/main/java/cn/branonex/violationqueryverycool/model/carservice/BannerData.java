package cn.branonex.violationqueryverycool.model.carservice;

import java.util.List;

/**
 * The loan page from the finance server: its head row (amounts, links, the user's running lines,
 * top text link, banners), the top and bottom loan platforms, the sections of credit cards, and the
 * footer with the service link. The page list shows this object itself as its head row.
 */
public class BannerData {
    private Header header;
    private List<String> user_info;
    private TopParam top_param;
    private List<BannerItem> banners;
    private List<LoanTitleModel> top_l0an_list;
    private List<BottomLoanModel> bottom_l0an_list;
    private List<ResultSection> all_result;
    private String footer;
    private LoanServiceModel service;

    public Header getHeader() {
        return header;
    }

    public List<String> getUser_info() {
        return user_info;
    }

    public TopParam getTop_param() {
        return top_param;
    }

    public List<BannerItem> getBanners() {
        return banners;
    }

    public List<LoanTitleModel> getTop_l0an_list() {
        return top_l0an_list;
    }

    public List<BottomLoanModel> getBottom_l0an_list() {
        return bottom_l0an_list;
    }

    public List<ResultSection> getAll_result() {
        return all_result;
    }

    public String getFooter() {
        return footer;
    }

    public LoanServiceModel getService() {
        return service;
    }

    /** The head row: the amount one can borrow, the button text, a dot on it, the borrow and repay pages, and whether the admission question pops up (1). */
    public static class Header {
        private String l0an_amounts;
        private String my_param;
        private int redicon;
        private String l0an_url;
        private String repay_url;
        private int is_tan;

        public String getL0an_amounts() {
            return l0an_amounts;
        }

        public String getMy_param() {
            return my_param;
        }

        public int getRedicon() {
            return redicon;
        }

        public String getL0an_url() {
            return l0an_url;
        }

        public String getRepay_url() {
            return repay_url;
        }

        public int is_tan() {
            return is_tan;
        }
    }

    /** The text link under the head row. */
    public static class TopParam {
        private String text;
        private String url;

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }

    /** A banner picture and the page it opens. */
    public static class BannerItem {
        private String image;
        private String link;

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }
    }

    /** The line under a top platform. */
    public static class TopLoanBottomParamModel {
        private String mark;
        private String text;

        public String getMark() {
            return mark;
        }

        public String getText() {
            return text;
        }
    }

    /** A top loan platform; islogin "1" asks for sign-in before its link opens; new_tags is comma-separated. */
    public static class LoanTitleModel {
        private String position;
        private String name;
        private String islogin;
        private String link;
        private String logo;
        private String mark;
        private String new_tags;
        private String l0anamount;
        private String person_number;
        private List<String> tags;
        private String button_name;
        private TopLoanBottomParamModel bottom_param;

        public String getPosition() {
            return position;
        }

        public String getName() {
            return name;
        }

        public String getIslogin() {
            return islogin;
        }

        public String getLink() {
            return link;
        }

        public String getLogo() {
            return logo;
        }

        public String getMark() {
            return mark;
        }

        public String getNew_tags() {
            return new_tags;
        }

        public String getL0anamount() {
            return l0anamount;
        }

        public String getPerson_number() {
            return person_number;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getButton_name() {
            return button_name;
        }

        public TopLoanBottomParamModel getBottom_param() {
            return bottom_param;
        }
    }

    /** A loan platform of the lower list. */
    public static class BottomLoanModel {
        private String position;
        private String name;
        private String islogin;
        private String link;
        private String logo;
        private String mark;
        private String l0anamount;
        private List<String> tags;
        private String button_name;

        public String getPosition() {
            return position;
        }

        public String getName() {
            return name;
        }

        public String getIslogin() {
            return islogin;
        }

        public String getLink() {
            return link;
        }

        public String getLogo() {
            return logo;
        }

        public String getMark() {
            return mark;
        }

        public String getL0anamount() {
            return l0anamount;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getButton_name() {
            return button_name;
        }
    }

    /** A group of credit cards. */
    public static class CreditCardGroup {
        /** A credit card: its picture, name, amount line and coloured footer line, and the page it opens. */
        public static class CreditCardModel {
            private String position;
            private String name;
            private String logo;
            private String link;
            private String l0anamount;
            private ColoredText footer;

            public String getPosition() {
                return position;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getLink() {
                return link;
            }

            public String getL0anamount() {
                return l0anamount;
            }

            public ColoredText getFooter() {
                return footer;
            }
        }
    }

    /** A section of the page; type 20 shows the loan tools box instead of platforms. */
    public static class ResultSection {
        private int type;
        private String title;
        private String desc;
        private List<CreditCardGroup.CreditCardModel> platforms;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public List<CreditCardGroup.CreditCardModel> getPlatforms() {
            return platforms;
        }
    }

    /** The online service icon and the page it opens. */
    public static class LoanServiceModel {
        private String image;
        private String link;

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }
    }

    /** The footer row: the protocol text and the service icon. */
    public static class BottomFooterModel {
        private String footer;
        private LoanServiceModel service;

        public BottomFooterModel(String footer, LoanServiceModel service) {
            this.footer = footer;
            this.service = service;
        }

        public String getFooter() {
            return footer;
        }

        public LoanServiceModel getService() {
            return service;
        }
    }
}
