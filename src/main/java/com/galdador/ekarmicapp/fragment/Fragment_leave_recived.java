/*
 * Builds the screen that loads empleaverecived.aspx with the employee code in its Empcode query
 * parameter.
 */
package com.galdador.ekarmicapp.fragment;

public class Fragment_leave_recived extends WebViewFragment {

    public static Fragment_leave_recived newInstance(String empCode, String dh) {
        return withUrl(new Fragment_leave_recived(), PAGES + "empleaverecived.aspx?Empcode=" + empCode);
    }
}
