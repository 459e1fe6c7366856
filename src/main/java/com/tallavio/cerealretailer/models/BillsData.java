/*
 * Plain holder for one bill's columns, all kept as strings and filled through setters. Every field
 * defaults to the empty string rather than null, so unset values display and compare as empty.
 * created has a getter but no setter, so it stays empty unless code in this package assigns it.
 */
package com.tallavio.cerealretailer.models;

/**
 * Bill held as text fields, as stored in the bills table. Every field starts as "".
 */
public class BillsData {

    String bill_id = "", party_id = "", amount = "", bill_date = "", old_paid = "", created = "";

    public BillsData() {

    }

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public String getParty_id() {
        return party_id;
    }

    public void setParty_id(String party_id) {
        this.party_id = party_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBill_date() {
        return bill_date;
    }

    public void setBill_date(String bill_date) {
        this.bill_date = bill_date;
    }

    public String getOld_paid() {
        return old_paid;
    }

    public void setOld_paid(String old_paid) {
        this.old_paid = old_paid;
    }

    public String getCreated() {
        return created;
    }
}
