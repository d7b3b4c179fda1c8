/*
 * Holds one discover entry behind getters and setters: an icon, a subject, an item link, a type
 * and three plus fields, all strings.
 */
package com.belnenia.yltt.entity;

public class DiscoverInfo extends BaseInfo {

	private String icon;
	private String subject;
	private String itemURL;
	private String type;
	private String hadPlus;
	private String plusMsg;
	private String plusMsgTitle;


	public String getItemURL() {
		return itemURL;
	}

	public void setItemURL(String itemURL) {
		this.itemURL = itemURL;
	}


	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * hadPlus is kept as a String, so callers compare text rather than a boolean.
	 */
	public String getHadPlus() {
		return hadPlus;
	}

	public void setHadPlus(String hadPlus) {
		this.hadPlus = hadPlus;
	}

	public String getPlusMsg() {
		return plusMsg;
	}

	public void setPlusMsg(String plusMsg) {
		this.plusMsg = plusMsg;
	}

	public String getPlusMsgTitle() {
		return plusMsgTitle;
	}

	public void setPlusMsgTitle(String plusMsgTitle) {
		this.plusMsgTitle = plusMsgTitle;
	}

	/**
	 * Prints all seven fields with their values in single quotes, and a null field appears as
	 * 'null'; with only subject set to News it gives subject='News' and icon='null'.
	 */
	@Override
	public String toString() {
		return "DiscoverInfo{" +
				"icon='" + icon + '\'' +
				", subject='" + subject + '\'' +
				", itemURL='" + itemURL + '\'' +
				", type='" + type + '\'' +
				", hadPlus='" + hadPlus + '\'' +
				", plusMsg='" + plusMsg + '\'' +
				", plusMsgTitle='" + plusMsgTitle + '\'' +
				'}';
	}
}
