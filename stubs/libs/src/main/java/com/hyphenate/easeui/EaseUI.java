package com.hyphenate.easeui;

import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * Stand-in for EaseUI's EaseUI singleton: holds the avatar options and the provider of the
 * nicknames and avatars the chat screen shows.
 */
public class EaseUI {
    private static final EaseUI sInstance = new EaseUI();
    private EaseAvatarOptions mAvatarOptions;
    private EaseUserProfileProvider mUserProvider;

    public static EaseUI getInstance() {
        return sInstance;
    }

    public EaseAvatarOptions getAvatarOptions() {
        return mAvatarOptions;
    }

    public void setAvatarOptions(EaseAvatarOptions avatarOptions) {
        mAvatarOptions = avatarOptions;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return mUserProvider;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        mUserProvider = provider;
    }

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}
