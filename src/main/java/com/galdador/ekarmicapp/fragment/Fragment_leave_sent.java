/*
 * Builds the screen that loads empleavesent.aspx for the given employee code, e.g. Empcode=E1002.
 */
package com.galdador.ekarmicapp.fragment;

public class Fragment_leave_sent extends WebViewFragment {

    public static Fragment_leave_sent newInstance(String empCode, String dh) {
        return withUrl(new Fragment_leave_sent(), PAGES + "empleavesent.aspx?Empcode=" + empCode);
    }
}
