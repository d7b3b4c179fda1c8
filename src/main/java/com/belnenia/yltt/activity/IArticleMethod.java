/*
 * Callbacks an article screen provides: one for a successful delete and one to load its comments
 * from the network.
 */
package com.belnenia.yltt.activity;

public interface IArticleMethod {
	//删除文章成功
	public void onDeleteSuccess();

	public void getCommentListsFromNet();
}
