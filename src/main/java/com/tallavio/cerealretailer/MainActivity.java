/*
 * Home screen that gives each of five buttons a click handler starting its own screen through
 * opens. The layout must be set before any opens call, because opens looks the button up in it.
 */
package com.tallavio.cerealretailer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Home screen after the code is verified: one button for each screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        opens(R.id.btnNewOrder, AddSalesActivity.class);
        opens(R.id.btnMyOrders, OrderListActivity.class);
        opens(R.id.btnOutstanding, OutStandingActivity.class);
        opens(R.id.btnPriceList, ProductsActivity.class);
        opens(R.id.btnEditDetails, EditPartyActivity.class);
    }

    /**
     * screen is final so that the anonymous listener can capture it. Each click builds a new
     * Intent from this activity to that class.
     */
    void opens(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
