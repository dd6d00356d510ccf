package com.solvoro.mj;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * SplashActivity is a launcher activity class
 */
public class SplashActivity extends AppCompatActivity {
    private static String TAG = "SplashActivity";

    /**
     * onCreate method inflates layout for the activity. It also initializes some component.
     *
     * @param savedInstanceState A reference to a Bundle object that is passed into the onCreate method
     *                           of every Android Activity. SavedInstanceState allows the activity to be
     *                           restored to its previous state.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AdUtil.getInstance(getApplicationContext()).getInterstitialAd(getApplicationContext());
        //creates the splash thread
        Thread splashThread = new Thread() {
            /**
             *  run method uses to specifies the code that is executed in this thread.
             */
            public void run() {
                // Any exception from the sleep, including an interrupt, is ignored. The finally
                // block opens MainActivity unless the user left the splash (onPause finished it)
                // other than by turning the screen.
                try {
                    //After the thread has been started, it sleeps for 5 seconds
                    sleep(5000);
                } catch (Exception e) {
                } finally {
                    //takes you to the Main activity of the game
                    Intent intent = new Intent(SplashActivity.this,
                            MainActivity.class);
                    if (!isFinishing() || isChangingConfigurations()) {
                        startActivity(intent);
                    }
                }
            }
        };
        //Start thread
        splashThread.start();
    }

    /**
     *  This method is intercept for the Pause lifecycle event.
     */
    @Override
    protected void onPause() {
        // Finishing here takes the splash off the back stack, so Back from MainActivity does not
        // return to it.
        super.onPause();
        //close this activity from memory, Once you go to other activity
        finish();
    }

}
