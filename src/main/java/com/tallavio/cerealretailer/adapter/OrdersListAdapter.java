/*
 * Shows orders as rows with id, amount, status, date and product count, coloring the status and
 * showing bill details only for completed orders. The status text is parsed as an integer on every
 * getView call, so each Order in the list must carry a numeric status before the list is shown.
 * The product count comes from the Order's stored data list, which is set separately and is not
 * unpacked from its item string.
 */
package com.tallavio.cerealretailer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallavio.cerealretailer.R;
import com.tallavio.cerealretailer.models.Order;

import java.util.ArrayList;

public class OrdersListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<Order> arrayList = new ArrayList<Order>();
    ArrayList<Integer> totalAmount = new ArrayList<Integer>();

    public OrdersListAdapter(Context context, ArrayList<Order> arrayList) {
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
        // Returns the position, not the Order, so callers must look the order up in the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        final ListHolder listHolder;
        // Six labels are looked up once per new view and kept in the holder, so recycled rows
        // reuse them without another findViewById.
        if (view == null) {
            listHolder = new ListHolder();

            view = inflater.inflate(R.layout.item_order_list, null);
            listHolder.lbl_item_orderid = view.findViewById(R.id.lbl_item_orderid);
            listHolder.lbl_item_amount = view.findViewById(R.id.lbl_item_amount);
            listHolder.lbl_item_status = view.findViewById(R.id.lbl_item_status);
            listHolder.lbl_item_datetime = view.findViewById(R.id.lbl_item_datetime);
            listHolder.lbl_item_totalqty = view.findViewById(R.id.lbl_item_totalqty);
            listHolder.lbl_item_bills = view.findViewById(R.id.lbl_item_bill);

            view.setTag(listHolder);
        } else {
            listHolder = (ListHolder) view.getTag();
        }

        // Order's status starts as an empty string and its eight-argument constructor does not set
        // it, so parseInt throws NumberFormatException unless setStatus was given a number first.
        int status = Integer.parseInt(arrayList.get(position).getStatus());
        // 0 shows PENDING in orange and hides the bill line, 1 shows COMPLETED in the primary
        // color and fills the bill line from bill details, 2 shows CANCELED in red. Visibility is
        // set in each branch because a recycled view may come from a completed row; any other
        // number changes none of these settings.
        if (status == 0) {
            listHolder.lbl_item_status.setText("PENDING");
            listHolder.lbl_item_status.setTextColor(context.getResources().getColor(android.R.color.holo_orange_light));
            listHolder.lbl_item_bills.setVisibility(View.GONE);
        } else if (status == 1) {
            listHolder.lbl_item_status.setText("COMPLETED");
            listHolder.lbl_item_status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            listHolder.lbl_item_bills.setVisibility(View.VISIBLE);
            listHolder.lbl_item_bills.setText(arrayList.get(position).getBill_details());
        } else if (status == 2) {
            listHolder.lbl_item_status.setText("CANCELED");
            listHolder.lbl_item_status.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
            listHolder.lbl_item_bills.setVisibility(View.GONE);
        }

        listHolder.lbl_item_orderid.setText("#" + arrayList.get(position).getOrder_id());
        listHolder.lbl_item_amount.setText("₹ " + arrayList.get(position).getOrder_amount());
        listHolder.lbl_item_datetime.setText(arrayList.get(position).getDate_time());
        // Counts the entries in getData(), so an order whose data list holds three products shows
        // "Products : 3" and an empty list shows 0.
        listHolder.lbl_item_totalqty.setText("Products : " + arrayList.get(position).getData().size());

        return view;
    }

    class ListHolder {
        TextView lbl_item_orderid;
        TextView lbl_item_amount;
        TextView lbl_item_status;
        TextView lbl_item_datetime;
        TextView lbl_item_totalqty;
        TextView lbl_item_bills;
    }

}
