/*
 * Logs an employee in by posting their code, date of birth and password as a form to the login
 * endpoint with Volley, after checking for a network and for non-empty fields. On start it
 * requests storage and location permissions and asks Google Play for an immediate in-app update,
 * whose outcome returns through onActivityResult. A successful reply stores the employee code,
 * password and name in PrefManager and opens MainActivity; any other reply shows the server's
 * message.
 */
package com.galdador.ekarmicapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galdador.ekarmicapp.utils.AppController;
import com.galdador.ekarmicapp.utils.MarshMallowPermission;
import com.galdador.ekarmicapp.utils.PrefManager;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    Button btnEnter;
    /**
     * Static, so one dialog reference is shared by every instance; each callback and onDestroy
     * dismiss it.
     */
    public static ProgressDialog progressDialog;
    /**
     * Filled by validation() only when all three fields pass, and read by getParams when Volley
     * builds the request body.
     */
    String stodb, stuserNme, stPass;
    EditText eduserName, ednPass, eddob;
    private DatePicker datePicker;
    private Calendar calendar;
    private int year = 1969, month, day;
    String deviceToken = "deviceToken";
    PrefManager prefManager;
    /**
     * Ties the update flow started in checkForAppUpdate to the result checked in onActivityResult.
     */
    private static final int APP_UPDATE_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        checkPermission();
        prefManager = new PrefManager(this);
        // The update check finishes asynchronously, after the views below are already set up.
        checkForAppUpdate();
        eduserName = findViewById(R.id.edAdminUsername);
        ednPass = findViewById(R.id.adminId);
        eddob = findViewById(R.id.dob);
        btnEnter = findViewById(R.id.btnEnter);
        //Start Device Token>>>
        if (prefManager.getDeviceID() != null && !prefManager.getDeviceID().trim().isEmpty()) {
            deviceToken = prefManager.getDeviceID();
        } else {
            Log.i("Empty", ">>>>>>");
        }
        //End Device Token>>>
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked first, so with no active network the fields are not
                // validated and no error marks appear.
                if (isNetworkConnected()) {
                    if (validation()) {
                        AdminLogin();

                    } else {
                        Toast.makeText(LoginActivity.this, "Please fill requred data", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Please check your internet", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    private void checkForAppUpdate() {
        // Create a new instance of AppUpdateManager.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

        // Check if an update is available.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // Check if an update is available and the update type is allowed.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                // Start an update flow.
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo/* The result returned by calling getAppUpdateInfo() */, AppUpdateType.IMMEDIATE, /* The current activity making the update request */this/* Include a request code to later monitor this update request */, APP_UPDATE_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    // The checked SendIntentException is wrapped because the success lambda cannot
                    // throw checked exceptions.
                    throw new RuntimeException(e);
                }
            }
        }).addOnFailureListener(e -> {
            // Handle any errors.
            Log.i("AppUpdate>>>>>>>", e.toString());
        });
    }

    public void AdminLogin() {
        // A new dialog replaces the static reference on every tap; it cannot be cancelled by the
        // user, so it stays until a callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://portal.example/api/ekarmic/api/account/login/emp", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                try {

                    JSONObject json = new JSONObject(response);
                    String EmpName = json.optString("EmpName");
                    String EmpCode = json.optString("EmpCode");
                    // optString returns an empty string for a missing key, so Msg is never null
                    // and a reply without "Message" shows an empty toast.
                    String Msg = json.optString("Message");

                    Log.i("rny", "" + EmpName + "," + EmpCode + "," + Msg);
                    // Only the exact, case-sensitive text "login success" counts as success; any
                    // other message, including one differing only in case, is shown to the user
                    // instead.
                    if (Msg.equals("login success")) {
                        Toast.makeText(LoginActivity.this, "Login successfully", Toast.LENGTH_SHORT)
                                .show();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("empName", EmpName);
                        intent.putExtra("empCode", EmpCode);
                        // These stored values are what MainActivity later reads back for its
                        // drawer header and its requests.
                        prefManager.setEmpID("" + EmpCode);
                        prefManager.setPass("" + stPass);
                        prefManager.setEmpName("" + EmpName);
                        eduserName.setText("");
                        eddob.setText("");
                        ednPass.setText("");
                        startActivity(intent);

                    } else {
                        Toast.makeText(LoginActivity.this, "" + Msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A reply that is not a JSON object lands here; only a log line is written and
                    // no toast is shown.
                    Log.i("Exception", ">>>>>" + e.toString());
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                Log.i("rny", error.toString() + "su");

                Toast.makeText(LoginActivity.this, "Someting worng", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uname", stuserNme);
                map.put("dob", stodb);
                map.put("pass", stPass);
                Log.i("rny", stuserNme + "," + stodb);

                return map;
            }
        };

        // 4,000,000 ms is about 66.7 minutes per attempt, and a retry count of 0 means a timeout
        // goes straight to the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(4000000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private boolean validation() {
        // Emptiness is tested on the untrimmed text, so a field holding only spaces passes and is
        // then stored as an empty string after trim. Checks run in the order code, password, date
        // of birth, and only the first empty field gets an error mark and focus.
        if (eduserName.getText().toString().equalsIgnoreCase("")) {
            eduserName.setError("Please Enter Emp code");
            eduserName.requestFocus();
            return false;
        }
        if (ednPass.getText().toString().equalsIgnoreCase("")) {
            ednPass.setError("Please Enter Valid Password");
            ednPass.requestFocus();
            return false;
        }
        if (eddob.getText().toString().equalsIgnoreCase("")) {
            eddob.setError("Please Enter DOB");
            eddob.requestFocus();
            return false;
        }
        stuserNme = eduserName.getText().toString().trim();
        stodb = eddob.getText().toString().trim();
        stPass = ednPass.getText().toString().trim();
        return true;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True when any active network is reported, whether or not it reaches the internet.
        return cm.getActiveNetworkInfo() != null;
    }

    private void checkPermission() {
        MarshMallowPermission permission = new MarshMallowPermission(this);
        if (!permission.checkPermissionForExternalStorage()) {
            permission.requestPermissionForExternalStorage();
        }
        if (!permission.checkPermissionForLocation()) {
            permission.requestPermissionForLocation();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity, for example when
        // it is destroyed while a login request is pending.
        if ((progressDialog != null) && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check the result of the update flow.
        if (requestCode == APP_UPDATE_REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            // Update failed or was canceled.
            Log.d("AppUpdate", "Update flow failed or was canceled.");
            // Any non-OK result for the update request code, including the user backing out of the
            // update, shows this dialog; results for other codes are ignored.
            showUpdateFailedDialog();
        }
    }

    private void showUpdateFailedDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Update Failed")
                .setMessage("The app update was unsuccessful. Please try again later.")
                .setPositiveButton("OK", null)
                .show();
    }

}
