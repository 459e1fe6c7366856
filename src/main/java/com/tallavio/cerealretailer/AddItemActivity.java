/*
 * Builds a product picker in which each product is a row with a name label, a read-only price
 * field and an editable quantity field, all created in code inside the `l_layout` container. Rows
 * are loaded for the fixed category "NON BRANDED" and reloaded from `DBHelper` on every change to
 * the name filter. Typed quantities are written back into the `products` list. On add, every row
 * that has a quantity is checked against its min and max price. The rows are then packed into one
 * delimited string and returned to the caller as a result intent.
 */
package com.tallavio.cerealretailer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallavio.cerealretailer.models.ProductsData;
import com.tallavio.cerealretailer.utility.DBHelper;

import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.Locale;

public class AddItemActivity extends AppCompatActivity {
    DBHelper dbHelper;
    LinearLayout parent;
    SpinnerDialog spnCatDialog;
    EditText txtItemCategory,txtItemNameFilter;
    ArrayList<String> cats = new ArrayList<>();
    /**
     * Holds the rows currently shown. Index i in this list is the num_rows used for that row's
     * view ids, which the quantity watchers and checkAllPrice rely on.
     */
    ArrayList<ProductsData> products = new ArrayList<>();
    /**
     * Reassigned to each product while rows are built, so after a load it holds the last listed
     * product. pressAdd sends that product's fields as the single-item extras.
     */
    ProductsData pdata = new ProductsData();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item);
        txtItemCategory= findViewById(R.id.txtItemCategory);
        txtItemNameFilter= findViewById(R.id.txtItemNameFilter);
        parent = findViewById(R.id.l_layout);
        dbHelper = new DBHelper(getApplicationContext());

        cats = dbHelper.getAllCategory();

        // The category field cannot take focus or typing. It only supplies the category text that
        // the filter query reads.
        txtItemCategory.setFocusable(false);
        txtItemCategory.setFocusableInTouchMode(false);
        products.clear();
        parent.removeAllViews();
        txtItemCategory.setText("NON BRANDED");
        // The first load uses the category set just above, together with whatever text the name
        // filter holds at creation.
        products = dbHelper.getAllProducts("NON BRANDED",txtItemNameFilter.getText().toString());
        for(int i=0;i<products.size();i++) {
            pdata = products.get(i);
            AddingLinearlayout(i,products.get(i));
        }
        txtItemNameFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke re-queries and rebuilds every row. The new quantity fields start
                // empty, so quantities typed before the change are no longer shown.
                products.clear();
                parent.removeAllViews();
                products = dbHelper.getAllProducts(txtItemCategory.getText().toString(),txtItemNameFilter.getText().toString());
                for(int row=0;row<products.size();row++) {
                    pdata = products.get(row);
                    AddingLinearlayout(row,products.get(row));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    // View ids encode the row: row*10 + 1 (name), + 2 (price), + 3 (quantity)
    private void  AddingLinearlayout(int num_rows,ProductsData data) {
        int id;
        LinearLayout rowLayout = new LinearLayout(this);
        LinearLayout.LayoutParams  rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLayout.setLayoutParams(rowParams);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);


        TextView tv = new TextView(this); /// Creating TextView dynamically
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.5f);

        tv.setLayoutParams(layParams);
        tv.setText(data.getProd_name()+"("+data.getCat_name()+") "+data.getPackaging());
        id = (num_rows*10)+1;
        tv.setId(id);

        EditText et1 = new EditText(this); /// Creating EditText widget dynamically for price
        LinearLayout.LayoutParams layParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,2.0f);
        et1.setLayoutParams(layParams1);
        // The price shown comes from the product record and the field cannot take focus. pressAdd
        // and checkAllPrice therefore read the price from ProductsData, never from this view.
        et1.setText(data.getPrice());
        id = (num_rows*10)+2;
        et1.setId(id);
        et1.setGravity(Gravity.CENTER);
        et1.setInputType(InputType.TYPE_CLASS_NUMBER);
        et1.setFocusable(false);
        et1.setFocusableInTouchMode(false);

        EditText et2 = new EditText(this); //Creating editext widget dynamically for quantity
        LinearLayout.LayoutParams layParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,2.5f);
        et2.setLayoutParams(layParams2);
        id = (num_rows*10)+3;
        et2.setId(id);
        et2.setGravity(Gravity.CENTER);
        et2.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Mirrors the quantity text into the matching ProductsData on each change. num_rows is
        // captured per row, so row 4's field always writes to products.get(4) of the list current
        // when the row was built.
        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
                products.get(num_rows).setQty(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        rowLayout.addView(tv);
        rowLayout.addView(et1);
        rowLayout.addView(et2);
        parent.addView(rowLayout);
    }


    public  void pressAdd(View v){
        // Nothing is returned and the screen stays open while any row with a quantity has a price
        // outside its range; the offending price fields show errors instead.
        if(checkAllPrice()) {
            Intent intent = new Intent(AddItemActivity.this,AddSalesActivity.class);
            // Fields are separated by ",," and records by ",,,"
            String alldata = "";
            for (ProductsData dat : products) {
                // Rows whose quantity is blank or exactly "0" are left out of the result. A
                // quantity such as "00" is not equal to "0" and is kept.
                if (!dat.getQty().trim().isEmpty() && !dat.getQty().equals("0")) {
                    // The quantity must parse as an int; for example, 3 × 12.5 gives the line
                    // total "37.50", with a decimal point whatever the device's locale.
                    double price = Integer.parseInt(dat.getQty()) * Double.parseDouble(dat.getPrice());
                    alldata += dat.getProd_id() + ",," + dat.getCat_id() + ",," + dat.getProd_name() + ",," + dat.getPackaging() + ",," + dat.getQty() + ",," + String.format(Locale.US, "%.2f", price) + ",,,";
                }
            }
            // These single-item extras describe pdata, the last product listed, not a chosen row.
            intent.putExtra("id", pdata.getProd_id());
            intent.putExtra("cat", pdata.getCat_id());
            intent.putExtra("subcode", pdata.getProd_name());
            intent.putExtra("package", pdata.getPackaging());
            intent.putExtra("Qty", pdata.getQty());
            intent.putExtra("alldata", alldata);
            double price = 0.0;
            // When pdata has no quantity, parseInt fails, the exception is swallowed and "price"
            // is sent as "0.00".
            try {
                price = Integer.parseInt(pdata.getQty()) * Double.parseDouble(pdata.getPrice());
            } catch (Exception e) {

            }
            intent.putExtra("price", String.format(Locale.US, "%.2f", price));
            // 333 is used here as the result code. The caller matches on its request code, which
            // is also 333.
            setResult(333, intent);
            finish();
        }
    }

    private boolean checkAllPrice() {
        int i=0;
        boolean ret = true;
        // i advances for every product, whether skipped or not, so it stays equal to the row index
        // used when the views were created.
        for (ProductsData dat : products) {
                if(!dat.getQty().trim().isEmpty() && !dat.getQty().equals("0")) {
                    double rate = Double.parseDouble(dat.getPrice());
                    double min_price = Double.parseDouble(dat.getMin_price());
                    double max_price = Double.parseDouble(dat.getMax_price());
                    if (rate > max_price || rate < min_price) {
                        ret = false;
                        // Targets the row's price field. For row 3 the id is 32, and a rate of
                        // 12.5 with min 10 and max 12 shows "Not valid !! Min : 10.0 Max : 12.0".
                        // The loop keeps going so that every invalid row gets marked.
                        EditText et= findViewById((i * 10) + 2);
                        et.setError("Not valid !! Min : " + min_price + " Max : " + max_price);
                    }
                }
            i++;
        }
        return ret;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        // Hide the keyboard when touching outside the focused EditText
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText
                && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen position into the view's parent coordinates so it can be
            // compared with getLeft and getRight. For a view at left 20 that sits at screen x 120,
            // a touch at raw x 150 gives 50, which is inside.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                ((InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }


}
