/*
 * Holds only the avatar shape.
 */
package com.hyphenate.easeui.domain;

/**
 * Stand-in for EaseUI's EaseAvatarOptions (1 = round avatars).
 */
public class EaseAvatarOptions {
    private int mAvatarShape;

    public int getAvatarShape() {
        return mAvatarShape;
    }

    public void setAvatarShape(int avatarShape) {
        mAvatarShape = avatarShape;
    }
}
