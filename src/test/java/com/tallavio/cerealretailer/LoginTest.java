/*
 * Exercises sign-in from the login screen through the one-time code screen. Most tests get the
 * verify intent from Flow.login and read its otp and userdata extras. They then check the backend
 * log, the local product table, the saved session values, and the alerts or field errors that bad
 * input produces.
 */
package com.tallavio.cerealretailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.tallavio.cerealretailer.models.ProductsData;
import com.tallavio.cerealretailer.utility.DBHelper;
import com.tallavio.cerealretailer.utility.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Log in, then verify the one-time code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginStoresProductsAndAsksForTheCode() throws Exception {
        Intent verify = Flow.login("9000000001", "P100");

        String log = Flow.backendLog();
        // The code in the backend log must match the otp extra, so the log and the intent are
        // checked against each other.
        assertTrue(log.contains("code " + verify.getStringExtra("otp") + " for party P100"));
        assertTrue(log.contains("/authretailer HTTP/1.1\" over https"));
        assertTrue(verify.getStringExtra("userdata").contains("\"dealer\":\"D1\""));
        // Login also fills the local product table. The NON BRANDED category with an empty filter
        // returns three items, the first being Wheat Flakes at 120.
        ArrayList<ProductsData> products = new DBHelper(RuntimeEnvironment.getApplication()).getAllProducts("NON BRANDED", "");
        assertEquals(3, products.size());
        assertEquals("Wheat Flakes", products.get(0).getProd_name());
        assertEquals("120", products.get(0).getPrice());
    }

    @Test
    public void wrongPartyIdOrAFailedRequestShowsAnAlert() {
        LoginActivity login = Flow.clickLogin("9000000001", "P200");
        // The reply arrives asynchronously, so the test waits for the alert to appear before
        // reading its message.
        Flow.await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);

        assertEquals("Invalid phone number or party id", Flow.alertMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        Flow.offline(() -> {
            LoginActivity offline = Flow.clickLogin("9000000001", "P100");
            // The earlier Invalid alert stays the latest dialog until the new one appears. The
            // wait therefore matches on the message text rather than on any dialog.
            Flow.await(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                    && Flow.alertMessage().startsWith("Please"));
            assertEquals("Please try again later!!!", Flow.alertMessage());
            assertNull(shadowOf(offline).getNextStartedActivity());
        });
    }

    @Test
    public void emptyFieldIsMarkedAndNothingIsSent() {
        // A password of a single space counts as empty. The field is marked Required and no dialog
        // appears, so no request was made.
        LoginActivity login = Flow.clickLogin("9000000001", " ");

        assertEquals("Required", ((EditText) login.findViewById(R.id.txtPassword)).getError());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rightCodeSavesTheSessionAndNextLoginIsPrefilled() {
        Flow.signIn("9000000001", "P100");

        SharedData shared = new SharedData(RuntimeEnvironment.getApplication());
        assertEquals("D1", shared.getStringData(SharedData.KEY_DEALER));
        assertTrue(shared.getStringData(SharedData.KEY_USERDATA).contains("Sharma Stores"));
        // A new login screen reads the saved session back into both fields.
        LoginActivity login = Flow.open(LoginActivity.class);
        assertEquals("9000000001", Flow.text(login, R.id.txtUsername));
        assertEquals("P100", Flow.text(login, R.id.txtPassword));
    }

    @Test
    public void wrongOrEmptyCodeIsRefused() {
        Intent verify = Flow.login("9000000001", "P100");
        VerifyOTPActivity screen = Robolectric.buildActivity(VerifyOTPActivity.class, verify).setup().get();
        EditText code = screen.findViewById(R.id.txtOtp);

        code.setText("");
        screen.findViewById(R.id.btnVerify).performClick();
        assertEquals("Required", code.getError());
        // Appending a digit guarantees a code that differs from the one that was sent.
        code.setText(verify.getStringExtra("otp") + "9");
        screen.findViewById(R.id.btnVerify).performClick();
        assertEquals("Wrong code", code.getError());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The stored id stays an empty string, so a refused code saves no session.
        assertEquals("", new SharedData(RuntimeEnvironment.getApplication()).getStringData(SharedData.KEY_ID));
    }
}
