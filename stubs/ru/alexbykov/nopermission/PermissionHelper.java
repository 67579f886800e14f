/*
 * Stand-in for the nopermission library's PermissionHelper (not served): asks for runtime
 * permissions through ActivityCompat and runs the runnable that matches the answer.
 */
package ru.alexbykov.nopermission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {

    private static final int REQUEST_CODE = 1203;

    private final Activity mActivity;
    private String[] mPermissions = new String[0];
    private Runnable mOnSuccess;
    private Runnable mOnDenied;
    private Runnable mOnNeverAskAgain;

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    public PermissionHelper check(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public PermissionHelper onSuccess(Runnable runnable) {
        mOnSuccess = runnable;
        return this;
    }

    public PermissionHelper onDenied(Runnable runnable) {
        mOnDenied = runnable;
        return this;
    }

    public PermissionHelper onNeverAskAgain(Runnable runnable) {
        mOnNeverAskAgain = runnable;
        return this;
    }

    /**
     * Runs onSuccess at once when every permission is granted; otherwise asks for them.
     */
    public void run() {
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, mPermissions, REQUEST_CODE);
                return;
            }
        }
        call(mOnSuccess);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                boolean askAgain = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[i]);
                call(askAgain ? mOnDenied : mOnNeverAskAgain);
                return;
            }
        }
        call(mOnSuccess);
    }

    private static void call(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
