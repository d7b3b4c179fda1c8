package com.belnenia.yltt.common.view;

/**
 * Show and hide hooks for views that switch their visibility on command.
 */
public interface ViewBaseAction  {

	//UI show interface
	public void show();
	
	//UI hide interface
	public void hide();
	
}
