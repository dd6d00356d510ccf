/*
 * Shows a help page or a given URL in a WebView and goes to UserEntryFragment when Done is
 * pressed. onCreateView picks the URL from the fragment arguments, sizes the WebView to the screen
 * height less 200dp, enables JavaScript and zoom, and wires the Done button. dpToPx and
 * getCustomHeight do the pixel arithmetic for that height.
 */
package com.solvoro.mj;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BrowserFragment extends Fragment {

    public BrowserFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View myView = inflater.inflate(R.layout.browser_layout, container, false);

        // Null arguments show the help file. A non-empty "URL" wins over "lang". If neither
        // applies, the help file is shown too.
        Bundle arguments = getArguments();

        String url = "";
        if (arguments == null){
            url = getString(R.string.helpFilePath);
        }
        else if (arguments.getString("URL") != null && arguments.getString("URL").length() > 0){
            url = arguments.getString("URL");
        }
        else if (arguments.getString("lang") != null && "hindi".equalsIgnoreCase(arguments.getString("lang"))){
            url = getString(R.string.helpFilePathHindi);
        }
        else {
            url = getString(R.string.helpFilePath);
        }
        WebView webView = myView.findViewById(R.id.idWebView);

        // The view's own params object is edited and set back so the new height takes effect.
        ViewGroup.LayoutParams params = webView.getLayoutParams();

        //Changing the height in code
        params.height = getCustomHeight(200);
        webView.setLayoutParams(params);

        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        try {
            // Pinch zoom from setBuiltInZoomControls stays on with the buttons hidden; any
            // exception is ignored so the page still loads.
            webView.getSettings().setDisplayZoomControls(false);
        } catch (Exception e) {
        }
        //Changing the height in code
        params.height = getCustomHeight(200);
        webView.setLayoutParams(params);

        Button doneBtn = myView.findViewById(R.id.doneBtn);

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserEntryFragment userEntryFragment = new UserEntryFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // No back stack entry is added, so Back does not return to this page.
                fragmentTransaction.replace(R.id.frameLayout, userEntryFragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
            }
        });
        return myView;
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 3dp gives 8.25 + 0.5 = 8.75, truncated to 8.
     */
    public int dpToPx(int dp) {
        return (int) ((dp * getContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * The argument is subtracted as dp: on an 800dp-tall screen at density 2, getCustomHeight(200)
     * gives 1600 - 400 = 1200px.
     */
    public int getCustomHeight(int percentage){
        return (dpToPx(getContext().getResources().getConfiguration().screenHeightDp) - dpToPx(percentage));
    }
}
