/*
 * Robolectric tests that sign in through the real login and code screens using Flow, then drive
 * the outstanding-bills and edit-details screens against the backend the tests run with. Each test
 * starts with Flow.signIn, which leaves the party's session in shared preferences, where the
 * screens read it. outstanding() waits for the list adapter because bills arrive from a background
 * fetch. The edit tests also check the backend log and the session JSON saved afterwards.
 */
package com.tallavio.cerealretailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.tallavio.cerealretailer.utility.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Outstanding bills and editing the party's details. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Opens the outstanding screen and waits for its bills to come back. */
    static OutStandingActivity outstanding() {
        OutStandingActivity bills = Flow.open(OutStandingActivity.class);
        ListView list = bills.findViewById(R.id.lstData);
        // await returns once any adapter is set. The offline case relies on this too, since it
        // expects an empty list rather than a timeout.
        Flow.await(() -> list.getAdapter() != null);
        return bills;
    }

    @Test
    public void outstandingListsTheBillsWithTheirTotals() {
        Flow.signIn("9000000001", "P100");
        OutStandingActivity bills = outstanding();
        ListView list = bills.findViewById(R.id.lstData);

        assertEquals(2, list.getCount());
        // Flow.row joins the visible TextViews, each followed by a bar. The columns are bill id,
        // date, amount and paid amount.
        assertEquals("B-501|02/11/2026|1500.00|500.00|", Flow.row(list, 0));
        assertEquals("B-502|20/11/2026|820.50|0.00|", Flow.row(list, 1));
        // The totals add up the rows: 1500.00 + 820.50 = 2320.50 for amount, and 500.00 + 0.00 =
        // 500.00 for paid.
        assertEquals("₹ 2320.50", Flow.text(bills, R.id.lblTotalAmount));
        assertEquals("₹ 500.00", Flow.text(bills, R.id.lblTotalPaid));
    }

    @Test
    public void blankPaidCountsAsNothingAndAFailedFetchShowsNoBills() {
        Flow.signIn("9000000003", "P300");
        OutStandingActivity bills = outstanding();
        // This bill's paid column is empty, yet the total paid reads 0.00, so a blank counts as
        // zero.
        assertEquals("B-701|12/12/2026|640.00||", Flow.row(bills.findViewById(R.id.lstData), 0));
        assertEquals("₹ 640.00", Flow.text(bills, R.id.lblTotalAmount));
        assertEquals("₹ 0.00", Flow.text(bills, R.id.lblTotalPaid));

        // Inside offline every https request goes to a proxy that refuses connections, so the
        // fetch fails. The screen must still set an empty list and show the retry alert.
        Flow.offline(() -> {
            assertEquals(0, ((ListView) outstanding().findViewById(R.id.lstData)).getCount());
            assertEquals("Please try again later!!!", Flow.alertMessage());
        });
    }

    @Test
    public void editedDetailsAreSentSavedAndReturnedAtTheNextLogin() throws Exception {
        Flow.signIn("9000000003", "P300");
        EditPartyActivity edit = Flow.open(EditPartyActivity.class);
        assertEquals("Patel Kirana", Flow.text(edit, R.id.txtPName));
        assertEquals("9000000023", Flow.text(edit, R.id.txtMobile2));

        // The ampersand checks that the character survives both the form post and the JSON saved
        // afterwards.
        Flow.type(edit, R.id.txtPName, "Patel Kirana & Sons");
        Flow.type(edit, R.id.txtStreet, "Hill Road");
        edit.findViewById(R.id.btnSave).performClick();
        // Save first shows a confirmation dialog, and only its positive button sends the update.
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
        // The latest dialog may still be the confirmation, so the wait also checks that the
        // message starts with Details.
        Flow.await(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && Flow.alertMessage().startsWith("Details"));

        assertEquals("Details of P300 updated", Flow.alertMessage());
        // The log line shows that the update went to the addpartydata endpoint over https.
        assertTrue(Flow.backendLog().contains("/addpartydata HTTP/1.1\" over https"));
        String saved = new SharedData(RuntimeEnvironment.getApplication()).getStringData(SharedData.KEY_USERDATA);
        assertTrue(saved, saved.contains("\"party_name\":\"Patel Kirana & Sons\"") && saved.contains("\"party_street\":\"Hill Road\""));
        // A fresh login returning the edited fields shows that the server kept the change, not
        // only the local session copy.
        String next = Flow.login("9000000003", "P300").getStringExtra("userdata");
        assertTrue(next, next.contains("\"party_name\":\"Patel Kirana & Sons\"") && next.contains("\"party_street\":\"Hill Road\""));
    }

    @Test
    public void emptyFieldIsMarkedAndARefusalSaysTryLater() {
        Flow.signIn("9000000001", "P100");
        EditPartyActivity edit = Flow.open(EditPartyActivity.class);
        // An empty address line must stop the save with Required and open no alert.
        Flow.type(edit, R.id.txtAddress3, "");
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals("Required", ((EditText) edit.findViewById(R.id.txtAddress3)).getError());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        SharedData shared = new SharedData(RuntimeEnvironment.getApplication());
        // Replacing the dealer value D1 with D9 in the saved user JSON makes the next save carry a
        // dealer the test expects the server to refuse.
        shared.addStringData(SharedData.KEY_USERDATA, shared.getStringData(SharedData.KEY_USERDATA).replace("\"D1\"", "\"D9\""));
        // The screen is reopened so that it reads the altered session.
        edit = Flow.open(EditPartyActivity.class);
        edit.findViewById(R.id.btnSave).performClick();
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
        Flow.await(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && Flow.alertMessage().startsWith("Please"));
        assertEquals("Please try again later!!!", Flow.alertMessage());
    }
}
