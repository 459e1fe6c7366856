/*
 * Shows a list of ProductsData items as sale rows, each with name and packaging joined by a
 * hyphen, the quantity, and a rupee-prefixed price. The list given to the constructor is kept by
 * reference and read on every getCount and getView call, so changes to it appear once the list
 * view redraws, for example after notifyDataSetChanged.
 */
package com.tallavio.cerealretailer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallavio.cerealretailer.R;
import com.tallavio.cerealretailer.models.ProductsData;

import java.util.ArrayList;

public class AddSaleListAdapter extends BaseAdapter {

    public static Double x = 0.0, z;
    /**
     * Static, so one list is shared by every instance of this adapter and lives for the whole
     * process rather than for one screen.
     */
    public static ArrayList<String> itemprice = new ArrayList<String>();
    Context context;
    LayoutInflater inflater;
    ArrayList<ProductsData> arrayList = new ArrayList<ProductsData>();
    ArrayList<Integer> totalAmount = new ArrayList<Integer>();

    public AddSaleListAdapter(Context context, ArrayList<ProductsData> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row position boxed as an Integer, not the ProductsData at that row, so a
        // caller of getItem must index the list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        final ListHolder listHolder;
        // A new row view is inflated and its labels looked up only once; the holder is stored as
        // the view's tag so a recycled view skips findViewById.
        if (view == null) {

            listHolder = new ListHolder();
            view = inflater.inflate(R.layout.addnewsale_layout, null);
            listHolder.lblitemCategory = view.findViewById(R.id.lblitemCategory);
            listHolder.lblitemQty = view.findViewById(R.id.lblitemQty);
            listHolder.lblitemPrice = view.findViewById(R.id.lblitemPrice);
            view.setTag(listHolder);
        } else {
            listHolder = (ListHolder) view.getTag();
        }

        // Every label is set on each call because a recycled view still shows the previous row's
        // text; for example name Oats with packaging 1kg shows Oats-1kg.
        listHolder.lblitemCategory.setText(arrayList.get(position).getProd_name() + "-" + arrayList.get(position).getPackaging());
        listHolder.lblitemQty.setText(arrayList.get(position).getQty());
        listHolder.lblitemPrice.setText("₹ " + arrayList.get(position).getPrice());
        return view;
    }

    class ListHolder {
        TextView lblitemCategory;
        TextView lblitemQty;
        TextView lblitemPrice;
        TextView total;
    }
}
