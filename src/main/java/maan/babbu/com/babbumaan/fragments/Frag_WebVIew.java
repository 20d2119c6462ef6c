/*
 * Shows a web page whose address and toolbar title come from the "link" and "title" fragment
 * arguments. callFunc first sets the title and back button, then reads the link and loads it. Both
 * steps need non-null arguments. The host's primary loader is shown when loading starts and hidden
 * in onPageFinished.
 */
package maan.babbu.com.babbumaan.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;

public class Frag_WebVIew extends Fragment {
    /**
     * Root view inflated in onCreateView, through which every helper finds its views.
     */
    View getview;
    String getlink,gettitle;

    public Frag_WebVIew() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getview = inflater.inflate(R.layout.frag_frag_webview, container, false);
        init();
        callFunc();
        return getview;
    }

    void init(){

    }

    void callFunc(){
        onClicks();
        // Runs after onClicks; the loader is shown only once loading begins.
        getargument();
    }

    void getargument(){
        getlink = getArguments().getString("link");
        intWebview(getlink);
    }

    void intWebview(String getlink){
        WebView webView = (WebView) getview.findViewById(R.id.webView);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript is turned on for whatever page the link opens.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Loading is asynchronous, so the client set just below, in the same main-thread pass,
        // still receives this load's callbacks.
        webView.loadUrl(getlink);

        ((HomeActivity)getActivity()).primaryloader_Show();
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The page can finish after the user has gone back and this fragment is detached.
                if (getActivity() != null)
                    ((HomeActivity)getActivity()).primaryloader_Hide();
            }
        });
    }

    /**
     * Uses the secondary loader, separate from the primary one tied to page loading.
     */
    void insideProgress_Show(){
        if(getActivity()!=null)
            ((HomeActivity)getActivity()).secondary_loader_Show();
    }

    void insideProgress_Hide(){
        if(getActivity()!=null)
            ((HomeActivity)getActivity()).secondary_loader_Hide();
    }

    void onClicks(){
        // A missing "title" gives null, which TextView shows as empty text.
        gettitle = getArguments().getString("title");
        TextView toolbartitle = (TextView)getview.findViewById(R.id.toolbartitle);
        toolbartitle.setText(gettitle);
        ImageView caticon = (ImageView)getview.findViewById(R.id.caticon);
        Log.d("toolbartitle"," "+gettitle);

        getview.findViewById(R.id.iconBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)getActivity()).onBackPressed();
            }
        });
    }
}
