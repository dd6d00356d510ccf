/*
 * Helpers the tests share to start MainActivity, tap views, read the current screen and the stored
 * preferences, and compare drawables.
 */
package com.solvoro.mj;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as a user does: starts MainActivity, taps views and reads the screen shown.
 */
class Screens {
    static SharedPreferences prefs() {
        // Uses the same preferences file name as the app, so tests can seed and read what the
        // screens store.
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.solvoro.mj", Context.MODE_PRIVATE);
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void click(View view) {
        view.performClick();
        // Idling the main looper runs the fragment commits and any other work the click posted,
        // before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(MainActivity main, int id) {
        click(main.findViewById(id));
    }

    static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    static void assertShows(int drawableId, Drawable shown) {
        Drawable expected = RuntimeEnvironment.getApplication().getDrawable(drawableId);
        // Drawables loaded from the same resource share one constant state, so this checks that
        // the view shows that resource.
        assertSame(expected.getConstantState(), shown.getConstantState());
    }
}
