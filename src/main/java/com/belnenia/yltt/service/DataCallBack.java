/*
 * Declares one refresh method that takes any number of arguments.
 */
package com.belnenia.yltt.service;

public interface DataCallBack {
	public void refresh(Object... param);
}
