/*
 * Carries one payment record as text: bill, party, amount, cheque, bank, date, type, sync flag,
 * creation time, interest and discount. Nothing is parsed or checked here, so turning amounts,
 * interest or discount into numbers and checking dates is left to the code that reads them.
 */
package com.tallavio.cerealretailer.models;

public class Payment {

    /**
     * Every field starts as an empty string, so an object built with the no-argument constructor
     * returns "" from all its getters.
     */
    String payment_bill_id = "", payment_party_id = "", payment_amount = "", payment_cheque = "", payment_bank = "", payment_date = "", payment_type = "", payment_sync = "";
    String created_dt = "", interest = "", discount="";

    public Payment() {

    }

    /**
     * All eleven parameters are Strings, so the compiler cannot catch swapped arguments; the order
     * is bill id, party id, amount, cheque, bank, date, type, sync, created time, interest, then
     * discount. Passing null stores null in place of the empty-string default.
     */
    public Payment(String bill_id, String payment_party_id,
                   String payment_amount, String payment_cheque,
                   String payment_bank, String payment_date,
                   String payment_type, String payment_sync,
                   String created_dt,String interest, String discount) {
        this.payment_party_id = payment_party_id;
        this.payment_amount = payment_amount;
        this.payment_cheque = payment_cheque;
        this.payment_bank = payment_bank;
        this.payment_date = payment_date;
        this.payment_type = payment_type;
        this.payment_sync = payment_sync;
        this.created_dt = created_dt;

        // The bill id comes from the first parameter, whose name differs from the field it fills.
        this.payment_bill_id = bill_id;
        this.discount=discount;
        this.interest=interest;
    }

    public String getPayment_party_id() {
        return payment_party_id;
    }

    public void setPayment_party_id(String payment_party_id) {
        this.payment_party_id = payment_party_id;
    }

    public String getPayment_amount() {
        return payment_amount;
    }

    public void setPayment_amount(String payment_amount) {
        this.payment_amount = payment_amount;
    }

    public String getPayment_cheque() {
        return payment_cheque;
    }

    public void setPayment_cheque(String payment_cheque) {
        this.payment_cheque = payment_cheque;
    }

    public String getPayment_bank() {
        return payment_bank;
    }

    public void setPayment_bank(String payment_bank) {
        this.payment_bank = payment_bank;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public void setPayment_date(String payment_date) {
        this.payment_date = payment_date;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getPayment_sync() {
        return payment_sync;
    }

    public void setPayment_sync(String payment_sync) {
        this.payment_sync = payment_sync;
    }

    public String getCreated_dt() {
        return created_dt;
    }

    public void setCreated_dt(String created_dt) {
        this.created_dt = created_dt;
    }

    public String getPayment_bill_id() {
        return payment_bill_id;
    }

    public void setPayment_bill_id(String payment_bill_id) {
        this.payment_bill_id = payment_bill_id;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
