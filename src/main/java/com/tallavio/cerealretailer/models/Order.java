/*
 * Holds one order as text fields plus a separate list of ProductsData. The item details also live
 * in one packed string, order_items, which getArrayList unpacks into a new product list on each
 * call without touching the stored list. getData and setData read and replace that stored list
 * directly, so the two views of the items can differ.
 */
package com.tallavio.cerealretailer.models;

import java.util.ArrayList;

public class Order {

    /**
     * All text fields start as empty strings, so getters return "" rather than null unless a
     * setter was passed null.
     */
    String id = "", order_id = "", order_party_id = "", order_items = "", sync = "",
            date_time = "", order_amount = "", order_quantity = "", status = "", bill_details = "";
    ArrayList<ProductsData> data=new ArrayList<ProductsData>();

    public Order() {

    }

    /**
     * Sets eight fields only; status and bill_details stay empty and data stays an empty list
     * until their setters are called.
     */
    public Order(String id, String order_id, String order_party_id, String order_items,
                 String sync, String date_time, String order_amount, String order_quantity) {
        this.id = id;
        this.order_id = order_id;
        this.order_party_id = order_party_id;
        this.order_items = order_items;
        this.sync = sync;
        this.date_time = date_time;
        this.order_amount = order_amount;
        this.order_quantity = order_quantity;
    }

    public String getBill_details() {

        return bill_details;
    }

    public void setBill_details(String bill_details) {
        this.bill_details = bill_details;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_party_id() {
        return order_party_id;
    }

    public void setOrder_party_id(String order_party_id) {
        this.order_party_id = order_party_id;
    }

    public String getOrder_items() {
        return order_items;
    }

    public void setOrder_items(String order_items) {
        this.order_items = order_items;
    }

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getOrder_quantity() {
        return order_quantity;
    }

    public void setOrder_quantity(String order_quantity) {
        this.order_quantity = order_quantity;
    }

    // Items are separated by ",," and each item's fields by ","
    public ArrayList<ProductsData> getArrayList() {
        // A new local list that shadows the data field; it is returned to the caller and never
        // stored.
        ArrayList<ProductsData> data=new ArrayList<ProductsData>();
        // For "Oats,7,1kg,120,3,,Corn,9,500g,60,2" this gives two items, the first yielding name
        // Oats, id 7, packaging 1kg, price 120 and qty 3. A trailing ",," adds no item because
        // split drops trailing empty strings.
        String[] item = order_items.split(",,");
        for (String prod : item) {
            // Each item needs at least five fields or the index reads below throw
            // ArrayIndexOutOfBoundsException; an empty order_items yields one empty item and
            // throws at p[1]. A value that itself contains a comma shifts every field after it.
            String[] p = prod.split(",");
            String id = p[1]; //id
            String subcode = p[0]; //product name
            String price = p[3]; // product price
            String qty = p[4]; //qty
            String packaging = p[2];
            // Group name is not part of the packed format, so every product gets an empty group.
            String group = "";

            ProductsData pdata = new ProductsData();
            pdata.setQty(qty);
            pdata.setPackaging(packaging);
            pdata.setGrp_name(group);
            pdata.setProd_name(subcode);
            pdata.setPrice(price);
            pdata.setId(id);

            data.add(pdata);
        }
        return data;
    }

    public ArrayList<ProductsData> getData() {
        return data;
    }

    public void setData(ArrayList<ProductsData> data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
