package com.hyphenate.easeui.widget.chatrow;

/**
 * Stand-in for EaseUI's provider of custom chat rows. The stand-in chat screen has one row kind,
 * so it asks nothing of a provider.
 */
public interface EaseCustomChatRowProvider {
}
