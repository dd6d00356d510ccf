/*
 * Builds a board of tappable holes from one of eight layouts, using the board and colours stored
 * in shared preferences, and plays it. onClick sends a tap on a hole to tap. tap either picks up a
 * marble or, when canJump allows it, moves the marble and removes the jumped one. draw repaints
 * each changed cell, and showStatus recounts the marbles and ends the game once no marble can
 * jump. pickedRow and pickedCol are the state these methods share.
 */
package com.solvoro.mj;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * MarbleJumpFragment is the game: a marble jumps over its neighbour into the empty hole two cells
 * away in the same row or column, and the jumped marble is taken off.
 */
public class MarbleJumpFragment extends Fragment implements View.OnClickListener {
    /**
     * The boards, row by row: 'o' a hole with a marble, '.' the empty hole, '-' no hole.
     */
    private static final String[][] BOARDS = {
            {"--ooo--", "--ooo--", "ooooooo", "ooo.ooo", "ooooooo", "--ooo--", "--ooo--"},
            {"--ooo--", "-ooooo-", "ooooooo", "ooo.ooo", "ooooooo", "-ooooo-", "--ooo--"},
            {"---ooo---", "---ooo---", "---ooo---", "ooooooooo", "oooo.oooo", "ooooooooo",
                    "---ooo---", "---ooo---", "---ooo---"},
            {"--ooo---", "--ooo---", "--ooo---", "oooooooo", "ooo.oooo", "oooooooo", "--ooo---",
                    "--ooo---"},
            {"----o----", "---ooo---", "--ooooo--", "-ooooooo-", "oooo.oooo", "-ooooooo-",
                    "--ooooo--", "---ooo---", "----o----"},
            {"ooooo", "ooooo", "oo.oo", "ooooo", "ooooo"},
            {"-ooo-", "ooooo", "oo.oo", "ooooo", "-ooo-"},
            {"--o--", "--o--", "oo.oo", "--o--", "--o--"}};
    /**
     * Same index mapping as the other screens: 0 blue, 1 green, 2 magenta, 3 red, 4 turquoise.
     */
    private static final int[] PEBBLES = {R.drawable.ic_pebble_blue, R.drawable.ic_pebble_green,
            R.drawable.ic_pebble_magenta, R.drawable.ic_pebble_red, R.drawable.ic_pebble_turquoise};
    /**
     * Default colour indices for the marble and for the picked-up marble, used when no colour is
     * stored.
     */
    private int BLUE = 0;
    private int RED = 3;
    /**
     * A changeable char copy of the chosen board, so jumps never alter BOARDS; holes has one view
     * per cell, and both are indexed [row][col].
     */
    private char[][] cells;
    private ImageView[][] holes;
    private int marble, highlighted;
    /**
     * The picked-up marble's cell; pickedRow is -1 while none is picked up.
     */
    private int pickedRow = -1, pickedCol;
    private String player;
    private TextView status;
    private Button doneButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.marble_jump, container, false);
        SharedPreferences sp = getContext().getSharedPreferences("com.solvoro.mj", Context.MODE_PRIVATE);
        player = sp.getString("name", "");
        marble = PEBBLES[sp.getInt("selectedPebble", BLUE)];
        highlighted = PEBBLES[sp.getInt("highlightedPebble", RED)];
        int board = sp.getInt("board", 0);
        // Any value but 0 to 6 is board 7, as the entry screen shows it.
        String[] rows = BOARDS[board >= 0 && board < 7 ? board : 7];

        GridLayout grid = v.findViewById(R.id.boardGrid);
        // All rows of a board are the same length, so the first row gives the column count.
        grid.setColumnCount(rows[0].length());
        // 36 dp in pixels: at a density of 2.0 a hole is 72 px square.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        cells = new char[rows.length][];
        holes = new ImageView[rows.length][rows[0].length()];
        for (int r = 0; r < rows.length; r++) {
            cells[r] = rows[r].toCharArray();
            for (int c = 0; c < cells[r].length; c++) {
                // '-' cells get a view too, which draw leaves without an image, so a cell's
                // position in the grid is always row times the column count plus col.
                holes[r][c] = new ImageView(getContext());
                holes[r][c].setOnClickListener(this);
                grid.addView(holes[r][c], size, size);
                draw(r, c);
            }
        }
        status = v.findViewById(R.id.status);
        showStatus();
        doneButton = v.findViewById(R.id.doneBtn);
        doneButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        if (view == doneButton) {
            ((MainActivity) getActivity()).showScreen(new UserEntryFragment());
            return;
        }
        for (int r = 0; r < holes.length; r++) {
            for (int c = 0; c < holes[r].length; c++) {
                if (view == holes[r][c]) {
                    tap(r, c);
                    return;
                }
            }
        }
    }

    /**
     * A marble is picked up; an empty hole takes the picked-up marble when it is a legal landing.
     */
    private void tap(int row, int col) {
        if (cells[row][col] == 'o') {
            // pickedRow is moved before the old cell is redrawn, so draw paints the old cell in
            // the plain colour; tapping the picked marble again keeps it picked.
            int oldRow = pickedRow, oldCol = pickedCol;
            pickedRow = row;
            pickedCol = col;
            if (oldRow >= 0) draw(oldRow, oldCol);
            draw(row, col);
        } else if (pickedRow >= 0 && canJump(pickedRow, pickedCol, row, col)) {
            int fromRow = pickedRow, fromCol = pickedCol;
            // The distance is exactly two, so halving the sum gives the middle cell: a jump from
            // (1,3) to (3,3) jumps (2,3).
            int jumpedRow = (fromRow + row) / 2, jumpedCol = (fromCol + col) / 2;
            // The pick is cleared before drawing, so the landed marble shows the plain colour.
            pickedRow = -1;
            cells[fromRow][fromCol] = '.';
            cells[jumpedRow][jumpedCol] = '.';
            cells[row][col] = 'o';
            draw(fromRow, fromCol);
            draw(jumpedRow, jumpedCol);
            draw(row, col);
            showStatus();
        }
    }

    /**
     * A jump lands two cells away in the same row or column, in an empty hole, over a marble.
     */
    private boolean canJump(int fromRow, int fromCol, int toRow, int toCol) {
        // showStatus probes two cells past every marble, and these can fall off the board, so such
        // targets are refused before cells is read there.
        if (toRow < 0 || toRow >= cells.length || toCol < 0 || toCol >= cells[toRow].length) {
            return false;
        }
        // Diagonals and other distances fail: (0,3) to (3,3) is three rows apart.
        boolean twoAway = (Math.abs(toRow - fromRow) == 2 && toCol == fromCol)
                || (toRow == fromRow && Math.abs(toCol - fromCol) == 2);
        // '-' is neither 'o' nor '.', so no jump lands on or passes over a cell without a hole.
        return twoAway && cells[fromRow][fromCol] == 'o' && cells[toRow][toCol] == '.'
                && cells[(fromRow + toRow) / 2][(fromCol + toCol) / 2] == 'o';
    }

    private void draw(int row, int col) {
        if (cells[row][col] == 'o') {
            holes[row][col].setImageResource(row == pickedRow && col == pickedCol ? highlighted : marble);
        } else if (cells[row][col] == '.') {
            holes[row][col].setImageResource(R.drawable.ic_empty_pebble);
        }
    }

    /**
     * Names the player and the marbles left; once no jump is left, the game is over and the
     * interstitial is shown.
     */
    private void showStatus() {
        int left = 0;
        boolean jumpLeft = false;
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                if (cells[r][c] == 'o') {
                    left++;
                    // jumpLeft stays true once any marble has one of its four jumps, while the
                    // loop goes on counting marbles.
                    jumpLeft |= canJump(r, c, r + 2, c) || canJump(r, c, r - 2, c)
                            || canJump(r, c, r, c + 2) || canJump(r, c, r, c - 2);
                }
            }
        }
        if (jumpLeft) {
            status.setText(player + ": " + left + " marbles left");
        } else {
            // Only exactly one marble left is a win; the cross board ended with two marbles reads
            // as Game over.
            status.setText(left == 1 ? "You win, " + player + "! One marble left"
                    : "Game over, " + player + ": " + left + " marbles left");
            // No move can follow once no jump is left, so this runs once per game.
            AdUtil.getInstance(getContext()).showInterstitialAd(getActivity());
        }
    }
}
