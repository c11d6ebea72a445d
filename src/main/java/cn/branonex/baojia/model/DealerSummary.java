/*
 * String-only dealer summary, built either from a DealerQuoteInfo or from three Strings.
 */
package cn.branonex.baojia.model;

public class DealerSummary {
	public String delear_id;
	public String delear_name;
	public String delear_city_id;
	public String dealer_from;

	/**
	 * A null argument leaves every field null. Otherwise each value is appended to "" so that
	 * numbers become text: a dealer id of 1024 gives "1024", and a null name or source becomes the
	 * text "null".
	 */
	public DealerSummary(DealerQuoteInfo dealerPriceInfo2) {
		if (dealerPriceInfo2 == null)
			return;
		delear_id = dealerPriceInfo2.getDealerID() + "";
		delear_name = dealerPriceInfo2.getDealerName() + "";
		delear_city_id = dealerPriceInfo2.getCityID() + "";
		dealer_from = dealerPriceInfo2.getDealerfrom() + "";

	}

	/**
	 * Leaves dealer_from null.
	 */
	public DealerSummary(String delear_id, String delear_name,
			String delear_city_id) {
		this.delear_id = delear_id;
		this.delear_name = delear_name;
		this.delear_city_id = delear_city_id;
	}
}
