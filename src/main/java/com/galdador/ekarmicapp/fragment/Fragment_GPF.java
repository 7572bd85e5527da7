/*
 * Builds the screen that loads empgpf.aspx for the given employee code.
 */
package com.galdador.ekarmicapp.fragment;

public class Fragment_GPF extends WebViewFragment {

    public static Fragment_GPF newInstance(String empCode, String dh) {
        return withUrl(new Fragment_GPF(), PAGES + "empgpf.aspx?Empcode=" + empCode);
    }
}
