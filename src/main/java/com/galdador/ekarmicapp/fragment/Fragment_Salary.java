/*
 * Builds the screen that loads empsalary.aspx and that WebViewFragment flags as home.
 */
package com.galdador.ekarmicapp.fragment;

public class Fragment_Salary extends WebViewFragment {

    public static Fragment_Salary newInstance(String empCode, String dh) {
        return withUrl(new Fragment_Salary(), PAGES + "empsalary.aspx?Empcode=" + empCode);
    }
}
