package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;

/**
 * Stand-in for AndPermission in its early 1.0.x form. send() asks the user for the permissions not
 * yet granted (the answer comes to the activity's or fragment's onRequestPermissionsResult); when
 * all are granted already, that method is called at once with the grants. The app forwards the
 * result to onRequestPermissionsResult here, which tells its PermissionListener.
 */
public class AndPermission {
    public static Request with(Activity activity) {
        return new Request(activity);
    }

    public static Request with(Fragment fragment) {
        return new Request(fragment);
    }

    public static boolean getShouldShowRationalePermissions(Activity activity, String... permissions) {
        for (String p : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) return true;
        }
        return false;
    }

    public static boolean getShouldShowRationalePermissions(Fragment fragment, String... permissions) {
        for (String p : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(p)) return true;
        }
        return false;
    }

    /** target is the activity or fragment the result came to. */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionListener listener) {
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
        if (granted) listener.onSucceed(requestCode);
        else listener.onFailed(requestCode);
    }

    public static class Request {
        private final Object mTarget;
        private int mRequestCode;
        private String[] mPermissions = new String[0];

        Request(Object target) {
            mTarget = target;
        }

        public Request requestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        public void send() {
            Fragment fragment = mTarget instanceof Fragment ? (Fragment) mTarget : null;
            Context context = fragment != null ? fragment.getActivity() : (Activity) mTarget;
            for (String p : mPermissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    if (fragment != null) fragment.requestPermissions(mPermissions, mRequestCode);
                    else ActivityCompat.requestPermissions((Activity) mTarget, mPermissions, mRequestCode);
                    return;
                }
            }
            int[] grants = new int[mPermissions.length];
            Arrays.fill(grants, PackageManager.PERMISSION_GRANTED);
            if (fragment != null) fragment.onRequestPermissionsResult(mRequestCode, mPermissions, grants);
            else ((Activity) mTarget).onRequestPermissionsResult(mRequestCode, mPermissions, grants);
        }
    }
}
