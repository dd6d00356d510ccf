package com.solvoro.mj;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

/**
 * Checks for new version and perform update
 */
public class UpdateChecker implements InstallStateUpdatedListener {

    private static final String TAG = "UpdateChecker";
    /**
     * The same request code is used for both update types, so a result cannot tell them apart by
     * code.
     */
    private static final int MY_REQUEST_CODE = 640;
    private AppUpdateManager appUpdateManager = null;
    private Activity activity;

    /**
     * It download an completes the version update if any available*/
    public void checkUpdate(Activity activity) {
        Log.d(TAG, "Inside checkUpdate method");
        this.activity = activity;
        // Creates a appUpdateManager instance
        appUpdateManager = AppUpdateManagerFactory.create(activity.getApplicationContext());
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // Checks for app update availability
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {

            @Override
            public void onSuccess(AppUpdateInfo result) {
                Log.d(TAG, "Inside onSuccess method" + result.availableVersionCode() + " " + result.updateAvailability());
                // starts the flexible update if allowed, otherwise the immediate one
                if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    Log.d(TAG, "Update is availble and should be download shortly" + result.availableVersionCode());
                    // Flexible is preferred when both types are allowed. Immediate is used only
                    // when flexible is not allowed.
                    if (result.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        Log.d(TAG, "Inside Flexible update block");
                        // The listener is registered before the flow starts so a flexible
                        // download's progress reaches onStateUpdate.
                        appUpdateManager.registerListener(UpdateChecker.this);
                        try {
                            appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.FLEXIBLE, activity, MY_REQUEST_CODE);
                        } catch (IntentSender.SendIntentException e) {
                            appUpdateManager.unregisterListener(UpdateChecker.this);
                            Log.e(TAG, e.getMessage());
                            e.printStackTrace();
                        }
                    } else if (result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        Log.d(TAG, "Inside Immediate update block");
                        try {
                            appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, activity, MY_REQUEST_CODE);
                        } catch (IntentSender.SendIntentException e) {
                            Log.e(TAG, e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        Log.e(TAG, "Update availble but unknown type. Don't know the type");
                        // If neither type is allowed, the user only gets a short toast and nothing
                        // is downloaded.
                        final Context context = activity.getApplicationContext();
                        Toast.makeText(context, context.getString(R.string.updateAvailble), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d("Tag", "No Update available " + result.updateAvailability());
                }
                Log.d(TAG, "exiting onSuccess method");
            }
        });
    }

    /**
     * Called when the install state changes; notifies the user once the update is downloaded
     * @param installState the current install state
     */

    @Override
    public void onStateUpdate(InstallState installState) {
        Log.d(TAG, "Inside onStateUpdate method");

        // Only DOWNLOADED gets a response; a failed or cancelled download just unregisters, and
        // other statuses are logged. Unregistering right after means the snackbar appears at most
        // once per registration.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            // After the update is downloaded, show a notification
            // and request user confirmation to restart the app.
            notifyUser();
            // Unregister the installStateUpdatedListener
            appUpdateManager.unregisterListener(this);
        } else if (installState.installStatus() == InstallStatus.FAILED
                || installState.installStatus() == InstallStatus.CANCELED) {
            appUpdateManager.unregisterListener(this);
        }
    }

    /**
     * Shows a snackbar that lets the user restart the app to complete the update
     */
    private void notifyUser() {
        Log.d(TAG, "Inside notifyUser method");
        Snackbar snackbar =
                Snackbar.make(activity.findViewById(R.id.rootLayout), R.string.downloadMsg, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.restart, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // completeUpdate installs the downloaded update, which restarts the app.
                appUpdateManager.completeUpdate();
            }
        });
        snackbar.setActionTextColor(Color.BLUE);
        snackbar.show();
    }
}
