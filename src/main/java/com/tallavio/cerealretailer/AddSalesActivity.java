/*
 * Shows the order being built for the customer stored in SharedData and submits it to a remote
 * endpoint. The add button opens AddItemActivity for a result. onActivityResult splits the
 * returned delimited string into ProductsData entries in a static list, then rebuilds the list
 * adapter and the total. Tapping an entry offers to delete it. Saving flattens the list into a
 * comma-separated `items` string, which SubmitTask posts with OkHttp off the main thread. The task
 * reports back through the shared success and message fields, and the list is cleared only after a
 * successful reply.
 */
package com.tallavio.cerealretailer;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallavio.cerealretailer.adapter.AddSaleListAdapter;
import com.tallavio.cerealretailer.models.ProductsData;
import com.tallavio.cerealretailer.utility.DBHelper;
import com.tallavio.cerealretailer.utility.SharedData;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class AddSalesActivity extends AppCompatActivity {
    /**
     * Static, so the entries outlive this activity instance and show again on its next start
     * through onResume. They are cleared only after a successful submit.
     */
    public static ArrayList<ProductsData> arrayList = new ArrayList<>();
    AddSaleListAdapter adapter;
    Button btnAdd,btnAddOrder;
    DBHelper db;
    TextView lblTotal,lbl_pid;
    ListView lstnewSale;
    ProgressDialog progressDialog;
    SharedData sharedData;
    int success=0;
    String message = "";
    String user_id = "";
    String party_id = "";
    String items = "";
    String dealer = "";
    String SYNC = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sales);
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

        sharedData = new SharedData(this.getApplicationContext());
        db = new DBHelper(this.getApplicationContext());
        party_id = sharedData.getStringData(SharedData.KEY_ID);
        // The user id sent with every order is this fixed value, not a value read from SharedData.
        user_id = "ASELF";
        dealer = sharedData.getStringData(SharedData.KEY_DEALER);

            btnAdd = findViewById(R.id.btnAdd);
            lblTotal = findViewById(R.id.lblTotal);
            lbl_pid = findViewById(R.id.lbl_pid);
            lstnewSale = findViewById(R.id.lstnewSale);
            btnAddOrder = findViewById(R.id.btnAddOrder);
            btnAddOrder.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.VISIBLE);
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), AddItemActivity.class);
                    // Request code 333 is the value onActivityResult checks before it parses the
                    // returned data.
                    startActivityForResult(intent,333);
                }
            });

            lstnewSale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(AddSalesActivity.this);
                    alert.setTitle("Action");
                    alert.setMessage("Do you want to delete this item ?");
                    alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i1) {
                            btnAddOrder.setVisibility(View.VISIBLE);
                            btnAdd.setVisibility(View.VISIBLE);
                            // i is the tapped position, which matches the list index because the
                            // adapter is built directly on arrayList.
                            arrayList.remove(i);
                            adapter = new AddSaleListAdapter(getApplicationContext(), arrayList);
                            lstnewSale.setAdapter(adapter);
                            calculateTotal();
                            dialogInterface.dismiss();
                        }
                    });
                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i1) {

                        }
                    });
                    alert.create().show();
                }
            });

        btnAddOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveorder();
                }
            });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding the adapter here makes the list and total reflect the static arrayList each
        // time the screen becomes visible.
        adapter = new AddSaleListAdapter(getApplicationContext(),arrayList);
        lstnewSale.setAdapter(adapter);
        calculateTotal();


    }

    private void saveorder(){
        // Without a stored customer id or at least one entry, only a toast is shown and no dialog
        // opens.
        if(!party_id.isEmpty()) {
            if (arrayList.size() >= 1) {
                AlertDialog.Builder alert = new AlertDialog.Builder(AddSalesActivity.this);
                alert.setTitle("Action");
                alert.setMessage("Do you want to save order ?");
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        items = "";
                        for (ProductsData prod : arrayList) {
                            // Each entry becomes five comma-separated fields followed by ",,". For
                            // example, category 2, id 7, pack "1kg", price 37.50 and qty 3 give
                            // "2,7,1kg,37.50,3,,". The price is the line total received from
                            // AddItemActivity.
                            items += prod.getCat_id() + "," + prod.getId() + "," + prod.getPackaging() + "," + prod.getPrice() + "," + prod.getQty() + ",,";
                        }
                        // items is built before the task starts, and doInBackground reads that
                        // field.
                        new SubmitTask().execute();
                    }
                });
                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                alert.create().show();
            } else {
                Toast.makeText(getApplicationContext(), "No Items Added", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(getApplicationContext(), "No Customer Selected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked. If the picker closes through back, data is null and
        // the resulting exception is caught and printed, so nothing is added.
        if(requestCode == 333){

            try{
                String splitalldata = data.getStringExtra("alldata");
                // A string ending in ",,," leaves no empty last element because split drops
                // trailing empty strings. An empty "alldata" gives one empty record, whose
                // pdata[1] throws before anything is added.
                String[] alldata  = splitalldata.split(",,,");
                for(String p : alldata){
                    String[] pdata = p.split(",,");
                    String pid = pdata[0];
                    String cat = pdata[1];
                    String subcode = pdata[2];
                    String packaging = pdata[3];
                    String qty = pdata[4];
                    String price = pdata[5];
                    String group = "";

                    ProductsData productdata = new ProductsData();
                    productdata.setQty(qty);
                    productdata.setPackaging(packaging);
                    productdata.setGrp_name(group);
                    productdata.setProd_name(subcode);
                    productdata.setPrice(price);
                    productdata.setId(pid);
                    // The product id fills both id and prod_id, and the category id fills both
                    // cat_name and cat_id, because the record carries only ids.
                    productdata.setProd_id(pid);
                    productdata.setCat_name(cat);
                    productdata.setCat_id(cat);
                    arrayList.add(productdata);

                }
                    adapter = new AddSaleListAdapter(getApplicationContext(), arrayList);
                    lstnewSale.setAdapter(adapter);
                calculateTotal();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void calculateTotal() {
        double total=0.0;
        for(int i=0;i<arrayList.size();i++) {
            // Prices here are already line totals, so the sum is the order value. Lines of 37.50
            // and 10.00 give 47.50.
            total += Double.parseDouble(arrayList.get(i).getPrice());
        }
        // This format uses the device's default locale, unlike the Locale.US formatting used when
        // the line totals were built.
        lblTotal.setText(String.format("%.2f", total));
    }

    class SubmitTask extends AsyncTask<Void,Void,Void>{


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user, so the screen is blocked until
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(AddSalesActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading..");
            progressDialog.show();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody body = new FormBody.Builder()
                    .add("party_id",party_id)
                    .add("user_id",user_id)
                    .add("items",items)
                    .add("dealer",dealer)
                    .build();

            Request request = new Request.Builder()
                    .url("https://www.shop.example/cereal/party_api/v1/addorder")
                    .post(body)
                    .build();
            try{
                Response response = okHttpClient.newCall(request).execute();
                String str = response.body().string();
                Log.d("RESPONSE",str);
                JSONObject jsonObject = new JSONObject(str);
                // A missing key or a non-JSON body throws, which lands in the catch and counts as
                // a failure.
                success = jsonObject.getInt("success");
                message = jsonObject.getString("message");

            }catch (Exception e){
                // Any network, parsing or missing-body error ends up here, and onPostExecute then
                // shows "Failed".
                success=0;
                message = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if(success==1){
                // The static list is cleared after finish is requested, so the next visit starts
                // with an empty order. After a failure the entries are kept for another attempt.
                finish();
                arrayList.clear();
                Toast.makeText(getApplicationContext(),"Order added Succefully",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(),"Failed",Toast.LENGTH_SHORT).show();
            }
        }
    }

}
