/*
 * Runtime-permission helpers for fragments: requestPermissions either starts the system request
 * or, when everything is already granted, calls the callback at once; allGranted evaluates the
 * result array the fragment receives afterwards.
 */
package tap.truecompass.permission;

import android.content.pm.PackageManager;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * The callback runs only on the already-granted path; after a system request, the outcome
     * arrives in the fragment's result handler instead. An empty array requests nothing and calls
     * onGranted.
     */
    public static void requestPermissions(Fragment fragment, String[] permission,
            int requestCode, PermissionCallback callback) {
        if (shouldRequestPermissions(fragment, permission)) {
            fragment.requestPermissions(permission, requestCode);
        } else {
            callback.onGranted();
        }
    }

    // True as soon as one of the permissions is not granted yet.
    private static boolean shouldRequestPermissions(Fragment fragment, String[] permission) {
        boolean shouldRequest = false;
        for (String aPermission : permission) {
            if (ContextCompat
                    .checkSelfPermission(fragment.getActivity(), aPermission)
                    != PackageManager.PERMISSION_GRANTED) {
                shouldRequest = true;
                break;
            }
        }
        return shouldRequest;
    }

    /**
     * An empty array yields true. Example: {PERMISSION_GRANTED, PERMISSION_DENIED} is true after
     * the first element and false after the second.
     */
    public static boolean allGranted(int[] grantResults) {
        boolean granted = true;
        for (int result : grantResults)
            granted &= result == PackageManager.PERMISSION_GRANTED;
        return granted;
    }

    public interface PermissionCallback {

        void onGranted();
    }
}
