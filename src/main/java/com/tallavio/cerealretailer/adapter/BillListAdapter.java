/*
 * Lists bills with id, date, amount and paid amount, reusing row views through a holder kept in
 * each view's tag. Both money values arrive as text and are shown with two decimals, or left blank
 * when the text does not parse as a number.
 */
package com.tallavio.cerealretailer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallavio.cerealretailer.R;
import com.tallavio.cerealretailer.models.BillsData;
import com.tallavio.cerealretailer.utility.DBHelper;

import java.util.ArrayList;

public class BillListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<BillsData> arrayList = new ArrayList<BillsData>();
    DBHelper dbHelper;
    public BillListAdapter(Context context, ArrayList<BillsData> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dbHelper=new DBHelper(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the BillsData at that row, so callers index the list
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
        // Only a fresh view is inflated and searched for its four labels; a recycled view hands
        // back the same holder from its tag.
        if (view == null) {
            listHolder = new ListHolder();

            view = inflater.inflate(R.layout.item_bill, null);
            listHolder.lblbillid=view.findViewById(R.id.lblbillid);
            listHolder.lblbilldate=view.findViewById(R.id.lblbilldate);
            listHolder.lblbillamount=view.findViewById(R.id.lblbillamount);
            listHolder.lblbillPaid=view.findViewById(R.id.lblbillpaid);
            view.setTag(listHolder);
        } else {
            listHolder = (ListHolder) view.getTag();
        }

        listHolder.lblbillid.setText(arrayList.get(position).getBill_id());
        listHolder.lblbilldate.setText(arrayList.get(position).getBill_date());

        // Parses the text and formats it with two decimals in the device's default locale, so
        // "1234.5" becomes "1234.50". Empty, null or non-numeric text throws inside the try and
        // the label is cleared instead, which also wipes any value left over from a recycled row.
        try {
            listHolder.lblbillamount.setText(String.format("%.2f", Double.parseDouble(arrayList.get(position).getAmount())));
        } catch (Exception nw) {
            listHolder.lblbillamount.setText("");
        }
        // Handled like the amount but read from old_paid; each try stands alone, so a bad amount
        // does not blank a valid paid figure.
        try {
            listHolder.lblbillPaid.setText(String.format("%.2f", Double.parseDouble(arrayList.get(position).getOld_paid())));
        } catch (Exception nw) {
            listHolder.lblbillPaid.setText("");
        }

        return view;
    }

    class ListHolder {
        TextView lblbillid;
        TextView lblbilldate;
        TextView lblbillamount;
        TextView lblbillPaid;
    }
}
