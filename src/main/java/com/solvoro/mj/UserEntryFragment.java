/*
 * Builds the player's start screen. It restores the saved player name, marble colour, highlight
 * colour and board from the app's private SharedPreferences into the views, and asks for
 * permission to write to external storage when it is not granted. onClick handles each button and
 * help link: it saves a non-blank name, then replaces the content of R.id.frameLayout with the
 * game, board selection, marble selection or browser fragment. Only the "name" key is written
 * here; "selectedPebble", "highlightedPebble" and "board" are only read.
 */
package com.solvoro.mj;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * UserEntryFragment is a UI entry point to the game for user to select its name.
 * User can select marble type to be used
 */
public class UserEntryFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "UserEntryFragment";
    private Button playGame;
    private Button boardSelection;
    private Button marbleSelection;
    private EditText name;
    /**
     * The preference file "com.solvoro.mj" is opened in onCreateView and reused by onClick, so
     * clicks depend on the view having been created first.
     */
    private SharedPreferences sp;
    /**
     * Default marble index used when "selectedPebble" is unset; index 0 maps to the blue pebble
     * below.
     */
    private int BLUE = 0;
    /**
     * Default highlight index used when "highlightedPebble" is unset; 3 falls to the red pebble in
     * the else branch.
     */
    private int RED = 3;
    /**
     * Board index used when "board" is unset; 0 maps to ic_board0.
     */
    private int defaultBoard = 0;
    /**
     * Help views: two open the browser fragment with or without a language argument, and two pass
     * a video address instead.
     */
    private TextView help, helpHindi, ytHelp, ytHelpHindi;


    /**
     * onCreateView inflates the layout, restores the saved preferences into the views
     * and initializes the views
     *
     * @param inflater           Used to put the fragment into the UI hierarchy.
     * @param container          The parent view of the fragment.
     * @param savedInstanceState The previously saved state, if any.
     * @return the created view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.activity_selection, container, false);
        sp = getContext().getSharedPreferences("com.solvoro.mj", Context.MODE_PRIVATE);
        // The empty default leaves the name field blank on first launch, so Play stays blocked
        // until the user types a name.
        String nameUser = sp.getString("name", "");
        name = v.findViewById(R.id.name);
        name.setText(nameUser);
        playGame = v.findViewById(R.id.nextAction);
        playGame.setOnClickListener(this);
        /*initializes all the views*/
        help = v.findViewById(R.id.showHelp);
        help.setOnClickListener(this);
        // LinkMovementMethod makes links inside the help text clickable, in addition to the view's
        // own click listener.
        help.setMovementMethod(LinkMovementMethod.getInstance());
        helpHindi = v.findViewById(R.id.showHelpHindi);
        helpHindi.setOnClickListener(this);
        helpHindi.setMovementMethod(LinkMovementMethod.getInstance());
        ytHelp = v.findViewById(R.id.ytHelp);
        ytHelp.setOnClickListener(this);
        ytHelpHindi = v.findViewById(R.id.ytHelpHindi);
        ytHelpHindi.setOnClickListener(this);

        /** Shows the selected marble color */
        TextView marbleColor = v.findViewById(R.id.marbleColor);
        // Index to drawable: 1 is green, 2 magenta, 3 red and 4 turquoise; 0 and any out-of-range
        // value, such as 7 or -1, show blue.
        int marbleColorIndex = sp.getInt("selectedPebble", BLUE);
        Log.d(TAG, " The selectedPebble index is: " + marbleColorIndex);
        int pebble;
        if (marbleColorIndex == 4) pebble = R.drawable.ic_pebble_turquoise;
        else if (marbleColorIndex == 3) pebble = R.drawable.ic_pebble_red;
        else if (marbleColorIndex == 2) pebble = R.drawable.ic_pebble_magenta;
        else if (marbleColorIndex == 1) pebble = R.drawable.ic_pebble_green;
        else pebble = R.drawable.ic_pebble_blue;
        Drawable marble = getResources().getDrawable(pebble);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so a fixed 60 by 60
        // pixel box is set first.
        marble.setBounds(0, 0, 60, 60);
        marbleColor.setCompoundDrawables(null, null, marble, null);

        int permissionCheck = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 identifies this request in the activity's permission result. The
            // prompt is raised each time the view is created while the permission is still denied.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
        TextView selectedColor = v.findViewById(R.id.highlightedColor);
        // Here the fallback is red: 0 is blue, 1 green, 2 magenta and 4 turquoise, while 3 and any
        // unknown index, such as 9, show red.
        int hColor = sp.getInt("highlightedPebble", RED);
        Log.d(TAG, " The highlightedPebble index is: " + hColor);
        int selectedPebble;
        if (hColor == 4) selectedPebble = R.drawable.ic_pebble_turquoise;
        else if (hColor == 2) selectedPebble = R.drawable.ic_pebble_magenta;
        else if (hColor == 1) selectedPebble = R.drawable.ic_pebble_green;
        else if (hColor == 0) selectedPebble = R.drawable.ic_pebble_blue;
        else selectedPebble = R.drawable.ic_pebble_red;
        Drawable selectedMarble = getResources().getDrawable(selectedPebble);
        selectedMarble.setBounds(0, 0, 60, 60);
        selectedColor.setCompoundDrawables(null, null, selectedMarble, null);

        /*Shows the selected board*/
        int selectedBoard = sp.getInt("board", defaultBoard);
        ImageView board = v.findViewById(R.id.board);
        int drawable;
        // Indexes 0 to 6 each pick their own board image; 7 and any other value, such as -1, show
        // ic_board7.
        switch (selectedBoard) {
            case 0:
                drawable = R.drawable.ic_board0;
                break;
            case 1:
                drawable = R.drawable.ic_board1;
                break;
            case 2:
                drawable = R.drawable.ic_board2;
                break;
            case 3:
                drawable = R.drawable.ic_board3;
                break;
            case 4:
                drawable = R.drawable.ic_board4;
                break;
            case 5:
                drawable = R.drawable.ic_board5;
                break;
            case 6:
                drawable = R.drawable.ic_board6;
                break;
            default:
                drawable = R.drawable.ic_board7;
        }
        board.setImageResource(drawable);
        boardSelection = v.findViewById(R.id.boardSelection);
        boardSelection.setOnClickListener(this);
        marbleSelection = v.findViewById(R.id.marbleSelection);
        marbleSelection.setOnClickListener(this);
        return v;
    }

    /**
     * Starts the game, opens the board or marble selection, or shows the help pages
     * depending on the clicked view
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        if (v == playGame) {
            String enteredName = name.getText().toString();
            // Trimming blocks names made only of spaces: "   " trims to length 0, shows the error
            // and returns before anything is saved or the game opens.
            if (enteredName.trim().length() == 0) {
                name.setError("Player Name can not be empty");
                return;
            }
            SharedPreferences.Editor editor = sp.edit();
            // The text is saved as typed, without trimming, so " Ann " is stored with its spaces.
            editor.putString("name", enteredName);
            editor.apply();
            MarbleJumpFragment mjfRef = new MarbleJumpFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frameLayout, mjfRef);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        } else if (v == boardSelection) {
            String enteredName = name.getText().toString();
            // Unlike Play, the board screen opens even when the name is blank. The name is saved
            // only when it is non-blank, so an empty field never overwrites an earlier saved name.
            if (enteredName != null && enteredName.trim().length() > 0) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("name", enteredName);
                editor.apply();
            }
            SelectBoardFragment sbfRef = new SelectBoardFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frameLayout, sbfRef);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        } else if (v == marbleSelection) {
            String enteredName = name.getText().toString();
            if (enteredName != null && enteredName.trim().length() > 0) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("name", enteredName);
                editor.apply();
            }
            // Same rule as board selection: a non-blank name is saved, then the marble selection
            // screen replaces this one.
            SelectMarbleFragment mbfRef = new SelectMarbleFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frameLayout, mbfRef);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        } else if (v == help) {
            // Passing null makes callBrowserFragment leave the fragment's arguments unset.
            callBrowserFragment(null);

        } else if (v==helpHindi){
            Bundle bundle = new Bundle();
            // Setting "lang" to "hindi" is the only difference from the plain help link.
            bundle.putString("lang", "hindi");
            callBrowserFragment(bundle);
        } else if (v==ytHelp){
            Bundle bundle= new Bundle();
            // Video help passes the address under the "URL" key instead of "lang".
            bundle.putString("URL","https://www.youtube.com/watch?v=9gzJFM4-cns");
            callBrowserFragment(bundle);
        } else if(v== ytHelpHindi){
            Bundle bundle= new Bundle();
            bundle.putString("URL","https://www.youtube.com/watch?v=pywUwzjGR30");
            callBrowserFragment(bundle);
        }
    }

    /**
     * Opens the BrowserFragment with the given arguments
     *
     * @param urlLang arguments for the BrowserFragment, may be null
     */
    private void callBrowserFragment(Bundle urlLang) {
        // Each call creates a new BrowserFragment and attaches arguments only when a bundle is
        // given.
        Fragment fragment = new BrowserFragment();
        if(urlLang!= null){
            fragment.setArguments(urlLang);
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Replaces whatever fragment is in R.id.frameLayout, the same container the game and
        // selection screens are placed in.
        transaction.replace(R.id.frameLayout, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }
}
