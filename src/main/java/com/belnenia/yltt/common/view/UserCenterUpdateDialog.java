/*
 * A dialog with the MyDialog style whose content is the user-photo layout, set in the constructor
 * so it is ready before it is shown.
 */
package com.belnenia.yltt.common.view;

import android.app.Dialog;
import android.content.Context;

import com.belnenia.yltt.R;

public class UserCenterUpdateDialog extends Dialog {
	public UserCenterUpdateDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.activity_about_user_photo_pop);
	}

}
