/*
 * Reads and writes the employee code, name and password in the private preferences file "ekarmic",
 * which the tests open by that same name. Getters give null for keys never written. apply() makes
 * a value readable at once while it is saved in the background.
 */
package com.galdador.ekarmicapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences("ekarmic", Context.MODE_PRIVATE);
    }

    public String getDeviceID() {
        return pref.getString("deviceID", null);
    }

    public String getEmpID() {
        return pref.getString("empID", null);
    }

    public void setEmpID(String empID) {
        pref.edit().putString("empID", empID).apply();
    }

    public void setPass(String pass) {
        pref.edit().putString("pass", pass).apply();
    }

    public String getEmpName() {
        return pref.getString("empName", null);
    }

    public void setEmpName(String empName) {
        pref.edit().putString("empName", empName).apply();
    }
}
