/*
 * Shows one order and, while it is pending, lets its items be removed or new ones added. The
 * caller supplies the order through the static orderData before starting the screen, and the item
 * list is taken from it. The Edit button turns on edit mode. In that mode, tapping an item offers
 * a delete dialog, and Add opens AddItemActivity, whose result is parsed and appended to the list.
 * The list adapter and the displayed total are rebuilt from arrayList after each change and on
 * every resume.
 */
package com.tallavio.cerealretailer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tallavio.cerealretailer.adapter.AddSaleListAdapter;
import com.tallavio.cerealretailer.models.Order;
import com.tallavio.cerealretailer.models.ProductsData;
import com.tallavio.cerealretailer.utility.Validation;

import java.util.ArrayList;

public class OrderDetailActivity extends AppCompatActivity {

    /**
     * Static and public, so any class can set them. They stay alive across activity instances.
     */
    public static Order orderData = new Order();
    public static ArrayList<ProductsData> arrayList = new ArrayList<>();

    TextView lblOrderNo, lblDateTime, lblStatus, lblTotal;
    ListView lstData;
    AddSaleListAdapter adapter;
    Button btnAdd, btnSave, btnEdit, btnCancel;
    /**
     * Item taps act only while this is true and the order is pending. Only the Edit button sets
     * it, and nothing shown resets it.
     */
    boolean isEdit = false;
    int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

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

        lblOrderNo = findViewById(R.id.lblOrderNo);
        lblDateTime = findViewById(R.id.lblDateTime);
        lblStatus = findViewById(R.id.lblStatus);
        lblTotal = findViewById(R.id.lblTotal);
        btnAdd = findViewById(R.id.btnAdd);
        btnSave = findViewById(R.id.btnSave);
        lstData = findViewById(R.id.lstData);

        lblOrderNo.setText("Order #" + orderData.getOrder_id());
        lblDateTime.setText(orderData.getDate_time());
        lblTotal.setText("₹ " + orderData.getOrder_amount());

        // The adapter, total and edits all work on whatever list getData returns.
        arrayList = orderData.getData();

        // Integer.parseInt throws on a non-numeric status, which would stop onCreate.
        status = Integer.parseInt(orderData.getStatus());

        // Only 0, 1 and 2 have labels; any other value leaves the layout's default text and color.
        if (status == 0) {
            lblStatus.setText("PENDING");
            lblStatus.setTextColor(getResources().getColor(android.R.color.holo_orange_light));
        } else if (status == 1) {
            lblStatus.setText("COMPLETED");
            lblStatus.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (status == 2) {
            lblStatus.setText("CANCELED");
            lblStatus.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        }

        lstData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The first dialog only confirms. The quantity editor it opens has both update and
                // delete buttons.
                if (status == 0 && isEdit) {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(OrderDetailActivity.this);
                    alert.setTitle("Action");
                    alert.setMessage("Do you want to edit item ?");

                    alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            final Dialog dialogedit = new Dialog(OrderDetailActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                            dialogedit.setTitle("PAY");
                            dialogedit.setContentView(R.layout.edit_quantity);
                            dialogedit.show();
                            final EditText dialogtxtQty = dialogedit.findViewById(R.id.dialogtxtQty);
                            // setText is given the quantity string from the model for the tapped
                            // row.
                            dialogtxtQty.setText(arrayList.get(position).getQty());
                            TextView dilaoglblitem = dialogedit.findViewById(R.id.dilaoglblitem);
                            dilaoglblitem.setText(arrayList.get(position).getProd_name());

                            Button dialogbtn_update = dialogedit.findViewById(R.id.dialogbtn_update);
                            dialogbtn_update.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The update button closes the dialog only when the quantity
                                    // field has text.
                                    if (Validation.hasText(dialogtxtQty)) {
                                        dialogedit.dismiss();
                                    }
                                }
                            });
                            Button dialogbtn_delete = dialogedit.findViewById(R.id.dialogbtn_delete);
                            dialogbtn_delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // `position` is the row tapped when the dialog was opened. The
                                    // adapter is rebuilt so the list and total match the shortened
                                    // list.
                                    arrayList.remove(position);
                                    adapter = new AddSaleListAdapter(getApplicationContext(), arrayList);
                                    lstData.setAdapter(adapter);
                                    calculateTotal();
                                    dialogedit.dismiss();
                                }
                            });

                        }
                    });
                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    alert.create().show();
                }
            }
        });

        btnEdit = findViewById(R.id.btnEdit);
        btnCancel = findViewById(R.id.btnCancel);
        btnSave.setVisibility(View.GONE);
        // Completed or cancelled orders (status above 0) lose both Edit and Cancel, so edit mode
        // cannot be reached for them.
        if (Integer.parseInt(orderData.getStatus()) > 0) {
            btnCancel.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
        }
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering edit mode swaps Edit and Cancel for Add and Save.
                isEdit = true;
                btnAdd.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
                btnSave.setVisibility(View.VISIBLE);
                btnEdit.setVisibility(View.GONE);
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AddItemActivity.class);
                // Request code 333 is the one onActivityResult checks to parse the added items.
                startActivityForResult(intent, 333);
            }
        });
    }

    /**
     * Runs after onCreate and after each return from AddItemActivity, so the total from orderData
     * shown in onCreate is replaced here by the computed sum.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adapter = new AddSaleListAdapter(getApplicationContext(), arrayList);
        lstData.setAdapter(adapter);
        calculateTotal();
    }

    /**
     * Adds the price string of each item and does not multiply by quantity. For example, prices
     * "12.5" and "30" show "₹ 42.50". A non-numeric price throws a NumberFormatException.
     */
    private void calculateTotal() {
        double price = 0.0;
        for (int i = 0; i < arrayList.size(); i++) {
            price += Double.parseDouble(arrayList.get(i).getPrice());
        }
        lblTotal.setText("₹ " + String.format("%.2f", price));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked. Any exception, such as a null intent, a missing extra or
        // fewer than six fields, is caught and logged.
        if (requestCode == 333) {
            try {
                // records are separated by ",,,", fields within a record by ",,"
                String alldata = data.getStringExtra("alldata");
                // Records must be split on ",,," before fields are split on ",,", because the
                // record separator contains the field separator. For example,
                // "A,,B,,C,,D,,2,,40,,,E,,F,,G,,H,,1,,15" gives two items with quantities 2 and 1.
                String[] products = alldata.split(",,,");
                for (String p : products) {
                    String[] pdata = p.split(",,");
                    String pid = pdata[0];
                    //category
                    String cat = pdata[1];
                    //product
                    String subcode = pdata[2];
                    String packaging = pdata[3];
                    String qty = pdata[4];
                    String price = pdata[5];

                    // Items added here always get an empty group name.
                    String group = "";

                    ProductsData productdata = new ProductsData();
                    productdata.setQty(qty);
                    productdata.setPackaging(packaging);
                    productdata.setGrp_name(group);
                    productdata.setProd_name(subcode);
                    productdata.setPrice(price);
                    // The first field fills both id and prod_id, and the category field fills both
                    // cat_id and cat_name.
                    productdata.setId(pid);
                    productdata.setProd_id(pid);
                    productdata.setCat_name(cat);
                    productdata.setCat_id(cat);

                    // Items appended before a malformed record stay in the list even though the
                    // catch skips the rebuild below. onResume still shows them, because it runs
                    // after this callback.
                    arrayList.add(productdata);

                }
                adapter = new AddSaleListAdapter(getApplicationContext(), arrayList);
                lstData.setAdapter(adapter);
                calculateTotal();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
