/*
 * Robolectric tests for the birthday flow. BdayActivity must show the message extra it was started
 * with and open EmpListActivity on tap. EmpListActivity must list only the employees whose
 * birthday is today, as served by a PortalStub built from a CSV written for the test.
 */
package com.galdador.ekarmicapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stubs.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class BdayActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsMessageAndTapOpensEmployeeList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BdayActivity.class)
                .putExtra("message", "Happy birthday, Asha!");
        BdayActivity activity = Robolectric.buildActivity(BdayActivity.class, intent).setup().get();
        assertEquals("Happy birthday, Asha!", ((TextView) activity.findViewById(R.id.mywidget)).getText().toString());
        activity.findViewById(R.id.tvclicked).performClick();
        assertEquals(EmpListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void employeeListShowsTodaysBirthdaysOnly() throws Exception {
        DateTimeFormatter dob = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        Path csv = folder.newFile("employees.csv").toPath();
        // One employee born today and one born tomorrow, in the dd/MM/yyyy form PortalStub parses.
        // Its birthdays call compares month and day only, so just Kiran Rao comes back.
        Files.writeString(csv, "EmpCode,EmpName,DOB,Password\n"
                + "E2001,Kiran Rao," + LocalDate.now().format(dob) + ",k\n"
                + "E2002,Lata Iyer," + LocalDate.now().plusDays(1).format(dob) + ",l\n");
        PortalStub portal = Portal.start(csv);
        try {
            EmpListActivity activity = Robolectric.setupActivity(EmpListActivity.class);
            RecyclerView list = activity.findViewById(R.id.exhibitor_rec_Layout_productwise);
            // Waits up to ten seconds, running the main looper, until the adapter has rows; a
            // timeout falls through to the assertions.
            Portal.await(() -> list.getAdapter().getItemCount() > 0);
            // Without measure and layout the RecyclerView creates no child views, so getChildCount
            // would be 0.
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            assertEquals(1, list.getChildCount());
            assertEquals("Kiran Rao", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
            assertEquals("E2001", ((TextView) list.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
            assertEquals(1, list.getItemDecorationCount());
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            portal.stop();
        }
    }
}
