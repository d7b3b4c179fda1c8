package com.belnenia.yltt.entity;

/**
 * 发现页推广项
 */
public class DiscoverPomoInfo {
}
