/*
 * Carries one car tag entry: name, spelling, cover picture, master ID, tag text, colour and link.
 * Tips, colour and tag URL have getters only, and Isred is read back as a boolean.
 */
package cn.branonex.baojia.model;

/**
 *
 *	用于搜索车头部的model，以及切换车
 */

public class CarTagItem {

	private String Name;		//车名
	private String Spelling;	//名称简拼
	private String CoverPhoto;	//封面图片地址
	private long MasterID;
	private int Isred;			//是否红色标签，1是，0否
	private String Tips;		//标签
	private String Color;		//标签颜色
    private String tagurl; // h5地址
	public String[] newTags;
	
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getSpelling() {
		return Spelling;
	}
	public void setSpelling(String spelling) {
		Spelling = spelling;
	}
	public String getCoverPhoto() {
		return CoverPhoto;
	}
	public void setCoverPhoto(String coverPhoto) {
		CoverPhoto = coverPhoto;
	}
	public long getMasterID() {
		return MasterID;
	}
	public void setMasterID(long masterID) {
		MasterID = masterID;
	}
	public String getTips() {
		return Tips;
	}
	public String getColor() {
		return Color;
	}
	public boolean getIsred() {
		// Only the stored value 1 reads as true; 0 or any other number reads as false.
		return Isred == 1 ? true : false;
	}
	
	public String getTagurl() {
		return tagurl;
	}
}
