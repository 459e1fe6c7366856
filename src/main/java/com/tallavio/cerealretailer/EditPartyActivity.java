/*
 * Shows the stored retailer party profile in editable fields and posts the edited values to the
 * backend. onCreate parses the cached user JSON from SharedData into a PartyData and fills the
 * form. Save validates the form, copies the field text into activity fields and asks for
 * confirmation. UpdatePartyTask then posts those fields and reads back `success` and `message`. On
 * success the same cached JSON object is updated and saved again, so reopening the screen shows
 * the new values.
 */
package com.tallavio.cerealretailer;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tallavio.cerealretailer.models.PartyData;
import com.tallavio.cerealretailer.utility.SharedData;
import com.tallavio.cerealretailer.utility.Validation;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class EditPartyActivity extends AppCompatActivity {

    /**
     * Only txtPCode is never validated or read back on Save; the posted party id comes from `pid`,
     * which is taken from the parsed profile.
     */
    EditText txtPCode, txtPName, txtPGST, txtAddress1, txtAddress2, txtAddress3, txtStreet, txtContact, txtMobile1, txtMobile2;
    Button btnSave;

    /**
     * Parsed cached profile, kept so onPostExecute can change it in place and write it back to
     * SharedData.
     */
    JSONObject party;
    PartyData partyData = new PartyData();

    /**
     * Filled by UpdatePartyTask.doInBackground and read in onPostExecute; `success` starts at 0,
     * so a request that throws before parsing leads to the failure dialog.
     */
    String message = "";
    int success = 0;

    /**
     * Copies of the form taken on Save. The background task reads these instead of the EditTexts
     * because doInBackground runs off the UI thread.
     */
    String pid = "";
    String did = "";
    String name = "";
    String gst = "";
    String address1 = "";
    String address2 = "";
    String address3 = "";
    String street = "";
    String contact = "";
    String mobile1 = "";
    String mobile2 = "";

    ProgressDialog pDialog;

    SharedData sharedData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_party);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        sharedData = new SharedData(getApplicationContext());
        // First guess for the dealer id; it is replaced at the `dealer` key below when the cached
        // JSON has that key.
        did = sharedData.getStringData(SharedData.KEY_DEALER);

        String p_data = sharedData.getStringData(SharedData.KEY_USERDATA);

        txtPCode = findViewById(R.id.txtPCode);
        txtPName = findViewById(R.id.txtPName);
        txtPGST = findViewById(R.id.txtPGST);
        txtAddress1 = findViewById(R.id.txtAddress1);
        txtAddress2 = findViewById(R.id.txtAddress2);
        txtAddress3 = findViewById(R.id.txtAddress3);
        txtStreet = findViewById(R.id.txtStreet);
        txtContact = findViewById(R.id.txtContact);
        txtMobile1 = findViewById(R.id.txtMobile1);
        txtMobile2 = findViewById(R.id.txtMobile2);

        try {
            party = new JSONObject(p_data);

            // If `dealer` is missing, getString throws and every setter below is skipped, so `did`
            // keeps the SharedData value.
            did = party.getString("dealer");

            partyData.setParty_id(party.getString("party_id"));
            partyData.setParty_name(party.getString("party_name"));
            partyData.setStreet(party.getString("party_street"));
            partyData.setParty_address(party.getString("party_address"));
            partyData.setAddress2(party.getString("party_address_2"));
            partyData.setAddress3(party.getString("party_address_3"));
            partyData.setContact(party.getString("party_contact"));
            partyData.setMobile1(party.getString("party_mobile1"));
            partyData.setMobile2(party.getString("party_mobile2"));
            partyData.setGst(party.getString("party_gst"));
        } catch (Exception e) {
        }

        // A parse error above is swallowed, and setters that ran before the failure keep their
        // values. The form is filled from whatever partyData holds at that point.
        pid = partyData.getParty_id();
        txtPCode.setText(partyData.getParty_id());
        txtPName.setText(partyData.getParty_name());
        txtPGST.setText(partyData.getGst());
        txtAddress1.setText(partyData.getParty_address());
        txtAddress2.setText(partyData.getAddress2());
        txtAddress3.setText(partyData.getAddress3());
        txtStreet.setText(partyData.getStreet());
        txtContact.setText(partyData.getContact());
        txtMobile1.setText(partyData.getMobile1());
        txtMobile2.setText(partyData.getMobile2());

        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read only after every required field passes, so a failed check leaves
                // the previously captured values untouched.
                if (validation()) {
                    name = txtPName.getText().toString();
                    // GST is upper-cased before sending and before being written back to the
                    // cache, so "ab12" is stored as "AB12".
                    gst = txtPGST.getText().toString().toUpperCase();
                    address1 = txtAddress1.getText().toString();
                    address2 = txtAddress2.getText().toString();
                    address3 = txtAddress3.getText().toString();
                    street = txtStreet.getText().toString();
                    contact = txtContact.getText().toString();
                    mobile1 = txtMobile1.getText().toString();
                    mobile2 = txtMobile2.getText().toString();

                    // The request is sent only after the user confirms; Cancel leaves the form and
                    // cached data as they are.
                    AlertDialog dialog = new AlertDialog.Builder(EditPartyActivity.this)
                            .setTitle("Update")
                            .setMessage("Do you want to change details ?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    new UpdatePartyTask().execute();
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).create();
                    dialog.show();
                }
            }
        });
    }

    /**
     * There is no early return, so Validation.hasText is called on every field even after one has
     * failed. The result is true only when all nine fields pass.
     */
    boolean validation() {
        boolean isValid = true;

        if (!Validation.hasText(txtPName)) {
            isValid = false;
        }
        if (!Validation.hasText(txtAddress1)) {
            isValid = false;
        }
        if (!Validation.hasText(txtAddress2)) {
            isValid = false;
        }
        if (!Validation.hasText(txtAddress3)) {
            isValid = false;
        }
        if (!Validation.hasText(txtStreet)) {
            isValid = false;
        }
        if (!Validation.hasText(txtPGST)) {
            isValid = false;
        }
        if (!Validation.hasText(txtContact)) {
            isValid = false;
        }
        if (!Validation.hasText(txtMobile1)) {
            isValid = false;
        }
        if (!Validation.hasText(txtMobile2)) {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Runs pre-execute and post-execute on the UI thread and the HTTP call on a worker thread,
     * sharing data with the activity only through its fields.
     */
    class UpdatePartyTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the user cannot interact with the form until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(EditPartyActivity.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Loading..");
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            OkHttpClient httpClient = new OkHttpClient();

            // Sends the party and dealer ids from the cached profile together with the nine edited
            // values as a form-encoded POST.
            FormBody formBody = new FormBody.Builder()
                    .add("pid", pid)
                    .add("did", did)
                    .add("name", name)
                    .add("gst", gst)
                    .add("address1", address1)
                    .add("address2", address2)
                    .add("address3", address3)
                    .add("street", street)
                    .add("contact", contact)
                    .add("mobile1", mobile1)
                    .add("mobile2", mobile2)
                    .build();

            String url = "https://www.backend.example/cereal/apis/v1/addpartydata";

            Request request = new Request.Builder().url(url).post(formBody).build();

            try {
                // The call is synchronous, which is allowed here because doInBackground is on a
                // worker thread.
                Response response = httpClient.newCall(request).execute();
                String result = response.body().string();
                Log.d("RESPONSE", result);

                JSONObject jResult = new JSONObject(result);
                // `success` is read before `message`, so if `message` is missing, `success` may
                // already be 1 while `message` keeps its old value.
                success = jResult.getInt("success");
                message = jResult.getString("message");

            } catch (Exception e) {
                // Network and JSON errors are only logged; `success` and `message` keep whatever
                // they held before.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            pDialog.dismiss();

            // Only exactly 1 counts as success; any other value, including the default 0, takes
            // the else branch.
            if (success == 1) {
                try {
                    // Writes the edited values into the cached JSON under the same keys onCreate
                    // reads. Party id and dealer are left as they were.
                    party.put("party_gst", gst);
                    party.put("party_name", name);
                    party.put("party_contact", contact);
                    party.put("party_mobile1", mobile1);
                    party.put("party_mobile2", mobile2);
                    party.put("party_address", address1);
                    party.put("party_address_2", address2);
                    party.put("party_address_3", address3);
                    party.put("party_street", street);
                    // If any put throws, this save is skipped, but the success dialog is still
                    // shown.
                    sharedData.addStringData(SharedData.KEY_USERDATA, party.toString());
                } catch (Exception ex) {

                }
                // Shows the server's message. OK closes the screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(EditPartyActivity.this);
                builder.setTitle("Update Details").
                        setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                AlertDialog alert1 = builder.create();
                alert1.show();
            } else {
                // Failure uses a fixed text instead of the server message and also closes the
                // screen on OK.
                AlertDialog.Builder builder = new AlertDialog.Builder(EditPartyActivity.this);
                builder.setTitle("Update Details").setMessage("Please try again later!!!").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                AlertDialog alert1 = builder.create();
                alert1.show();
            }
        }
    }
}
