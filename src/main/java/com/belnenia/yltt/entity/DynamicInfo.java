package com.belnenia.yltt.entity;

/**
 * 动态
 */
public class DynamicInfo {
}
