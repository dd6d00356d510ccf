/*
 * Sets up the app's one activity. On create it makes the notification channel, starts an update
 * check, starts Firebase and subscribes to the message topic, then shows the entry screen.
 * Fragments call showScreen to swap the screen that fills frameLayout, so all navigation between
 * screens goes through that one method.
 */
package com.solvoro.mj;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * MainActivity holds the game's screens in frameLayout, starting with the entry screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Notifications are posted to this channel, which Android 8 and later needs to show them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    MJFirebaseNotificationService.NOTIFICATION_CHANNEL_NAME,
                    MJFirebaseNotificationService.NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // The update prompt needs a window that stays, so the check is given this activity.
        new UpdateChecker().checkUpdate(this);
        // Firebase has to be initialised before FirebaseMessaging.getInstance is called on the
        // next line.
        FirebaseApp.initializeApp(this);
        FirebaseMessaging.getInstance().subscribeToTopic(MJFirebaseNotificationService.TOPIC_NAME);
        // After a recreation the fragment manager restores the current screen itself, so the entry
        // screen is only added on a fresh start.
        if (savedInstanceState == null) {
            showScreen(new UserEntryFragment());
        }
    }

    /**
     * Replaces the screen in frameLayout with the given fragment.
     */
    public void showScreen(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commit runs the swap later on the main looper, which is why the tests idle the looper
        // before they read the screen.
        transaction.commit();
    }
}
