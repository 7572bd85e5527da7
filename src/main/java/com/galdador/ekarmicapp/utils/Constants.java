package com.galdador.ekarmicapp.utils;

public class Constants {

    /** True while the home screen (the Salary statement) is shown. */
    public static boolean HOME_INDICATOR = false;
}
