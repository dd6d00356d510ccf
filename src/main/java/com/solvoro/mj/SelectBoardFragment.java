/*
 * Shows the board pictures. On a tap it stores the tapped picture's position as the board number
 * in shared preferences and returns to the entry screen.
 */
package com.solvoro.mj;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SelectBoardFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "SelectBoard";
    /**
     * Holds the board images in the order of their index, 0 to 7.
     */
    private ViewGroup boardGrid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is itself the grid, and its child order is the board number
        // MarbleJumpFragment reads, so the picture order must follow BOARDS.
        boardGrid = (ViewGroup) inflater.inflate(R.layout.select_board, container, false);
        for (int i = 0; i < boardGrid.getChildCount(); i++) {
            boardGrid.getChildAt(i).setOnClickListener(this);
        }
        return boardGrid;
    }

    @Override
    public void onClick(View view) {
        // Only the children carry this listener, so the index always runs from 0 to one less than
        // the child count.
        int board = boardGrid.indexOfChild(view);
        Log.d(TAG, "Selected board: " + board);
        SharedPreferences.Editor editor = getActivity()
                .getSharedPreferences("com.solvoro.mj", Context.MODE_PRIVATE).edit();
        editor.putInt("board", board);
        editor.apply();
        ((MainActivity) getActivity()).showScreen(new UserEntryFragment());
    }
}
