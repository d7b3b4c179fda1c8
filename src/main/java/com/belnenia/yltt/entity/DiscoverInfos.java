/*
 * Wraps a list of discover entries; the list stays null until setDiscoverInfos is called.
 */
package com.belnenia.yltt.entity;

import java.util.List;

public class DiscoverInfos extends BaseInfo{
	private List<DiscoverInfo> discoverInfos;

	public List<DiscoverInfo> getDiscoverInfos() {
		return discoverInfos;
	}

	public void setDiscoverInfos(List<DiscoverInfo> discoverInfos) {
		this.discoverInfos = discoverInfos;
	}
}
