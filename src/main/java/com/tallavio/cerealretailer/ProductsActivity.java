/*
 * Shows a read-only list of products from the local database, one row per product with its name,
 * category, packaging and price. The category field is set to "NON BRANDED" and cannot take focus,
 * so the only input is the name filter. Each change to the filter clears the rows and queries
 * DBHelper again with the category and filter text. AddingLinearlayout builds the rows in code and
 * appends them to the parent layout, and a touch outside a focused text field closes the keyboard.
 */
package com.tallavio.cerealretailer;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

import java.util.ArrayList;

public class ProductsActivity extends AppCompatActivity {
    LinearLayout parent;
    EditText txtItemCategory, txtItemNameFilter;
    ArrayList<String> cats = new ArrayList<>();
    ArrayList<ProductsData> products = new ArrayList<>();
    ProductsData pdata = new ProductsData();
    DBHelper dbHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item);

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

        dbHelper = new DBHelper(getApplicationContext());
        txtItemCategory = findViewById(R.id.txtItemCategory);
        txtItemNameFilter = findViewById(R.id.txtItemNameFilter);
        parent = findViewById(R.id.l_layout);

        // Hiding the add button and the quantity input leaves the screen for viewing only.
        findViewById(R.id.btnAdd).setVisibility(View.GONE);
        findViewById(R.id.txt_qty).setVisibility(View.GONE);
        cats = dbHelper.getAllCategory();
        // Both calls are needed to stop the category field from taking focus by key or by touch.
        txtItemCategory.setFocusable(false);
        txtItemCategory.setFocusableInTouchMode(false);
        products.clear();
        parent.removeAllViews();
        txtItemCategory.setText("NON BRANDED");
        // The first query uses whatever the filter holds at start, before its listener is
        // attached.
        products = dbHelper.getAllProducts("NON BRANDED", txtItemNameFilter.getText().toString());
        for (int i = 0; i < products.size(); i++)
        {
            pdata = products.get(i);
            AddingLinearlayout(i, products.get(i));
        }

        txtItemNameFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int pos, int i1, int i2) {
                products.clear();
                // The old rows must be removed first, or each keystroke would append another copy
                // of the list.
                parent.removeAllViews();
                // The category is read from the field rather than a constant, and this screen sets
                // that field to "NON BRANDED" in onCreate.
                products = dbHelper.getAllProducts(txtItemCategory.getText().toString(), txtItemNameFilter.getText().toString());
                for (int i = 0; i < products.size(); i++)
                {
                    pdata = products.get(i);
                    AddingLinearlayout(i, products.get(i));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Builds one horizontal row for a product and appends it to parent; num_rows is the product's
     * index and is used only for the view ids.
     */
    private void AddingLinearlayout(int num_rows, ProductsData data) {
        // LL for Horizontal orientation
        LinearLayout ll = new LinearLayout(this);
        ll.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ll.setOrientation(LinearLayout.HORIZONTAL);


        // TV for Row names
        TextView tv = new TextView(this);
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f));
        tv.setText(data.getProd_name() + "(" + data.getCat_name() + ") "+data.getPackaging());
        // Each id is the row times 10, plus 1 for the label and 2 for the price, so row 3 gets 31
        // and 32.
        tv.setId(num_rows * 10 + 1);


        // ET for column input
        EditText et1 = new EditText(this);
        et1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
        et1.setText(data.getPrice());
        et1.setId(num_rows * 10 + 2);
        et1.setGravity(Gravity.CENTER);
        et1.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The price box is a numeric EditText that cannot take focus, so it only displays the
        // price.
        et1.setFocusable(false);
        et1.setFocusableInTouchMode(false);

        ll.addView(tv);
        ll.addView(et1);
        parent.addView(ll);

    }

    // Hides the soft keyboard when a touch lands outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        View v = getCurrentFocus();

        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP ||
                ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit."))
        {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Moves the raw screen point into the coordinate space of the view's parent, where
            // getLeft and getRight are measured. For example, a view at screen x 100 with left 20
            // and a touch at raw x 90 gives 10. That is left of 20, so the keyboard is hidden.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() ||
                    y < v.getTop() || y > v.getBottom() )
            {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }
        // The event is always passed on, so the touch still reaches its target after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(ev);
    }
}
