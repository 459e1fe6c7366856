/*
 * Loads the signed-in party's orders from a remote API and lists them, then opens a detail screen
 * when one is tapped. onCreate reads the dealer and party id from SharedData and starts
 * GetOrderTasks. That task shows a blocking progress dialog, posts both values as a form in the
 * background, and parses the JSON reply into Order objects with their item lists. Back on the UI
 * thread it binds arr_orders to the list. The background step only writes arr_orders and message,
 * and onPostExecute reads them after the request has finished.
 */
package com.tallavio.cerealretailer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallavio.cerealretailer.adapter.OrdersListAdapter;
import com.tallavio.cerealretailer.models.Order;
import com.tallavio.cerealretailer.models.ProductsData;
import com.tallavio.cerealretailer.utility.DBHelper;
import com.tallavio.cerealretailer.utility.ServiceHandler;
import com.tallavio.cerealretailer.utility.SharedData;
import com.tallavio.cerealretailer.utility.UtilityCode;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListActivity extends AppCompatActivity {
    ListView lstData;
    ProgressDialog pDialog;
    DBHelper dbHelper;
    SharedData sharedData;
    int success=0;
    String message = "", roots = "", party_id = "", dealer = "";
    /**
     * Filled only by the background task and read afterwards by the adapter and the click handler,
     * so a row's list position is its index here.
     */
    ArrayList<Order> arr_orders = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);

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

        lstData = findViewById(R.id.lstData);
        sharedData = new SharedData(getApplicationContext());
        // Both values must be loaded before the task starts, because doInBackground sends them as
        // the form fields party_id and dealer.
        dealer = sharedData.getStringData(SharedData.KEY_DEALER);
        party_id = sharedData.getStringData(SharedData.KEY_ID);

        new GetOrderTasks().execute();
    }

    class GetOrderTasks extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request; the user cannot cancel the dialog, so the
            // screen stays blocked until onPostExecute dismisses it.
            pDialog = new ProgressDialog(OrderListActivity.this);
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
            // Any exception (network, missing key, non-numeric price) stops parsing at that point.
            // The orders added so far are dropped, and onPostExecute shows an alert instead.
            try
            {
                String root = "https://api.example/cereal/party_api/v1/orders";
                ServiceHandler sh = new ServiceHandler();
                String result = sh.makeServiceCall(root, ServiceHandler.POST, formBody);
                Log.d("RESPONSE", result);
                JSONObject jResult = new JSONObject(result);
                // A reply without a "data" array throws here, so no orders are shown and the alert
                // appears.
                JSONArray orders = jResult.getJSONArray("data");
                for (int i = 0; i < orders.length(); i++)
                {
                    Order orderData = new Order();
                    JSONObject obj = orders.getJSONObject(i);
                    orderData.setOrder_id(obj.getString("id"));
                    orderData.setStatus(obj.getString("order_status"));
                    // Date and time are joined with one space into a single display string.
                    orderData.setDate_time(obj.getString("order_date") + " " + obj.getString("order_time"));
                    orderData.setBill_details(obj.getString("bill_details"));
                    JSONArray jProducts = obj.getJSONArray("items");
                    ArrayList<ProductsData> products = new ArrayList<>();
                    double amount = 0;
                    for (int p = 0; p < jProducts.length(); p++)
                    {
                        JSONObject prod = jProducts.getJSONObject(p);
                        ProductsData productsData = new ProductsData();
                        productsData.setCat_id(prod.getString("cat_id"));
                        productsData.setCat_name(prod.getString("c_name"));
                        productsData.setPackaging(prod.getString("packaging"));
                        productsData.setQty(prod.getString("quantity"));
                        productsData.setProd_id(prod.getString("item_id"));
                        productsData.setProd_name(prod.getString("p_name"));
                        double price = Double.valueOf(prod.getString("price"));
                        double qty1 = Double.valueOf(prod.getString("quantity"));
                        // The price is stored as the parsed double's text, so "40" becomes "40.0".
                        productsData.setPrice(""+price);
                        // The order total adds each item's price once and does not use the
                        // quantity: items priced 40 and 25.5 with quantities 3 and 2 give 65.5.
                        amount += Double.valueOf(prod.getString("price"));
                        products.add(productsData);
                    }
                    // An order whose items array is empty gets "0.0".
                    orderData.setOrder_amount(amount+"");
                    orderData.setData(products);
                    arr_orders.add(orderData);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                arr_orders.clear();
                message = "Please try again later!!!";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pDialog.dismiss();
            // Built only after the task finishes, so the adapter sees every parsed order, or none
            // after a failure.
            OrdersListAdapter adapter = new OrdersListAdapter(getApplicationContext(), arr_orders);
            lstData.setAdapter(adapter);
            if (!message.isEmpty()) {
                UtilityCode.buildAlertMessage(OrderListActivity.this, message);
            }
            lstData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The chosen order is passed through a static field rather than the Intent, so
                    // it must be set before startActivity. Position i indexes arr_orders because
                    // the adapter was built from that same list.
                    OrderDetailActivity.orderData = arr_orders.get(i);
                    Intent intent = new Intent(getApplicationContext(), OrderDetailActivity.class);
                    intent.putExtra("VIEW", false);
                    startActivity(intent);
                }
            });
        }
    }
}
