/*
 * Checks three things under Robolectric: the Firebase message service posting notifications,
 * MainActivity creating the notification channel, and UpdateChecker showing a restart snackbar.
 * posted delivers a message built from a Bundle to a new service and returns every notification
 * the manager holds. state builds an InstallState that differs only in its status.
 */
package com.solvoro.mj;

import static com.solvoro.mj.Screens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private List<Notification> posted(Bundle message) {
        // A fresh service is created for each message, and the posted list is read back from
        // Robolectric's notification manager.
        Robolectric.setupService(MJFirebaseNotificationService.class).onMessageReceived(new RemoteMessage(message));
        return shadowOf(notificationManager()).getAllNotifications();
    }

    private NotificationManager notificationManager() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    @Test
    public void messageWithANotificationPostsOneThatOpensMainActivity() {
        Bundle message = new Bundle();
        // The gcm.n keys give the RemoteMessage a notification part with this title and body.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "New boards");
        message.putString("gcm.n.body", "Try the diamond");
        List<Notification> notifications = posted(message);
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("New boards", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Try the diamond", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification must be posted on the channel MainActivity creates, and tapping it must
        // open MainActivity.
        assertEquals(MJFirebaseNotificationService.NOTIFICATION_CHANNEL_NAME, notification.getChannelId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void messageWithoutANotificationPostsNone() {
        Bundle message = new Bundle();
        // A data-only message, with no gcm.n keys, must post nothing.
        message.putString("score", "1");
        assertTrue(posted(message).isEmpty());
    }

    @Test
    public void mainActivityCreatesTheChannel() {
        // The channel must not exist before MainActivity is created; the test relies on running at
        // API 26 or later, where onCreate takes the channel branch.
        assertNull(notificationManager().getNotificationChannel(MJFirebaseNotificationService.NOTIFICATION_CHANNEL_NAME));
        startMain();
        assertNotNull(notificationManager().getNotificationChannel(MJFirebaseNotificationService.NOTIFICATION_CHANNEL_NAME));
    }

    private static InstallState state(final int status) {
        // Only installStatus matters to these checks; the other values are fixed.
        return new InstallState() {
            public int installStatus() { return status; }
            public long bytesDownloaded() { return 0; }
            public long totalBytesToDownload() { return 0; }
            public int installErrorCode() { return 0; }
            public String packageName() { return "com.solvoro.mj"; }
        };
    }

    @Test
    public void onlyADownloadedUpdateShowsTheRestartSnackbarOnTheMainScreen() {
        MainActivity main = startMain();
        UpdateChecker checker = new UpdateChecker();
        // checkUpdate is given the activity first, so the checker has a window to show the
        // snackbar on.
        checker.checkUpdate(main);
        checker.onStateUpdate(state(InstallStatus.DOWNLOADING));
        shadowOf(Looper.getMainLooper()).idle();
        // While the update is downloading, no snackbar action exists yet.
        assertNull(main.findViewById(com.google.android.material.R.id.snackbar_action));

        checker.onStateUpdate(state(InstallStatus.DOWNLOADED));
        shadowOf(Looper.getMainLooper()).idle();
        TextView action = main.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Restart", action.getText().toString());
    }
}
