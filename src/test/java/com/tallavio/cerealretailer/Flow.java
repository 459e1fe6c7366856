package com.tallavio.cerealretailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tallavio.cerealretailer.utility.SharedData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Test helper: drives the app's own screens as a user would, against the backend stand-in.
 */
class Flow {

    /** Runs the main looper until the condition holds, for background tasks to come back. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the manifest's launcher screen, types phone and party id and clicks Login. */
    static LoginActivity clickLogin(String phone, String partyId) {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        type(login, R.id.txtUsername, phone);
        type(login, R.id.txtPassword, partyId);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Logs in and returns the VerifyOTPActivity intent that the login screen started. */
    static Intent login(String phone, String partyId) {
        LoginActivity login = clickLogin(phone, partyId);
        await(() -> login.isFinishing());
        Intent verify = shadowOf(login).getNextStartedActivity();
        assertEquals(VerifyOTPActivity.class.getName(), verify.getComponent().getClassName());
        return verify;
    }

    /**
     * Opens the AddItemActivity that the caller started, types the quantities into its first
     * rows, clicks its add button and hands the result back to the caller.
     */
    static void addItems(Activity caller, String... quantities) {
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        AddItemActivity items = Robolectric.buildActivity(AddItemActivity.class, started).setup().get();
        for (int row = 0; row < quantities.length; row++) {
            type(items, row * 10 + 3, quantities[row]);
        }
        items.findViewById(R.id.btnAdd).performClick();
        assertEquals(333, shadowOf(items).getResultCode());
        shadowOf(caller).receiveResult(started, 333, shadowOf(items).getResultIntent());
    }

    /** Clicks the given button of the newest support alert dialog. */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the newest alert dialog. */
    static String alertMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The texts of the TextViews in row position of the list. */
    static String row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    static String texts(View view) {
        if (view.getVisibility() == View.GONE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** What the backend stand-in has logged so far: its codes and each request's scheme. */
    static String backendLog() throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/run/backend.log")));
    }

    /** Runs the steps with every https request sent to a proxy that refuses connections. */
    static void offline(Runnable steps) {
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", "9");
        try {
            steps.run();
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    /** Logs in and types the stand-in's code, leaving the session saved. */
    static void signIn(String phone, String partyId) {
        Intent verify = login(phone, partyId);
        VerifyOTPActivity screen = Robolectric.buildActivity(VerifyOTPActivity.class, verify).setup().get();
        type(screen, R.id.txtOtp, verify.getStringExtra("otp"));
        screen.findViewById(R.id.btnVerify).performClick();
        assertNotNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(partyId, new SharedData(RuntimeEnvironment.getApplication()).getStringData(SharedData.KEY_ID));
    }
}
