/*
 * Plays the game screen through real taps. play opens the screen as Ann on the stored board, hole
 * finds a cell's view by its grid position, and status reads the text line. The tests cover a
 * legal jump, an illegal landing, the highlight colour and a full game that ends on the cross
 * board.
 */
package com.solvoro.mj;

import static com.solvoro.mj.Screens.assertShows;
import static com.solvoro.mj.Screens.click;
import static com.solvoro.mj.Screens.prefs;
import static com.solvoro.mj.Screens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarbleJumpFragmentTest {
    private MainActivity main;

    /** Opens the game from the entry screen's Play button, as Ann. */
    private void play() {
        main = startMain();
        ((EditText) main.findViewById(R.id.name)).setText("Ann");
        click(main, R.id.nextAction);
    }

    private ImageView hole(int row, int col) {
        GridLayout grid = main.findViewById(R.id.boardGrid);
        // Every cell, '-' included, has a child in the grid, so row times the column count plus
        // col gives the cell's view.
        return (ImageView) grid.getChildAt(row * grid.getColumnCount() + col);
    }

    private String status() {
        return ((TextView) main.findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void legalJumpMovesTheMarbleAndTakesTheJumpedOneOff() {
        play();
        // The default board 0 starts with 32 marbles around one empty hole at (3,3).
        assertEquals("Ann: 32 marbles left", status());
        click(hole(1, 3));
        click(hole(3, 3));
        assertShows(R.drawable.ic_empty_pebble, hole(1, 3).getDrawable());
        assertShows(R.drawable.ic_empty_pebble, hole(2, 3).getDrawable());
        assertShows(R.drawable.ic_pebble_blue, hole(3, 3).getDrawable());
        assertEquals("Ann: 31 marbles left", status());
    }

    @Test
    public void tapOnAHoleThatIsNoLegalLandingChangesNothing() {
        play();
        click(hole(3, 3));
        // (0,3) is three rows from (3,3), so the second tap on (3,3) is no landing, and (0,3)
        // stays picked in the red default highlight.
        click(hole(0, 3));
        click(hole(3, 3));
        assertShows(R.drawable.ic_empty_pebble, hole(3, 3).getDrawable());
        assertShows(R.drawable.ic_pebble_red, hole(0, 3).getDrawable());
        assertEquals("Ann: 32 marbles left", status());
    }

    @Test
    public void pickedUpMarbleShowsTheHighlightColour() {
        prefs().edit().putInt("selectedPebble", 1).putInt("highlightedPebble", 4).commit();
        play();
        click(hole(3, 1));
        assertShows(R.drawable.ic_pebble_turquoise, hole(3, 1).getDrawable());
        click(hole(3, 5));
        assertShows(R.drawable.ic_pebble_green, hole(3, 1).getDrawable());
        assertShows(R.drawable.ic_pebble_turquoise, hole(3, 5).getDrawable());
    }

    @Test
    public void gameWithNoJumpLeftIsOverWithTheMarblesLeft() {
        prefs().edit().putInt("board", 7).commit();
        play();
        // Each entry is from row, from column, to row, to column. The six jumps leave the cross
        // with marbles only at (1,2) and (4,2), which cannot jump each other.
        int[][] jumps = {{0, 2, 2, 2}, {3, 2, 1, 2}, {2, 0, 2, 2}, {1, 2, 3, 2}, {2, 4, 2, 2}, {3, 2, 1, 2}};
        for (int[] jump : jumps) {
            assertFalse(status().startsWith("Game over"));
            click(hole(jump[0], jump[1]));
            click(hole(jump[2], jump[3]));
        }
        assertEquals("Game over, Ann: 2 marbles left", status());
    }
}
