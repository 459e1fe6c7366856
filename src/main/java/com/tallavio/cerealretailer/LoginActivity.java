/*
 * Logs a retailer in and prepares local data for the next step. The form is prefilled with saved
 * credentials. On submit, LoginTask posts them, and on success it replaces the local product table
 * with the returned catalogue and keeps the returned code and user JSON. onPostExecute then either
 * starts VerifyOTPActivity with those values or shows the error message.
 */
package com.tallavio.cerealretailer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tallavio.cerealretailer.models.ProductsData;
import com.tallavio.cerealretailer.utility.DBHelper;
import com.tallavio.cerealretailer.utility.ServiceHandler;
import com.tallavio.cerealretailer.utility.SharedData;
import com.tallavio.cerealretailer.utility.UtilityCode;
import com.tallavio.cerealretailer.utility.Validation;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText txtUsername, txtPassword;
    Button btnLogin;

    String name = "";
    String user_id = "";
    /**
     * Copied from the EditTexts on the UI thread before the task starts, so doInBackground never
     * reads views.
     */
    String password = "", username = "";
    String dealer = "";
    int success = 0;
    String message = "", roots = "";
    String otpcode = "";
    /**
     * Raw JSON of the `data` object, handed to VerifyOTPActivity as a string extra.
     */
    String userData;

    ProgressDialog pDialog;
    SharedData sharedData;
    DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        dbHelper = new DBHelper(getApplicationContext());
        sharedData = new SharedData(getApplicationContext());

        txtUsername = findViewById(R.id.txtUsername);
        txtPassword = findViewById(R.id.txtPassword);
        // Prefills any credentials previously stored in SharedData under these keys.
        txtUsername.setText(sharedData.getStringData(SharedData.KEY_USERNAME));
        txtPassword.setText(sharedData.getStringData(SharedData.KEY_PASSWORD));

        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateAll()) {
                    username = txtUsername.getText().toString();
                    password = txtPassword.getText().toString();
                    new LoginTask().execute();
                }
            }
        });
    }

    /**
     * Both fields are always checked, without early return, before the result is combined.
     */
    protected boolean validateAll() {
        boolean isValid = true;

        if (!Validation.hasText(txtUsername))
            isValid = false;
        if (!Validation.hasText(txtPassword))
            isValid = false;

        return isValid;
    }

    class LoginTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Loading..");
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The username is sent as `phone` and the password field as `party_id`.
            FormBody formBody = new FormBody.Builder()
                    .add("phone", username)
                    .add("party_id", password)
                    .build();

            try {

                String url = "https://backend.example/cereal/party_api/v1/authretailer";
                ServiceHandler serviceHandler = new ServiceHandler();
                String result = serviceHandler.makeServiceCall(url, ServiceHandler.POST, formBody);
                JSONObject jResult = new JSONObject(result);

                success = jResult.getInt("success");
                // Code, user data and products are read only when success is 1. Otherwise only
                // `message` is read.
                if (success == 1) {

                    otpcode = jResult.getString("code");
                    JSONObject user = jResult.getJSONObject("data");
                    userData = user.toString();
                    JSONArray products = jResult.getJSONArray("products");

                    // Clears the local products before inserting the new list. If parsing a
                    // product later throws, the table keeps only the rows inserted before that
                    // point.
                    dbHelper.deleteAll();

                    for (int i = 0; i < products.length(); i++) {
                        JSONObject prod = products.getJSONObject(i);

                        String cat_id = prod.getString("cat_id");
                        String cat_name = prod.getString("cat_name");
                        String prod_id = prod.getString("p_id");
                        String prod_name = prod.getString("p_name");
                        String packaging = prod.getString("p_packaging");
                        String price = prod.getString("mrp");
                        String group = prod.getString("group_name");
                        String min_price = prod.getString("min_price");
                        String max_price = prod.getString("max_price");
                        String prod_order = prod.getString("p_order");

                        // The first constructor argument is passed as an empty string for every
                        // row; the other values map one-to-one to the JSON fields read above.
                        dbHelper.insertProduct(new ProductsData("", cat_id, cat_name, prod_id,
                                prod_name, packaging, price, group,
                                min_price, max_price, prod_order));
                    }
                }

                // Read after the success branch, so a missing `message` also lands in the catch
                // and turns the login into a failure.
                message = jResult.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception resets `success` to 0 and replaces the message, so onPostExecute
                // shows a generic error even if the server had reported success.
                success = 0;
                message = "Please try again later!!!";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            pDialog.dismiss();

            // Navigation to verification happens only on success 1. Every other outcome shows
            // `message` in an alert and stays on this screen.
            if (success == 1) {
                showVerficationDialog();
            } else {
                UtilityCode.buildAlertMessage(LoginActivity.this, message);
            }
        }
    }

    /**
     * Passes the server message as the title, plus the code and user JSON, to VerifyOTPActivity.
     * It then finishes this activity, so Back does not return to the login form.
     */
    void showVerficationDialog() {
        Intent verifyIntent = new Intent(this, VerifyOTPActivity.class);
        verifyIntent.putExtra("title", message);
        verifyIntent.putExtra("otp", otpcode);
        verifyIntent.putExtra("userdata", userData);
        startActivity(verifyIntent);
        finish();
    }
}
