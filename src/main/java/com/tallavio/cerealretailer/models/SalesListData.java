/*
 * Groups one shop's sales summary, namely its id, name, address, quantity and amount as text,
 * together with the ProductsData list behind those totals.
 */
package com.tallavio.cerealretailer.models;

import java.util.ArrayList;

public class SalesListData {

    /**
     * These fields have no default, so each stays null if the constructor was given null for it.
     */
    String id,Shopname,ShopAdd,SalesQty,SalesAmt;
    ArrayList<ProductsData> arrayList=new ArrayList<ProductsData>();

    public SalesListData(String tTble, String id, String shopname, String shopadd, String salesqty, String salesamt, ArrayList<ProductsData> arrayList) {
        this.id=id;
        this.Shopname=shopname;
        this.ShopAdd=shopadd;
        this.SalesQty=salesqty;
        this.SalesAmt=salesamt;
        // Stores the given list itself, not a copy, so later changes the caller makes to that list
        // show through getArrayList.
        this.arrayList=arrayList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopname() {
        return Shopname;
    }

    public void setShopname(String shopname) {
        Shopname = shopname;
    }

    public String getShopAdd() {
        return ShopAdd;
    }

    public void setShopAdd(String shopAdd) {
        ShopAdd = shopAdd;
    }

    public String getSalesQty() {
        return SalesQty;
    }

    public void setSalesQty(String salesQty) {
        SalesQty = salesQty;
    }

    public String getSalesAmt() {
        return SalesAmt;
    }

    public void setSalesAmt(String salesAmt) {
        SalesAmt = salesAmt;
    }

    public ArrayList<ProductsData> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<ProductsData> arrayList) {
        this.arrayList = arrayList;
    }
}
