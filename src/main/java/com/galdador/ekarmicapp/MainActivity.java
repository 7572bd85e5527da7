/*
 * Hosts the signed-in employee's screens: a navigation drawer whose items swap native or web-page
 * fragments into the container, with the salary statement shown first. The employee code and name
 * come from PrefManager rather than the intent, fill the drawer header and are passed to each
 * fragment; on start the device token and code are also posted to the push-notification endpoint.
 * With a "WEB_VIEW" extra the drawer is not set up, so the drawer field stays null, which
 * enableDisableDrawer checks for. Logging out clears the stored code and password and returns to
 * LoginActivity.
 */
package com.galdador.ekarmicapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.galdador.ekarmicapp.fragment.Fragment_GPF;
import com.galdador.ekarmicapp.fragment.Fragment_Salary;
import com.galdador.ekarmicapp.fragment.Fragment_leave_recived;
import com.galdador.ekarmicapp.fragment.Fragment_leave_sent;
import com.galdador.ekarmicapp.fragment.WebViewFragment;
import com.galdador.ekarmicapp.utils.AppController;
import com.galdador.ekarmicapp.utils.Constants;
import com.galdador.ekarmicapp.utils.PrefManager;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Replaced by the stored device ID when one is non-blank; otherwise this literal is what
     * deviceId() posts.
     */
    String deviceToken = "deviceToken";
    ActionBarDrawerToggle toggle;
    DrawerLayout drawer;
    NavigationView navigationView;
    FragmentManager fragmentManager;
    PrefManager prefManager;
    /**
     * Static, so the reference is shared across instances; deviceId() replaces the dialog made in
     * onCreate.
     */
    public static ProgressDialog progressDialog;
    private ViewPager viewPager;
    String empCode, empName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);

        navigationView = findViewById(R.id.nav_view);
        // The code and name views are looked up inside the NavigationView's first header, not in
        // the activity layout.
        View headerView = navigationView.getHeaderView(0);

        viewPager = findViewById(R.id.viewpager);
        progressDialog = new ProgressDialog(this);
        TextView tvEmpCode = headerView.findViewById(R.id.tvEmpCode);
        TextView tvEmpName = headerView.findViewById(R.id.tvEmpName);

        setSupportActionBar(toolbar);
        setTitle("");
        //#DeviceToken
        if (prefManager.getDeviceID() != null && !prefManager.getDeviceID().trim().isEmpty()) {
            deviceToken = prefManager.getDeviceID();
        }
        isNetworkConnected();

        // If no employee ID is stored, empCode and empName stay null and the header reads "Welcome
        // null" and "Emp Code   null", since string concatenation prints null as "null".
        if (prefManager.getEmpID() != null && !prefManager.getEmpID().trim().isEmpty()) {
            empCode = prefManager.getEmpID();
            empName = prefManager.getEmpName();
        }
        // Runs after empCode is read, because the request body sends it as empid.
        deviceId();
        tvEmpName.setText(" Welcome  " + empName);
        tvEmpCode.setText(" Emp Code   " + empCode);

        // In web-view mode only the fragment manager is set; no drawer, toggle, item listener or
        // default fragment is installed.
        if (getIntent().getStringExtra("WEB_VIEW") != null) {
            fragmentManager = getSupportFragmentManager();
        } else {
            drawer = findViewById(R.id.drawer_layout);
            toggle = new ActionBarDrawerToggle(this,
                    drawer,
                    toolbar,
                    R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close);

            toggle.setHomeAsUpIndicator(R.drawable.actionbar_indicator);
            // With the drawer indicator off the toggle shows the custom indicator, and the click
            // listener below opens or closes the drawer by hand.
            toggle.setDrawerIndicatorEnabled(false);
            drawer.setDrawerListener(toggle);

            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(false);

            toggle.setToolbarNavigationClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (drawer.isDrawerOpen(Gravity.START)) {
                                drawer.closeDrawer(Gravity.START);
                            } else {
                                drawer.openDrawer(Gravity.START);
                            }
                        }
                    }
            );
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);


            navigationView.setNavigationItemSelectedListener(this);
            // Like every drawer choice, the first screen is added under the back-stack name
            // "home", so Back pops fragments before leaving.
            fragmentManager = getSupportFragmentManager();
            // Salary statement is the default screen
            fragmentManager.beginTransaction().replace(R.id.container,
                    Fragment_Salary.newInstance(empCode, "dh")).addToBackStack("home").commit();

        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();

        FragmentManager fmm = getSupportFragmentManager();
        // The first three checks are separate ifs and the rest form one if/else chain; since item
        // IDs differ, at most one branch runs per selection.
        if (id == R.id.SalaryStatement) {
            fmm.beginTransaction().replace(R.id.container,
                    Fragment_Salary.newInstance(empCode, "dh")).addToBackStack("home").commit();
        }
        if (id == R.id.GPFStatement) {
            fmm.beginTransaction().replace(R.id.container,
                    Fragment_GPF.newInstance(empCode, "dh")).addToBackStack("home").commit();
        }
        // Note the pairing: Leave_recived shows Fragment_leave_sent, and Leave_send below shows
        // Fragment_leave_recived.
        if (id == R.id.Leave_recived) {
            fmm.beginTransaction().replace(R.id.container,
                    Fragment_leave_sent.newInstance(empCode, "dh")).addToBackStack("home").commit();
        }
        if (id == R.id.Leave_send) {
            fmm.beginTransaction().replace(R.id.container,
                    Fragment_leave_recived.newInstance(empCode, "dh")).addToBackStack("home").commit();
        } else if (id == R.id.Leave_requestrecive) {
            // The page gets empCode appended to its query string as Empcode; a null code is sent
            // as the text "null".
            fmm.beginTransaction().replace(R.id.container, WebViewFragment
                    .newInstance(empCode, "http://portal.example/app/karmic/AndroidPage/empteamleaves.aspx?Empcode=" + empCode)).addToBackStack("home").commit();
        }
        else if (id == R.id.Leave_report) {
            fmm.beginTransaction().replace(R.id.container, WebViewFragment
                    .newInstance(empCode
                            , "http://portal.example/app/karmic/AndroidPage/empleavereport.aspx?Empcode=" + empCode)).addToBackStack("home").commit();
        }else if (id == R.id.logout) {
            // Clears the stored code and password but not the name; finish() removes this screen
            // so Back from the login screen does not return here.
            prefManager.setEmpID("");
            prefManager.setPass("");
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the chosen item as selected in the drawer.
        return true;
    }

    /**
     * mode is a DrawerLayout lock-mode constant; the call does nothing when the drawer was never
     * set up.
     */
    public void enableDisableDrawer(int mode) {
        if (drawer != null) {
            drawer.setDrawerLockMode(mode);
        }
    }

    @Override
    public void onBackPressed() {
        // Constants.HOME_INDICATOR is a static flag; when set, Back finishes, sends the task to
        // the background and ends the process with System.exit(0), skipping the fragment back
        // stack.
        if (Constants.HOME_INDICATOR) {
            finish();
            moveTaskToBack(true);
            System.exit(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlocks the drawer on every resume, undoing any lock set earlier through
        // enableDisableDrawer.
        enableDisableDrawer(DrawerLayout.LOCK_MODE_UNLOCKED);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Requires the drawer field set in onCreate's non-web-view branch.
            drawer.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True whenever an active network is reported, even one without internet access.
        return cm.getActiveNetworkInfo() != null;
    }

    public void deviceId() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait ...");
        progressDialog.setCancelable(false);

        // Posted on every onCreate with the stored employee code and the current device token.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://portal.example/api/ekarmic/api/push/notification",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Toast.makeText(MainActivity.this, "", Toast.LENGTH_SHORT).show();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Dismissing the progress dialog
                        progressDialog.dismiss();
                        Log.i("rny", error.toString() + "su");

                        // Any network error, timeout or non-2xx status lands here and shows a
                        // toast.
                        Toast.makeText(MainActivity.this, "Something wrong", Toast.LENGTH_SHORT).show();
                    }

                }
        ) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("devicetoken", deviceToken);
                map.put("deviceid", "1234567");
                map.put("empid", empCode);

                return map;
            }
        };

        // Same policy as the login request: a 4,000,000 ms (about 66.7 minute) timeout with no
        // retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(4000000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
