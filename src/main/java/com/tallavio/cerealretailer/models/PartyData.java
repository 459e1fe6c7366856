/*
 * Mutable holder for one party's row in string form, filled field by field through setters and
 * read through getters. Every field starts empty. DBHelperTest relies on this when it expects a
 * party lookup after deletion to give an empty name rather than null.
 */
package com.tallavio.cerealretailer.models;

/**
 * Party (shop) held as text fields, as stored in the parties table. Every field starts as "".
 */
public class PartyData {

    /**
     * Coordinates, balance and phone numbers are all text, and nothing here checks their format.
     * Callers that compute with them must parse them first and handle empty values.
     */
    String id = "", party_id = "", party_name = "", party_address = "", contact = "", balance = "",
            root = "", location = "", lat = "", lng = "", address2 = "", address3 = "", street = "",
            mobile1 = "", mobile2 = "", gst = "";

    public PartyData() {

    }

    /**
     * id has a setter but no getter and is separate from party_id. The tests look parties up by
     * party_id.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getParty_id() {
        return party_id;
    }

    public void setParty_id(String party_id) {
        this.party_id = party_id;
    }

    public String getParty_name() {
        return party_name;
    }

    public void setParty_name(String party_name) {
        this.party_name = party_name;
    }

    public String getParty_address() {
        return party_address;
    }

    public void setParty_address(String party_address) {
        this.party_address = party_address;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * An unset balance is the empty string, not 0, so parsing it directly would fail.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * The store groups parties by this value. In DBHelperTest the roots are listed once each, and
     * a root's parties come back with Alpha Store before Zed Mart.
     */
    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getMobile1() {
        return mobile1;
    }

    public void setMobile1(String mobile1) {
        this.mobile1 = mobile1;
    }

    public String getMobile2() {
        return mobile2;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }
}
