/*
 * Write-only holder for a visit: every field has a setter and none has a getter, so code outside
 * this package cannot read the values back. All fields start as empty strings.
 */
package com.tallavio.cerealretailer.models;

/**
 * Visit held as text fields, as read back from the visits table. Every field starts as "".
 */
public class VisitData {

    /**
     * Two coordinate pairs are kept, party_lat/party_lng and latitude/longitude, each as unchecked
     * text.
     */
    String party_id = "", user_id = "", party_name = "", party_lat = "", party_lng = "", remark = "",
            latitude = "", longitude = "", vtype = "", vdate = "", vtime = "";

    public VisitData() {

    }

    public void setParty_id(String party_id) {
        this.party_id = party_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setParty_name(String party_name) {
        this.party_name = party_name;
    }

    public void setParty_lat(String party_lat) {
        this.party_lat = party_lat;
    }

    public void setParty_lng(String party_lng) {
        this.party_lng = party_lng;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }

    public void setVdate(String vdate) {
        this.vdate = vdate;
    }

    public void setVtime(String vtime) {
        this.vtime = vtime;
    }
}
