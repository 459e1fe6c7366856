/*
 * Fetches the party's outstanding bills from a remote API, lists them, and shows the summed bill
 * amounts and paid amounts. onCreate loads the dealer and party id from SharedData and starts
 * GetBillsTask. That task blocks the screen with a progress dialog, posts both values as a form
 * off the UI thread, and turns each entry of the reply's data array into a BillsData.
 * onPostExecute then binds arr_bills to the list, totals the two columns, and shows an alert only
 * when the request or the parsing failed.
 */
package com.tallavio.cerealretailer;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallavio.cerealretailer.adapter.BillListAdapter;
import com.tallavio.cerealretailer.models.BillsData;
import com.tallavio.cerealretailer.utility.DBHelper;
import com.tallavio.cerealretailer.utility.ServiceHandler;
import com.tallavio.cerealretailer.utility.SharedData;
import com.tallavio.cerealretailer.utility.UtilityCode;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class OutStandingActivity extends AppCompatActivity {
    ListView lstData;
    ProgressDialog pDialog;
    DBHelper dbHelper;
    SharedData sharedData;
    int success=0;
    String message = "", roots = "", party_id = "", dealer = "";
    /**
     * Written by doInBackground and read in onPostExecute, which AsyncTask runs after the
     * background step ends.
     */
    ArrayList<BillsData> arr_bills = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_standing);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sharedData = new SharedData(getApplicationContext());
        lstData = findViewById(R.id.lstData);
        dealer = sharedData.getStringData(SharedData.KEY_DEALER);
        // Must be read before execute(), because doInBackground sends them as the party_id and
        // dealer form fields.
        party_id = sharedData.getStringData(SharedData.KEY_ID);
        new GetBillsTask().execute();
    }

    class GetBillsTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user cannot dismiss the dialog; only onPostExecute closes it.
            pDialog = new ProgressDialog(OutStandingActivity.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Loading..");
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            FormBody formBody = new FormBody.Builder()
                    .add("party_id", party_id)
                    .add("dealer", dealer)
                    .build();
            // A failure at any point stops parsing. The bills added so far are dropped, and an
            // alert asks the user to try again.
            try
            {
                String root = "https://api.example/cereal/party_api/v1/outstanding";
                ServiceHandler sh = new ServiceHandler();
                String result = sh.makeServiceCall(root, ServiceHandler.POST, formBody);
                Log.d("RESPONSE", result);
                JSONObject jResult = new JSONObject(result);
                // A reply without a "data" array throws here and leaves the list empty.
                JSONArray bills = jResult.getJSONArray("data");
                for (int i = 0; i < bills.length(); i++)
                {
                    BillsData bill = new BillsData();
                    JSONObject obj = bills.getJSONObject(i);
                    // Amount and paid stay as the server's strings and are parsed only when the
                    // totals are computed.
                    bill.setAmount(obj.getString("amount"));
                    bill.setBill_id(obj.getString("bill_id"));
                    bill.setBill_date(obj.getString("bill_date"));
                    bill.setOld_paid(obj.getString("paid"));
                    arr_bills.add(bill);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                arr_bills.clear();
                message = "Please try again later!!!";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pDialog.dismiss();
            // Bills appear in the same order as the entries of the reply's array.
            BillListAdapter adapter = new BillListAdapter(getApplicationContext(), arr_bills);
            lstData.setAdapter(adapter);
            // An empty list gives totals of 0.00. An amount or paid value that does not parse, such
            // as a blank one, adds nothing, as the list shows it empty.
            double totalAmount = 0, totalPaid = 0;
            // Sums each bill in turn: amounts "100" and "50.5" with paid values "60" and "" give
            // totals of 150.5 and 60.
            for (int i = 0; i < arr_bills.size(); i++){
                try {
                    totalAmount += Double.valueOf(arr_bills.get(i).getAmount());
                } catch (Exception nw) {
                }
                try {
                    totalPaid += Double.valueOf(arr_bills.get(i).getOld_paid());
                } catch (Exception nw) {
                }
            }
            ((TextView)findViewById(R.id.lblTotalAmount)).setText("₹ "+String.format("%.2f", totalAmount));
            ((TextView)findViewById(R.id.lblTotalPaid)).setText("₹ " + String.format("%.2f", totalPaid));
            // Only the catch block sets message, so a successful reply with no bills shows an
            // empty list and no alert.
            if (!message.isEmpty()) {
                UtilityCode.buildAlertMessage(OutStandingActivity.this, message);
            }
        }
    }
}
