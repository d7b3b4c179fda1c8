/*
 * Adds nothing to BaseInfo, giving its fields a separate type name.
 */
package com.belnenia.yltt.entity;

public class StatusInfo extends BaseInfo {
}
