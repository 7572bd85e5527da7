/*
 * Shows one portal page per fragment. A factory stores the address under the "url" argument
 * through withUrl, and onCreateView builds a WebView with JavaScript on and loads that address.
 * Each time the fragment resumes, it sets the shared Constants.HOME_INDICATOR to whether it is the
 * Salary screen.
 */
package com.galdador.ekarmicapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.galdador.ekarmicapp.utils.Constants;

/** Shows a portal page in a WebView inside the app. */
public class WebViewFragment extends Fragment {

    static final String PAGES = "http://portal.example/app/karmic/AndroidPage/";

    public static WebViewFragment newInstance(String empCode, String url) {
        return withUrl(new WebViewFragment(), url);
    }

    /**
     * Generic so that subclass factories get their own type back. The URL lives in the arguments
     * bundle, which the fragment keeps across recreation.
     */
    static <T extends WebViewFragment> T withUrl(T fragment, String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Constants.HOME_INDICATOR = this instanceof Fragment_Salary;
    }
}
