package cn.branonex.violationqueryverycool.model.adreward;

/**
 * The reward an ad behaviour gives: its texts, colours, image and the link opened on success.
 */
public class AdBehaviorReward {
    private String type;
    private String rewardTip;
    private String rewardText;
    private String rewardColor;
    private String bgColor;
    private String imageURL;
    private String succURL;

    public String getType() {
        return type;
    }

    public String getRewardTip() {
        return rewardTip;
    }

    public String getRewardText() {
        return rewardText;
    }

    public String getRewardColor() {
        return rewardColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getSuccURL() {
        return succURL;
    }

    public void setSuccURL(String succURL) {
        this.succURL = succURL;
    }
}
