/*
 * Carries one region record; each constructor fills only the fields it takes and leaves every
 * other field null.
 */
package com.belnenia.yltt.entity;

public class CityInfo extends BaseInfo {
	public String region_id;
	public String region_name;
	public String pinyi;
	public String parent_id;
	public String region_type;
	public String agency_id;
	public String code;
	public String hasMore;
	public String flag;
	public String showType;

	public CityInfo() {
	}

	public CityInfo(String mRegionId, String mRegionName) {

		this.region_id = mRegionId;
		this.region_name = mRegionName;

	}

	/**
	 * Sets name, pinyi and code but not region_id, so an entry built this way has a null id.
	 */
	public CityInfo(String mRegionName, String pinyi, String code) {
		this.region_name = mRegionName;
		this.pinyi = pinyi;
		this.code = code;
	}

}
