package com.hyphenate.easeui.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for EaseUI's EaseBaseActivity, the base of screens that host an EaseUI fragment.
 */
public class EaseBaseActivity extends FragmentActivity {
}
