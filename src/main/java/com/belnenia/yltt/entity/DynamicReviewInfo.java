package com.belnenia.yltt.entity;

/**
 * 动态评论
 */
public class DynamicReviewInfo {
}
