/*
 * Checks the entry screen and the screens it leads to under Robolectric. The tests drive
 * MainActivity through the Screens helpers and read the shared preferences the screens write. They
 * cover splash timing, name entry, stored colours and board, colour choice, help pages and board
 * choice. Each test starts a new MainActivity, so results come from the stored preferences and the
 * screen in frameLayout.
 */
package com.solvoro.mj;

import static com.solvoro.mj.Screens.assertShows;
import static com.solvoro.mj.Screens.click;
import static com.solvoro.mj.Screens.prefs;
import static com.solvoro.mj.Screens.screen;
import static com.solvoro.mj.Screens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EntryScreenTest {

    @Test
    public void splashOpensMainActivityAfterItsWaitOnTheEntryScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // The splash must not start MainActivity at once; the loop then waits for it through up to
        // 100 sleeps of 100 ms, ten seconds in all.
        assertNull(shadow.getNextStartedActivity());
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(100);
            started = shadow.getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is replayed into a real MainActivity to check that it opens on the
        // entry screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertTrue(screen(main) instanceof UserEntryFragment);
    }

    @Test
    public void blankNameIsRefusedAndAGivenNameIsStoredAndPlayed() {
        MainActivity main = startMain();
        EditText name = main.findViewById(R.id.name);
        // A name of spaces only counts as empty: it gets the error, nothing is stored and the
        // screen stays.
        name.setText("   ");
        click(main, R.id.nextAction);
        assertEquals("Player Name can not be empty", name.getError());
        assertFalse(prefs().contains("name"));
        assertTrue(screen(main) instanceof UserEntryFragment);

        name.setText("  Ann");
        click(main, R.id.nextAction);
        // The leading spaces are kept, so the name is trimmed only for the emptiness check.
        assertEquals("  Ann", prefs().getString("name", null));
        assertTrue(screen(main) instanceof MarbleJumpFragment);
    }

    @Test
    public void storedColoursAndBoardAreShownAndUnknownValuesFallBack() {
        prefs().edit().putInt("selectedPebble", 2).putInt("highlightedPebble", 4).putInt("board", 5).commit();
        MainActivity main = startMain();
        // Index 2 of the compound drawables is the right-hand one; 2 is magenta and 4 turquoise,
        // the same mapping as PEBBLES.
        assertShows(R.drawable.ic_pebble_magenta, ((TextView) main.findViewById(R.id.marbleColor)).getCompoundDrawables()[2]);
        assertShows(R.drawable.ic_pebble_turquoise, ((TextView) main.findViewById(R.id.highlightedColor)).getCompoundDrawables()[2]);
        assertShows(R.drawable.ic_board5, ((ImageView) main.findViewById(R.id.board)).getDrawable());

        // Out-of-range values must fall back to blue, red and board 7, the same defaults the game
        // uses.
        prefs().edit().putInt("selectedPebble", 9).putInt("highlightedPebble", 9).putInt("board", -1).commit();
        main = startMain();
        assertShows(R.drawable.ic_pebble_blue, ((TextView) main.findViewById(R.id.marbleColor)).getCompoundDrawables()[2]);
        assertShows(R.drawable.ic_pebble_red, ((TextView) main.findViewById(R.id.highlightedColor)).getCompoundDrawables()[2]);
        assertShows(R.drawable.ic_board7, ((ImageView) main.findViewById(R.id.board)).getDrawable());
    }

    @Test
    public void sameColourTwiceIsRefusedAndTwoColoursAreStored() {
        MainActivity main = startMain();
        click(main, R.id.marbleSelection);
        // Red for the marble, with the highlight left as it is, must be refused: errorMsg shows,
        // nothing is stored and the screen stays.
        click(main, R.id.idImgMarbleRed);
        click(main, R.id.btkOk);
        assertEquals(View.VISIBLE, main.findViewById(R.id.errorMsg).getVisibility());
        assertFalse(prefs().contains("selectedPebble"));
        assertTrue(screen(main) instanceof SelectMarbleFragment);

        click(main, R.id.idImgMarbleGreen);
        click(main, R.id.idImgSelectedMarbleTurquoise);
        click(main, R.id.btkOk);
        // Green and turquoise are stored as their indices 1 and 4.
        assertEquals(1, prefs().getInt("selectedPebble", -1));
        assertEquals(4, prefs().getInt("highlightedPebble", -1));
        assertTrue(screen(main) instanceof UserEntryFragment);
    }

    @Test
    public void helpLinksOpenTheirPagesAndDoneReturns() throws Exception {
        MainActivity main = startMain();
        int[] links = {R.id.showHelp, R.id.showHelpHindi, R.id.ytHelp, R.id.ytHelpHindi};
        String[] urls = {"file:///android_asset/help.html", "file:///android_asset/help_hindi.html",
                "https://www.youtube.com/watch?v=9gzJFM4-cns", "https://www.youtube.com/watch?v=pywUwzjGR30"};
        for (int i = 0; i < links.length; i++) {
            click(main, links[i]);
            assertTrue(screen(main) instanceof BrowserFragment);
            assertEquals(urls[i], shadowOf((WebView) main.findViewById(R.id.idWebView)).getLastLoadedUrl());
            if (urls[i].startsWith("file:///android_asset/")) {
                // Opening the asset proves that the local help page exists, since open throws when
                // the asset is missing.
                main.getAssets().open(urls[i].substring("file:///android_asset/".length())).close();
            }
            click(main, R.id.doneBtn);
            assertTrue(screen(main) instanceof UserEntryFragment);
        }
        // Arguments with lang set to english must load the first help page, the same one showHelp
        // opens.
        Bundle english = new Bundle();
        english.putString("lang", "english");
        BrowserFragment browser = new BrowserFragment();
        browser.setArguments(english);
        main.showScreen(browser);
        // No click helper runs here, so the looper is idled by hand to run the committed swap.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(urls[0], shadowOf((WebView) main.findViewById(R.id.idWebView)).getLastLoadedUrl());
    }

    @Test
    public void chosenBoardIsStoredShownAndPlayed() {
        MainActivity main = startMain();
        ((EditText) main.findViewById(R.id.name)).setText("Ann");
        click(main, R.id.boardSelection);
        // The eighth picture stores board 7, which the entry screen shows as ic_board7.
        click(((ViewGroup) main.findViewById(R.id.boardGrid)).getChildAt(7));
        assertEquals(7, prefs().getInt("board", -1));
        assertTrue(screen(main) instanceof UserEntryFragment);
        assertShows(R.drawable.ic_board7, ((ImageView) main.findViewById(R.id.board)).getDrawable());

        click(main, R.id.nextAction);
        // Board 7 is the cross of eight marbles, so the game opens with 8 left.
        assertEquals("Ann: 8 marbles left", ((TextView) main.findViewById(R.id.status)).getText().toString());
    }
}
