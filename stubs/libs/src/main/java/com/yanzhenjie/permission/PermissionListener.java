package com.yanzhenjie.permission;

/**
 * Stand-in for AndPermission's PermissionListener (early 1.0.x form): the outcome of a request.
 */
public interface PermissionListener {
    void onSucceed(int requestCode);

    void onFailed(int requestCode);
}
