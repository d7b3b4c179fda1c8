/*
 * Holds one news channel: its id, name, locked, type, subscribed and order fields behind getters
 * and setters. A fixed serialVersionUID keeps serialized copies readable after compatible class
 * changes, and two channels count as equal when their id and orderId match.
 */
package com.belnenia.yltt.entity;

import java.io.Serializable;

public class NewsChannelItemInfo implements Serializable{
	private static final long serialVersionUID = -6465237897027410019L;
	
	private String id;
	private String name;
	private Integer locked;
	private Integer type;
	private Integer subscribed;
	private Integer orderId;

	/**
	 * subTab has accessors but is left out of the six-argument constructor, toString, equals and
	 * hashCode.
	 */
	public String getSubTab() {
		return subTab;
	}

	public void setSubTab(String subTab) {
		this.subTab = subTab;
	}

	private String subTab;

	public NewsChannelItemInfo()
	{
		
	}
	
	public NewsChannelItemInfo(String id, String name, Integer locked, Integer type, Integer subscribed, Integer orderId)
	{
		this.id = id;
		this.name = name;
		this.locked = locked;
		this.type = type;
		this.subscribed = subscribed;
		this.orderId = orderId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getLocked() {
		return locked;
	}

	public void setLocked(Integer locked) {
		this.locked = locked;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
	
	public Integer getSubscribed() {
		return subscribed;
	}

	public void setSubscribed(Integer subscribed) {
		this.subscribed = subscribed;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	@Override
	public String toString() {
		return "NewsChannelItemInfo{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", locked=" + locked +
				", type=" + type +
				", subscribed=" + subscribed +
				", orderId=" + orderId +
				'}';
	}





	/**
	 * Only id and orderId decide equality, so two channels with the same id and orderId but
	 * different names are equal; both fields must be non-null, or equals throws
	 * NullPointerException.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		NewsChannelItemInfo that = (NewsChannelItemInfo) o;

		return id.equals(that.id) && orderId.equals(that.orderId);

	}

	/**
	 * Combines the same two fields as equals: for id "1" and orderId 3 it gives 31 * 49 + 3 =
	 * 1522. A null id or orderId throws.
	 */
	@Override
	public int hashCode() {
		int result = id.hashCode();
		result = 31 * result + orderId.hashCode();
		return result;
	}
}
