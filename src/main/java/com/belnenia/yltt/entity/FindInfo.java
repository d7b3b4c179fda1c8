/*
 * Wraps a list of discover promo entries, held as given by setPomos and null until then.
 */
package com.belnenia.yltt.entity;

import java.util.List;

public class FindInfo extends BaseInfo {
	
	private List<DiscoverPomoInfo> pomos;

	public List<DiscoverPomoInfo> getPomos() {
		return pomos;
	}

	public void setPomos(List<DiscoverPomoInfo> pomos) {
		this.pomos = pomos;
	}


}
