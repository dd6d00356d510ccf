/*
 * Lets the user pick two different colors from two rows of five marble images and saves both
 * choices to SharedPreferences. onCreateView loads the stored indices, defaulting to 0 and 3, and
 * frames the matching images; onClick moves the frame within whichever row was tapped and, on OK,
 * either shows an error when both indices are equal or saves them and switches to
 * UserEntryFragment. Index 0 to 4 means the same color in both rows: blue, green, magenta, red,
 * turquoise.
 */
package com.solvoro.mj;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SelectMarbleFragment extends Fragment implements View.OnClickListener {

    private SharedPreferences sharedPreferences;

    private static final String TAG ="SelectMarble";
    /**
     * Size of both image arrays and the loop bound in onClick.
     */
    private int NO_MARBLES = 5;
    /**
     * BLUE and RED are just the default indices 0 and 3, so a first launch starts with two
     * different colors and OK succeeds.
     */
    private int BLUE =0;
    private int RED =3;
    private ImageView[] imgMarbles;
    private ImageView[] imgSelectedMarbles;
    private int marbleColorIndex = 0;
    private int highlightedColorIndex = 0;
    private Button okButton;
    private TextView errTV;

    /**
     * The arrays are sized here but filled in onCreateView, so onClick relies on the view having
     * been created.
     */
    public SelectMarbleFragment (){
        imgMarbles = new ImageView[NO_MARBLES];
        imgSelectedMarbles = new ImageView[NO_MARBLES];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.select_marble_color, container, false);

        errTV = view.findViewById(R.id.errorMsg);
        errTV.setVisibility(View.GONE);

        imgMarbles[0] = view.findViewById(R.id.idImgMarbleBlue);
        imgMarbles[1] = view.findViewById(R.id.idImgMarbleGreen);
        imgMarbles[2] = view.findViewById(R.id.idImgMarbleMagenta);
        imgMarbles[3] = view.findViewById(R.id.idImgMarbleRed);
        imgMarbles[4] = view.findViewById(R.id.idImgMarbleTurquoise);

        imgSelectedMarbles[0] = view.findViewById(R.id.idImgSelectedMarbleBlue);
        imgSelectedMarbles[1] = view.findViewById(R.id.idImgSelectedMarbleGreen);
        imgSelectedMarbles[2] = view.findViewById(R.id.idImgSelectedMarbleMagenta);
        imgSelectedMarbles[3] = view.findViewById(R.id.idImgSelectedMarbleRed);
        imgSelectedMarbles[4] = view.findViewById(R.id.idImgSelectedMarbleTurquoise);

        imgMarbles[0].setOnClickListener(this);
        imgMarbles[1].setOnClickListener(this);
        imgMarbles[2].setOnClickListener(this);
        imgMarbles[3].setOnClickListener(this);
        imgMarbles[4].setOnClickListener(this);

        imgSelectedMarbles[0].setOnClickListener(this);
        imgSelectedMarbles[1].setOnClickListener(this);
        imgSelectedMarbles[2].setOnClickListener(this);
        imgSelectedMarbles[3].setOnClickListener(this);
        imgSelectedMarbles[4].setOnClickListener(this);

        sharedPreferences = getActivity().getSharedPreferences("com.solvoro.mj", Context.MODE_PRIVATE);
        // The stored value is used directly as an array index, so it must lie in 0 to 4.
        marbleColorIndex = sharedPreferences.getInt("selectedPebble",BLUE);
        Log.d(TAG, "selectedPebble index is: " + marbleColorIndex);
        imgMarbles[marbleColorIndex].setImageResource(R.drawable.ic_marble_select_frame);

        highlightedColorIndex = sharedPreferences.getInt("highlightedPebble",RED);
        Log.d(TAG, "highlightedPebble index is: " + highlightedColorIndex);
        imgSelectedMarbles[highlightedColorIndex].setImageResource(R.drawable.ic_marble_select_frame);

        okButton = view.findViewById(R.id.btkOk);
        okButton.setOnClickListener(this);
        return view;
    }



    @Override
    public void onClick(View view) {
        // Each of the ten marble images updates one index; a view found in neither array changes
        // nothing.
        if (view != okButton) {
            for (int i = 0; i < NO_MARBLES; i++) {
                if (view == imgMarbles[i]) {
                    // changeMarble runs before marbleColorIndex is updated because it reads the
                    // old index to clear that image's frame.
                    changeMarble(i);
                    marbleColorIndex = i;
                    break;
                } else if (view == imgSelectedMarbles[i]) {
                    changeSelectedMarble(i);
                    highlightedColorIndex = i;
                    break;
                }
            }
        }
        else if ( highlightedColorIndex == marbleColorIndex){
            errTV.setVisibility(View.VISIBLE);
            errTV.setTextColor(Color.RED);
        }
        else{
            errTV.setVisibility(View.GONE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("selectedPebble",marbleColorIndex);
            editor.putInt("highlightedPebble",highlightedColorIndex);
            // apply writes to disk asynchronously, but the new values are already visible to later
            // getInt calls.
            editor.apply();
            UserEntryFragment userEntryFragment = new UserEntryFragment();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frameLayout, userEntryFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();

        }
    }

    /**
     * Tapping the image that is already framed clears it and then frames it again, so it stays
     * framed.
     */
    private void changeMarble(int index){
        Log.d(TAG,"Inside changeMarble method. The Index is: " + index );
        int oldSelectedIndex = marbleColorIndex;
        imgMarbles[oldSelectedIndex].setImageResource(R.drawable.ic_empty_pebble);
        imgMarbles[index].setImageResource(R.drawable.ic_marble_select_frame);
        imgMarbles[index].invalidate();
    }

    /**
     * Works like changeMarble on the second row, reading highlightedColorIndex before onClick
     * overwrites it.
     */
    private void changeSelectedMarble(int index){
        Log.d(TAG,"Inside changeSelectedMarble method. The Index is: " + index );
        int oldSelectedIndex = highlightedColorIndex;
        Log.d("currentIndex",oldSelectedIndex+"");
        imgSelectedMarbles[oldSelectedIndex].setImageResource(R.drawable.ic_empty_pebble);
        imgSelectedMarbles[index].setImageResource(R.drawable.ic_marble_select_frame);
        imgSelectedMarbles[index].invalidate();
    }
}
