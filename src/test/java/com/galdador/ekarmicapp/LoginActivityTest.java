/*
 * Robolectric tests of LoginActivity against a PortalStub serving stubs/employees.csv, reached
 * through the HTTP proxy properties that Portal.start sets. Each test drives the form through
 * enter, which fills the three fields, taps Enter and waits for a toast. It then checks the toast,
 * the field errors, the started activity and the saved preferences. The tests expect permission
 * requests at start, and a dialog only when request code 100 comes back cancelled.
 */
package com.galdador.ekarmicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

import stubs.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private PortalStub portal;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        portal = Portal.start(Path.of("stubs/employees.csv"));
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private String saved(String key) {
        return activity.getSharedPreferences("ekarmic", Context.MODE_PRIVATE).getString(key, null);
    }

    private void enter(String empCode, String pass, String dob) throws InterruptedException {
        // Clearing the last toast first makes the wait below end on the toast caused by this tap,
        // not on an earlier one.
        ShadowToast.reset();
        field(R.id.edAdminUsername).setText(empCode);
        field(R.id.adminId).setText(pass);
        field(R.id.dob).setText(dob);
        activity.findViewById(R.id.btnEnter).performClick();
        // Gives up silently after about ten seconds, so a missing toast shows up as a failed
        // assertion.
        Portal.await(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void startShowsFormAndAsksForMissingPermissions() {
        assertEquals("Emp code", field(R.id.edAdminUsername).getHint().toString());
        assertEquals("Password", field(R.id.adminId).getHint().toString());
        assertEquals("DOB (dd/MM/yyyy)", field(R.id.dob).getHint().toString());
        assertEquals("Enter", ((Button) activity.findViewById(R.id.btnEnter)).getText().toString());
        // The storage request is seen as a started permission intent carrying its names extra. The
        // location request is seen as the last recorded permission request.
        Intent storage = shadowOf(activity).getNextStartedActivity();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                storage.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void signInSavesEmployeeAndOpensMain() throws Exception {
        // Drops intents started during setup, such as the permission request, so
        // getNextStartedActivity returns what the sign-in starts.
        shadowOf(activity).clearNextStartedActivities();
        enter("E1001", "asha@123", "14/03/1985");
        assertEquals("Login successfully", ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Asha Verma", main.getStringExtra("empName"));
        assertEquals("E1001", main.getStringExtra("empCode"));
        // Joins the three saved values with spaces: code E1001, password asha@123, name Asha
        // Verma.
        assertEquals("E1001 asha@123 Asha Verma", saved("empID") + " " + saved("pass") + " " + saved("empName"));
        // The concatenation is empty only if all three fields were cleared after success.
        assertEquals("", field(R.id.edAdminUsername).getText() + "" + field(R.id.adminId).getText() + field(R.id.dob).getText());
    }

    @Test
    public void refusalAndNetworkErrorAreShownAndNothingSaved() throws Exception {
        shadowOf(activity).clearNextStartedActivities();
        // PortalStub accepts only a row whose code, DOB and password all match, so a wrong
        // password gets its Invalid credentials reply.
        enter("E1001", "wrong", "14/03/1985");
        assertEquals("Invalid credentials", ShadowToast.getTextOfLatestToast());
        // With the server stopped, the proxy port refuses connections, so the next request fails
        // at the network level.
        portal.stop();
        enter("E1001", "asha@123", "14/03/1985");
        assertEquals("Someting worng", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(saved("empID"));
    }

    @Test
    public void formChecksSendNothing() throws Exception {
        shadowOf(activity).clearNextStartedActivities();
        // Each empty field must get its own error text; the shared toast is checked for a missing
        // code and a missing DOB.
        enter("", "asha@123", "14/03/1985");
        assertEquals("Please Enter Emp code", field(R.id.edAdminUsername).getError().toString());
        assertEquals("Please fill requred data", ShadowToast.getTextOfLatestToast());
        enter("E1001", "", "14/03/1985");
        assertEquals("Please Enter Valid Password", field(R.id.adminId).getError().toString());
        enter("E1001", "asha@123", "");
        assertEquals("Please Enter DOB", field(R.id.dob).getError().toString());
        assertEquals("Please fill requred data", ShadowToast.getTextOfLatestToast());
        // With no active network, the tap must give the internet toast and start nothing.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        enter("E1001", "asha@123", "14/03/1985");
        assertEquals("Please check your internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void onlyAFailedUpdateShowsTheDialog() {
        // Only request code 100 with RESULT_CANCELED may open the Update Failed dialog; a success
        // on 100 and a cancel on 101 must not.
        shadowOf(activity).callOnActivityResult(100, Activity.RESULT_OK, null);
        shadowOf(activity).callOnActivityResult(101, Activity.RESULT_CANCELED, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(activity).callOnActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals("Update Failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
