package com.master.permissionhelper;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PermissionHelper (com.master.permissionhelper), a runtime-permission library that
 * no registry here serves. It asks for its permissions through a headless child fragment of the
 * given fragment, which receives the system's answer itself, so the fragment needs to forward no
 * permission result.
 */
public class PermissionHelper {
    private final Fragment fragment;
    private final String[] permissions;
    private final int requestCode;

    public PermissionHelper(Fragment fragment, String[] permissions, int requestCode) {
        this.fragment = fragment;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    /** Tells whether every one of the permissions is granted. */
    public boolean checkSelfPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions and reports the answer to the callback: at once when they are all
     * held already, otherwise once the system answers the request.
     */
    public void request(PermissionCallback callback) {
        if (checkSelfPermission(permissions)) {
            callback.onPermissionGranted();
            return;
        }
        RequestFragment request = new RequestFragment();
        request.permissions = permissions;
        request.requestCode = requestCode;
        request.callback = callback;
        // The request fires in the child's onCreate: at once when the fragment is created already.
        fragment.getChildFragmentManager().beginTransaction().add(request, null).commitNowAllowingStateLoss();
    }

    public interface PermissionCallback {
        void onIndividualPermissionGranted(String[] grantedPermission);

        void onPermissionDenied();

        void onPermissionDeniedBySystem();

        void onPermissionGranted();
    }

    /**
     * The headless fragment that makes the request and takes the answer.
     */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        int requestCode;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions != null) {
                requestPermissions(permissions, requestCode);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<String> granted = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                }
            }
            if (callback == null) {
                return;
            } else if (!granted.isEmpty() && granted.size() == permissions.length) {
                callback.onPermissionGranted();
            } else if (!granted.isEmpty()) {
                callback.onIndividualPermissionGranted(granted.toArray(new String[0]));
            } else if (shouldShowRequestPermissionRationale(permissions[0])) {
                // refused, and the system would ask again
                callback.onPermissionDenied();
            } else {
                callback.onPermissionDeniedBySystem();
            }
        }
    }
}
