/*
 * Checks a typed one-time code against the one passed in the starting intent. On a match it stores
 * the login's user JSON, and fields parsed from it, in the shared session, then opens the home
 * screen and closes itself. onCreate reads the otp, userdata and title extras once. The click
 * handler only compares text, and saveSession does the parsing and storing.
 */
package com.tallavio.cerealretailer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tallavio.cerealretailer.utility.SharedData;
import com.tallavio.cerealretailer.utility.Validation;

import org.json.JSONObject;

/**
 * Takes the one-time code sent with the login answer. The right code saves the session and opens
 * the home screen.
 */
public class VerifyOTPActivity extends AppCompatActivity {

    EditText txtOtp;
    Button btnVerify;
    String otp = "", userData = "";
    SharedData sharedData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);

        sharedData = new SharedData(getApplicationContext());
        // A missing extra leaves otp null, so equals never matches and every entered code is
        // rejected.
        otp = getIntent().getStringExtra("otp");
        userData = getIntent().getStringExtra("userdata");
        ((TextView) findViewById(R.id.lblTitle)).setText(getIntent().getStringExtra("title"));

        txtOtp = findViewById(R.id.txtOtp);
        btnVerify = findViewById(R.id.btnVerify);
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hasText marks a blank field Required and returns false, so a blank entry shows
                // that error and not Wrong code.
                if (Validation.hasText(txtOtp)) {
                    if (txtOtp.getText().toString().trim().equals(otp)) {
                        saveSession();
                    } else {
                        txtOtp.setError("Wrong code");
                    }
                }
            }
        });
    }

    void saveSession() {
        try {
            // If userdata is not valid JSON, or lacks one of the keys below, the exception is
            // caught and printed and the user stays on this screen. Any entries written before the
            // failing getString stay saved.
            JSONObject user = new JSONObject(userData);
            sharedData.addStringData(SharedData.KEY_USERDATA, userData);
            sharedData.addStringData(SharedData.KEY_ID, user.getString("party_id"));
            sharedData.addStringData(SharedData.KEY_DEALER, user.getString("dealer"));
            sharedData.addStringData(SharedData.KEY_USERNAME, user.getString("party_contact"));
            sharedData.addStringData(SharedData.KEY_PASSWORD, user.getString("party_id"));
            startActivity(new Intent(this, MainActivity.class));
            // Finishing here removes the code screen from the back stack, so going back from the
            // home screen does not return to it.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
