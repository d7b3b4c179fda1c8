/*
 * Abstract base that joins BaseActivity with the IArticleMethod contract.
 */
package com.belnenia.yltt.activity;

public abstract class BaseArticleActivity extends BaseActivity implements IArticleMethod {

}
