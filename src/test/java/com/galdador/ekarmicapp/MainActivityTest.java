/*
 * Robolectric tests of MainActivity with an employee already signed in. setUp writes E1002's code,
 * password and name into preferences, starts a PortalStub, launches the activity and runs the main
 * looper so the first screen is committed. The helpers read the fragment in R.id.container and
 * pick drawer items. They check the fragment's class, the URL its WebView last loaded and
 * Constants.HOME_INDICATOR together.
 */
package com.galdador.ekarmicapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.galdador.ekarmicapp.fragment.Fragment_GPF;
import com.galdador.ekarmicapp.fragment.Fragment_Salary;
import com.galdador.ekarmicapp.fragment.Fragment_leave_recived;
import com.galdador.ekarmicapp.fragment.Fragment_leave_sent;
import com.galdador.ekarmicapp.fragment.WebViewFragment;
import com.galdador.ekarmicapp.utils.Constants;
import com.galdador.ekarmicapp.utils.PrefManager;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;
import java.time.Duration;

import stubs.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private PortalStub portal;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        portal = Portal.start(Path.of("stubs/employees.csv"));
        // Preferences must be written before launch, because the header and the page addresses are
        // expected to show E1002 and Ravi Kumar.
        PrefManager prefManager = new PrefManager(RuntimeEnvironment.getApplication());
        prefManager.setEmpID("E1002");
        prefManager.setPass("ravi@123");
        prefManager.setEmpName("Ravi Kumar");
        activity = Robolectric.setupActivity(MainActivity.class);
        // Runs queued main-thread work, such as the first fragment transaction, so shown() finds
        // the screen.
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    private static String page(String name) {
        // Must match WebViewFragment.PAGES plus the page name, e.g. page("empgpf") gives
        // .../AndroidPage/empgpf.aspx?Empcode=E1002.
        return "http://portal.example/app/karmic/AndroidPage/" + name + ".aspx?Empcode=E1002";
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Fragment choose(int itemId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        // Idling lets the fragment transaction from the menu action finish before the container is
        // read.
        shadowOf(getMainLooper()).idle();
        return shown();
    }

    private void assertShows(Class<?> screen, String url, Fragment fragment) {
        assertEquals(screen, fragment.getClass());
        assertEquals(url, shadowOf((WebView) fragment.getView()).getLastLoadedUrl());
        // HOME_INDICATOR is set in onResume and must be true exactly when the Salary screen shows.
        assertEquals(screen == Fragment_Salary.class, Constants.HOME_INDICATOR);
    }

    @Test
    public void headerGreetsEmployeeAndDeviceIsRegistered() throws Exception {
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(" Welcome  Ravi Kumar", ((TextView) header.findViewById(R.id.tvEmpName)).getText().toString());
        assertEquals(" Emp Code   E1002", ((TextView) header.findViewById(R.id.tvEmpCode)).getText().toString());
        // The registration reaches PortalStub's push/notification handler, which stores the token
        // under the employee code.
        Portal.await(() -> portal.devices.containsKey("E1002"));
        assertEquals("deviceToken", portal.devices.get("E1002"));
        assertShows(Fragment_Salary.class, page("empsalary"), shown());
    }

    @Test
    public void drawerButtonTogglesAndEachItemShowsItsScreen() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's drawer toggle is found as its ImageButton child. The loop keeps the last
        // one, and if none is found the click throws.
        View menuButton = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) menuButton = toolbar.getChildAt(i);
        }
        menuButton.performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        menuButton.performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // Items map to screens as the activity wires them, e.g. R.id.Leave_recived gives
        // Fragment_leave_sent with empleavesent.aspx.
        assertShows(Fragment_GPF.class, page("empgpf"), choose(R.id.GPFStatement));
        assertShows(Fragment_leave_sent.class, page("empleavesent"), choose(R.id.Leave_recived));
        assertShows(Fragment_leave_recived.class, page("empleaverecived"), choose(R.id.Leave_send));
        assertShows(WebViewFragment.class, page("empteamleaves"), choose(R.id.Leave_requestrecive));
        assertShows(WebViewFragment.class, page("empleavereport"), choose(R.id.Leave_report));
        assertShows(Fragment_Salary.class, page("empsalary"), choose(R.id.SalaryStatement));
    }

    /**
     * Advances time in 16 ms frames, 1.6 s in all, calling computeScroll each frame so the
     * drawer's open or close animation reaches its end.
     */
    private void settle(DrawerLayout drawer) {
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void logOutClearsCredentialsAndReturnsToSignIn() {
        choose(R.id.logout);
        SharedPreferences saved = activity.getSharedPreferences("ekarmic", 0);
        // A null value would concatenate as "null", so this passes only if logout stored an empty
        // string under both empID and pass.
        assertEquals("", saved.getString("empID", null) + saved.getString("pass", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromAnotherScreenReturnsHome() {
        // Leaving home first makes HOME_INDICATOR false, so the check after back proves the Salary
        // screen resumed.
        choose(R.id.GPFStatement);
        assertFalse(Constants.HOME_INDICATOR);
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertShows(Fragment_Salary.class, page("empsalary"), shown());
    }
}
