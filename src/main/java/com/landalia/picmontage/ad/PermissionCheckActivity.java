/*
 * Requests runtime permissions in a chain. checkPermissions asks for the first permission not yet
 * granted, and each result in onRequestPermissionsResult either calls checkPermissions again,
 * shows a rationale dialog whose OK retries, or opens the app settings page. On return from
 * settings, onActivityResult re-checks everything and either continues or closes. Below API 23
 * nothing is requested and the screen hands off at once. The models array is only filled on API
 * 23+, and every path that reads it starts from there.
 */
package com.landalia.picmontage.ad;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.landalia.picmontage.R;

/**
 * Entry screen that asks for each runtime permission in models one at a time. It starts
 * SpreadScreenActivity once all of them are granted.
 */
public class PermissionCheckActivity extends FragmentActivity {

    private final static String TAG = "PermissionCheckActivity";

    // 检测权限
    private final static int READ_PHONE_STATE_CODE = 0x101;
    private final static int WRITE_EXTERNAL_STORAGE_CODE = 0x102;
    private final static int CAMERA_CODE = 0x103;
    private final static int ACCESS_FINE_LOCATION_CODE = 0x104;

    /**
     * Pairs a permission with the explanation shown in the rationale dialog and the request code
     * that routes its result back to onRequestPermissionsResult.
     */
    private static class PermissionModel {
        String permission;
        String explain;
        int requestCode;

        PermissionModel(String permission, String explain, int requestCode) {
            this.permission = permission;
            this.explain = explain;
            this.requestCode = requestCode;

        }
    }

    /**
     * Stays null when the device runs below API 23; findPermissionExplain checks for null, while
     * checkPermissions and isAllRequestedPermissionGranted rely on onCreate having filled it.
     */
    private PermissionModel[] models = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before API 23 permissions are granted at install time, so there is nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            jumpActivity();
        } else {
            // Array order is request order: phone state, then storage, then location. The location
            // entry reuses the denial tip string as its explanation.
            models = new PermissionModel[] {
                    new PermissionModel(Manifest.permission.READ_PHONE_STATE,
                            getString(R.string.explain_phone_state_permission), READ_PHONE_STATE_CODE),
                    new PermissionModel(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            getString(R.string.explain_write_external_storage_permission),
                            WRITE_EXTERNAL_STORAGE_CODE),
                    new PermissionModel(Manifest.permission.ACCESS_FINE_LOCATION,
                            getString(R.string.tips_if_permission_deny), ACCESS_FINE_LOCATION_CODE)
            };
            setContentView(R.layout.activity_permission_check);
            checkPermissions();
        }
    }

    private void jumpActivity() {
        // finish() removes this screen so Back from the next screen does not return to it.
        startActivity(new Intent(PermissionCheckActivity.this, SpreadScreenActivity.class));
        finish();
    }

    /**
     * Stops at the first missing permission and requests just that one; the rest are asked for by
     * later calls made from onRequestPermissionsResult. When nothing is missing it moves on. A
     * thrown error is only logged, leaving the user on this screen.
     */
    private void checkPermissions() {
        try {
            for (final PermissionModel model : models) {
                if (ContextCompat.checkSelfPermission(PermissionCheckActivity.this, model.permission)
                        !=  PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PermissionCheckActivity.this, new String[]{ model.permission }, model.requestCode);
                    return;
                }
            }
            jumpActivity();
        } catch (Throwable t) {
            Log.e(TAG, "", t);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case READ_PHONE_STATE_CODE:
            case WRITE_EXTERNAL_STORAGE_CODE:
            case CAMERA_CODE:
            case ACCESS_FINE_LOCATION_CODE:
                // An interrupted request delivers empty arrays: it is cancelled, and its real
                // result comes later.
                if (grantResults.length == 0) {
                    break;
                }
                // Index 0 is enough because each request carries exactly one permission.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // True when the user denied without choosing "don't ask again". The dialog
                    // cannot be cancelled, so OK is the only way out, and it requests the same
                    // permission again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(PermissionCheckActivity.this, permissions[0])) {
                        // 用户没有勾选"不再提示",提醒用户如果禁止，该权限无法使用
                        new AlertDialog.Builder(PermissionCheckActivity.this)
                                .setTitle(getString(R.string.title_request_permission))
                                .setMessage(findPermissionExplain(permissions[0]))
                                .setPositiveButton(getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                checkPermissions();
                                            }
                                        }).setCancelable(false).show();
                    } else {
                        // 用户选择"不再提示"，提示用户并打开应用授权界面
                        Toast.makeText(this, getString(R.string.tips_if_permission_deny), Toast.LENGTH_LONG).show();
                        // Started for result so that onActivityResult re-checks the permissions
                        // when the user comes back from settings.
                        openAppPermissionSetting(RESULT_CODE_PERMISSION);
                    }
                } else {
                    // Checks the live state of all models. For example, with phone state just
                    // granted and storage still missing, checkPermissions requests storage next.
                    if (isAllRequestedPermissionGranted()) {
                        jumpActivity();
                    } else {
                        checkPermissions();
                    }
                }
                break;
        }
    }

    /**
     * Linear search by permission name. It returns null when models is null or nothing matches,
     * and that null becomes the dialog message.
     */
    private String findPermissionExplain(String permission) {
        if (null != models) {
            for (PermissionModel model : models) {
                if (null != model && null != model.permission && model.permission.equals(permission)) {
                    return model.explain;
                }
            }
        }
        return null;
    }

    /**
     * Asks the system for the current state of every model rather than trusting the results just
     * delivered. This covers permissions changed on the settings page.
     */
    private boolean isAllRequestedPermissionGranted() {
        for (final PermissionModel model : models) {
            if (ContextCompat.checkSelfPermission(PermissionCheckActivity.this, model.permission)
                    !=  PackageManager.PERMISSION_GRANTED) {
                return  false;
            }
        }
        return  true;
    }

    /**
     * Request code for the settings page, kept apart from the permission codes 0x101 to 0x104 so
     * the two callbacks cannot confuse them.
     */
    private final static int RESULT_CODE_PERMISSION = 0x1234;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RESULT_CODE_PERMISSION:
                // The user is back from settings: continue if everything is granted, otherwise
                // show the final tip and close this screen.
                if (isAllRequestedPermissionGranted()) {
                    jumpActivity();
                } else {
                    Toast.makeText(this, getString(R.string.tips_if_permission_deny_quite), Toast.LENGTH_LONG).show();
                    finish();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private boolean openAppPermissionSetting(int code) {
        try {
            // Targets this app's own details page in system settings. If no activity can handle
            // it, the error is logged and false is returned.
            Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivityForResult(intent, code);
            return true;
        } catch (Throwable t) {
            Log.e(TAG, "", t);
        }

        return false;
    }
}
