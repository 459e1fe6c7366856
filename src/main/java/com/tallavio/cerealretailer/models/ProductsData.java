/*
 * String-only holder for one product row. It is built either empty and filled by setters, or in
 * one step by the eleven-argument constructor that DBHelperTest uses to seed the local store.
 * Every field starts empty, and qty is never set by the constructor.
 */
package com.tallavio.cerealretailer.models;

/**
 * Product held as text fields, as stored in the products table. Every field starts as "".
 */
public class ProductsData {

    String id = "", cat_id = "", cat_name = "", prod_id = "", prod_name = "", packaging = "",
            price = "", grp_name = "", min_price = "", max_price = "", prod_order = "", qty = "";

    public ProductsData() {

    }

    /**
     * Arguments must follow the field order. All of them are String, so swapping two, such as
     * price and min_price, still compiles. In DBHelperTest the eighth argument, such as NON
     * BRANDED, is what getAllCategory lists, and the third, such as Corn, is what getAllPackaging
     * filters by.
     */
    public ProductsData(String id, String cat_id, String cat_name, String prod_id, String prod_name,
                        String packaging, String price, String grp_name, String min_price,
                        String max_price, String prod_order) {
        this.id = id;
        this.cat_id = cat_id;
        this.cat_name = cat_name;
        this.prod_id = prod_id;
        this.prod_name = prod_name;
        this.packaging = packaging;
        this.price = price;
        this.grp_name = grp_name;
        this.min_price = min_price;
        this.max_price = max_price;
        this.prod_order = prod_order;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getProd_id() {
        return prod_id;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }

    public String getProd_name() {
        return prod_name;
    }

    public void setProd_name(String prod_name) {
        this.prod_name = prod_name;
    }

    public String getPackaging() {
        return packaging;
    }

    public void setPackaging(String packaging) {
        this.packaging = packaging;
    }

    /**
     * Kept as text. In DBHelperTest, getPriceProduct turns a price of 85.5 into the number 85.5
     * and gives 0 for an unknown product id.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGrp_name() {
        return grp_name;
    }

    public void setGrp_name(String grp_name) {
        this.grp_name = grp_name;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getMax_price() {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    /**
     * prod_order has no setter, so only the constructor fills it. In DBHelperTest the row with the
     * lower prod_order comes first in both the product search and the packaging list.
     */
    public String getProd_order() {
        return prod_order;
    }

    /**
     * qty is left out of the constructor, so a product built there keeps an empty quantity until
     * setQty is called.
     */
    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
