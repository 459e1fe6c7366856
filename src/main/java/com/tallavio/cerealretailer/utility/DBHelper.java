/*
 * Local SQLite store for a sales app: a catalogue of products, parties (shops), bills, and the
 * orders, payments and visits recorded in the field. DBHelper creates six tables on first open,
 * then each insert method turns a model object or its arguments into ContentValues for one row,
 * and each query method walks a Cursor back into model lists. Orders, payments and visits carry a
 * "no"/"yes" sync column. getAllOrderSynced, getAllPaymentSynced and getAllVisitsSynced must run
 * on the same instance before completeSync, because completeSync marks rows only up to the ids
 * those reads stored in instance fields.
 */
package com.tallavio.cerealretailer.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tallavio.cerealretailer.models.BillsData;
import com.tallavio.cerealretailer.models.Order;
import com.tallavio.cerealretailer.models.PartyData;
import com.tallavio.cerealretailer.models.Payment;
import com.tallavio.cerealretailer.models.ProductsData;
import com.tallavio.cerealretailer.models.VisitData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Every query and insert names its tables and columns through the static strings below, so the
 * same string serves both the CREATE statements in onCreate and each later query.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Database file name handed to SQLiteOpenHelper; a different value would open or create a
     * separate database file.
     */
    public static String name = "dbSales";
    /**
     * Schema version passed to SQLiteOpenHelper; onCreate runs only when the database file does
     * not yet exist, whatever this holds.
     */
    public static int version = 1;
    /**
     * Table names; they are concatenated straight into SQL text, so each must stay a valid
     * unquoted identifier.
     */
    public static String tbl_products = "tbl_products";
    public static String tbl_party = "tbl_party";
    public static String tbl_order = "tbl_order";
    public static String tbl_payment = "tbl_payment";
    public static String tbl_bill = "tbl_bill";
    public static String tbl_visits = "tbl_visits";
    /**
     * Shared name of the INTEGER PRIMARY KEY column in every table; SQLite fills it with the row
     * id when an insert leaves it out, as all inserts here do.
     */
    public static String col_id = "id";


    //cols products/
    public static String col_c_id = "c_id";
    /**
     * Product columns; col_group is the category grouping used by getAllCategory and
     * getAllProducts, while col_c_name is the key getAllPackaging filters on.
     */
    public static String col_c_name = "c_name";
    public static String col_p_id = "p_id";
    public static String col_p_name = "p_name";
    public static String col_packaging = "packaging";
    public static String col_price = "price";
    public static String col_group = "group_name";
    public static String col_minprice = "minprice";
    public static String col_maxprice = "maxprice";
    /**
     * Integer sort key for products; getAllCategory and getAllProducts both order ascending by it.
     */
    public static String col_p_order = "p_order";

    /**
     * Party columns; col_party_id holds the external party id that the update and lookup methods
     * match on, separate from the local col_id row id.
     */
    public static String col_party_id = "party_id";
    public static String col_party_name = "party_name";
    public static String col_party_address = "party_address";
    public static String col_party_phone = "party_phone";
    public static String col_party_balance = "party_balance";
    public static String col_party_root = "party_root";
    public static String col_party_block = "party_block";
    public static String col_party_loc = "party_loc";
    public static String col_party_lat = "party_lat";
    public static String col_party_lng = "party_lng";
    public static String col_party_address2 = "party_address2";
    public static String col_party_address3 = "party_address3";
    public static String col_party_street = "party_street";
    public static String col_party_mobile1 = "party_mobile1";
    public static String col_party_mobile2 = "party_mobile2";
    public static String col_party_gst = "party_gst";

    /**
     * Order columns; col_order_party_id is what getOrderCount and getOrderData filter by.
     */
    public static String col_order_id = "order_id";
    public static String col_order_party_id = "order_party_id";
    public static String col_order_items = "order_items";
    /**
     * Holds "no" or "yes"; getSyncCount, getAllOrderSynced and completeSync all read or write this
     * column under this exact name.
     */
    public static String col_order_sync = "order_syne";
    public static String col_order_date_time = "order_date_time";
    public static String col_order_amount = "order_amount";
    public static String col_order_quantity = "order_quantity";


    /**
     * Visit columns; col_visit_date and col_visit_time are filled by insertVisits itself, not by
     * its caller.
     */
    public static String col_visit_user_id = "visit_user_id";
    public static String col_visit_party_id = "visit_party_id";
    public static String col_visit_party_name = "visit_party_name";
    public static String col_visit_remark = "visit_remark";
    public static String col_visit_party_lat = "visit_party_lat";
    public static String col_visit_party_lng = "visit_party_lng";
    public static String col_visit_user_lat = "visit_user_lat";
    public static String col_visit_user_lng = "visit_user_lng";
    public static String col_visit_distance = "visit_distance";
    public static String col_visit_date = "visit_date";
    public static String col_visit_time = "visit_time";
    public static String col_visit_type = "visit_type";
    public static String col_visit_sync = "visit_sync";


    /**
     * Bill columns; col_bill_partyid is the filter for getAllBills and both tables it lives beside
     * are cleared together by deleteAllParty.
     */
    public static String col_bill_partyid = "paytyid";
    public static String col_bill_billid = "billid";
    public static String col_bill_amount = "amount";
    public static String col_bill_paid = "billpaid";
    public static String col_bill_date = "billdate";
    public static String col_bill_created = "created_date";
    //payment deatils
    public static String col_payment_bill_id = "col_payment_bill_id";
    /**
     * Payment columns; col_payment_bill_id links a payment to a bill for getPaidAmount, and
     * col_payment_sync follows the same "no"/"yes" scheme as orders and visits.
     */
    public static String col_payment_party_id = "payment_party_id";
    public static String col_payment_amount = "payment_amount";
    public static String col_payment_cheque_no = "payment_cheque_no";
    public static String col_payment_bank = "payment_bank";
    public static String col_payment_date = "payment_date";
    public static String col_payment_sync = "payment_sync";
    public static String col_payment_type = "payment_type";
    public static String col_payment_interest = "payment_interest";
    public static String col_payment_discount = "payment_discount";
    /**
     * Same column name as col_bill_created; each sits in its own table, so the two never clash.
     */
    public static String col_payment_created = "created_date";


    /**
     * Largest row ids that the last getAllOrderSynced, getAllPaymentSynced and
     * getAllVisitsSynced calls read; completeSync marks only rows up to them.
     */
    long syncedOrderId = 0, syncedPaymentId = 0, syncedVisitId = 0;

    /**
     * Only names the database; SQLiteOpenHelper opens it, running onCreate if needed, on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DBHelper(Context context) {
        super(context, name, null, version);

    }

    /**
     * Builds all six tables in one pass; every data column is TEXT except the integer row id and
     * p_order, so amounts, prices and coordinates come back as strings and are parsed by the
     * callers that need numbers.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Column order here matters only for SELECT * results; reads look columns up by name with
        // getColumnIndex, so reordering does not break them.
        String sql = "CREATE TABLE " + tbl_products + " ( "
                + col_id + " INTEGER PRIMARY KEY,"
                + col_c_id + " TEXT,"
                + col_c_name + " TEXT,"
                + col_p_id + " TEXT,"
                + col_p_name + " TEXT,"
                + col_packaging + " TEXT,"
                + col_group + " TEXT,"
                + col_price + " TEXT,"
                + col_minprice + " TEXT,"
                + col_maxprice + " TEXT,"
                + col_p_order + " INTEGER)";
        db.execSQL(sql);

        // Party table; col_party_block is created but no insert or query shown here writes or
        // reads it.
        String sql_party = "CREATE TABLE " + tbl_party + " ( "
                + col_id + " INTEGER PRIMARY KEY,"
                + col_party_id + " TEXT,"
                + col_party_name + " TEXT,"
                + col_party_address + " TEXT,"
                + col_party_phone + " TEXT,"
                + col_party_balance + " TEXT,"
                + col_party_root + " TEXT,"
                + col_party_loc + " TEXT,"
                + col_party_lat + " TEXT,"
                + col_party_lng + " TEXT,"
                + col_party_address2 + " TEXT,"
                + col_party_address3 + " TEXT,"
                + col_party_street + " TEXT,"
                + col_party_mobile1 + " TEXT,"
                + col_party_mobile2 + " TEXT,"
                + col_party_gst + " TEXT,"
                + col_party_block + " TEXT)";
        db.execSQL(sql_party);


        // Order table; items are stored as a single TEXT value per order, not as child rows.
        String sql_order = "CREATE TABLE " + tbl_order + " ( "
                + col_id + " INTEGER PRIMARY KEY,"
                + col_order_id + " TEXT,"
                + col_order_party_id + " TEXT,"
                + col_order_items + " TEXT,"
                + col_order_sync + " TEXT,"
                + col_order_date_time + " TEXT,"
                + col_order_amount + " TEXT,"
                + col_order_quantity + " TEXT)";
        db.execSQL(sql_order);


        // Payment table; the created-date column comes second to last and type last, which SELECT
        // * readers ignore since they look up by name.
        String sql_payment = "CREATE TABLE " + tbl_payment + " ( "
                + col_id + " INTEGER PRIMARY KEY,"
                + col_payment_bill_id + " TEXT,"
                + col_payment_party_id + " TEXT,"
                + col_payment_amount + " TEXT,"
                + col_payment_cheque_no + " TEXT,"
                + col_payment_bank + " TEXT,"
                + col_payment_date + " TEXT,"
                + col_payment_sync + " TEXT,"
                + col_payment_interest + " TEXT,"
                + col_payment_discount + " TEXT,"
                + col_payment_created + " TEXT,"
                + col_payment_type + " TEXT)";
        db.execSQL(sql_payment);

        // Bill table, refilled from outside and emptied alongside parties in deleteAllParty.
        String sql_bill = "CREATE TABLE " + tbl_bill + " ( "
                + col_id + " INTEGER PRIMARY KEY,"
                + col_bill_billid + " TEXT,"
                + col_bill_amount + " TEXT,"
                + col_bill_date + " TEXT,"
                + col_bill_paid + " TEXT,"
                + col_bill_partyid + " TEXT,"
                + col_bill_created + " TEXT)";
        db.execSQL(sql_bill);

        // Visit table; the date and time columns are compared as text, so getVisitCount depends on
        // insertVisits writing the same "dd/MM/yyyy" pattern.
        String sql_visits = "CREATE TABLE " + tbl_visits + " ( "
                + col_id + " INTEGER PRIMARY KEY,"
                + col_visit_user_id + " TEXT,"
                + col_visit_party_id + " TEXT,"
                + col_visit_party_name + " TEXT,"
                + col_visit_remark + " TEXT,"
                + col_visit_party_lat + " TEXT,"
                + col_visit_party_lng + " TEXT,"
                + col_visit_user_lat + " TEXT,"
                + col_visit_user_lng + " TEXT,"
                + col_visit_distance + " TEXT,"
                + col_visit_type + " TEXT,"
                + col_visit_sync + " TEXT,"
                + col_visit_date + " TEXT,"
                + col_visit_time + " TEXT)";
        db.execSQL(sql_visits);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Records one visit stamped with the device's current date and time, and returns the new row
     * id, or -1 if SQLiteDatabase.insert fails.
     */
    public long insertVisits(String user_id, String party_id, String party_name, String remark,
                             String party_lat, String party_lng, String user_lat, String user_lng,
                             String distance, String type) {

        SQLiteDatabase database = this.getWritableDatabase();
        // Day-first date with a four-digit year; getVisitCount builds the same string for today,
        // and a different pattern here would make its equality match miss every row.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // The "HH" pattern is the 24-hour clock, so a visit at 14:05:09 is stored as "14:05:09".
        DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        // One Date feeds both formats, so the stored date and time describe the same instant.
        Date date = new Date();

        String sdate = dateFormat.format(date);
        String stime = timeFormat.format(date);


        ContentValues values = new ContentValues();
        values.put(col_visit_user_id, user_id);
        values.put(col_visit_party_id, party_id);
        values.put(col_visit_party_name, party_name);
        values.put(col_visit_remark, remark);
        values.put(col_visit_party_lat, party_lat);
        values.put(col_visit_party_lng, party_lng);
        values.put(col_visit_user_lat, user_lat);
        values.put(col_visit_user_lng, user_lng);
        values.put(col_visit_distance, distance);
        values.put(col_visit_date, sdate);
        values.put(col_visit_time, stime);
        values.put(col_visit_type, type);
        // New visits always start as "no", so they are picked up by getAllVisitsSynced and
        // getSyncCount until a completeSync that follows their read.
        values.put(col_visit_sync, "no");
        // The caller receives the row id; a later completeSync marks this row "yes" only if a
        // getAllVisitsSynced call that saw it came first.
        return database.insert(tbl_visits, null, values);
    }


    /**
     * Copies every Payment field into one new row and returns its row id, or -1 on failure.
     */
    public long insertPayment(Payment payment) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(col_payment_party_id, payment.getPayment_party_id());
        values.put(col_payment_bill_id, payment.getPayment_bill_id());
        values.put(col_payment_amount, payment.getPayment_amount());
        values.put(col_payment_cheque_no, payment.getPayment_cheque());
        values.put(col_payment_bank, payment.getPayment_bank());
        values.put(col_payment_date, payment.getPayment_date());
        values.put(col_payment_type, payment.getPayment_type());
        // The sync flag is taken from the caller, unlike visits; only a payment saved with exactly
        // "no" counts as pending for getSyncCount and getAllPaymentSynced.
        values.put(col_payment_sync, payment.getPayment_sync());
        values.put(col_payment_interest, payment.getInterest());
        values.put(col_payment_discount, payment.getDiscount());
        values.put(col_payment_created, payment.getCreated_dt());
        return database.insert(tbl_payment, null, values);
    }

    /**
     * Inserts one party row from a PartyData and returns its row id; nothing checks for an
     * existing row with the same party_id, so a repeat call adds a second copy.
     */
    public long insertShopList(PartyData party) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(col_party_id, party.getParty_id());
        values.put(col_party_name, party.getParty_name());
        values.put(col_party_address, party.getParty_address());
        values.put(col_party_phone, party.getContact());
        values.put(col_party_balance, party.getBalance());
        values.put(col_party_root, party.getRoot());
        values.put(col_party_loc, party.getLocation());
        values.put(col_party_lat, party.getLat());
        values.put(col_party_lng, party.getLng());
        values.put(col_party_address2, party.getAddress2());
        values.put(col_party_address3, party.getAddress3());
        values.put(col_party_street, party.getStreet());
        values.put(col_party_mobile1, party.getMobile1());
        values.put(col_party_mobile2, party.getMobile2());
        values.put(col_party_gst, party.getGst());

        // The block column is not set here, so it stays NULL.
        return database.insert(tbl_party, null, values);
    }

    /**
     * Overwrites only location text and coordinates of every row whose party_id matches, returning
     * the number of rows changed; 0 means no row carried that id.
     */
    public int UpdateShopList(PartyData party) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(col_party_loc, party.getLocation());
        values.put(col_party_lat, party.getLat());
        values.put(col_party_lng, party.getLng());
        return database.update(tbl_party, values, col_party_id + "=?", new String[]{party.getParty_id()});
    }

    /**
     * Rewrites the name, address, phone, mobile and GST fields of the matching party rows, leaving
     * balance, root and location as they were; returns the count of rows changed.
     */
    public int UpdateShopData(PartyData party) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(col_party_name, party.getParty_name());
        values.put(col_party_address, party.getParty_address());
        values.put(col_party_phone, party.getContact());
        values.put(col_party_address2, party.getAddress2());
        values.put(col_party_address3, party.getAddress3());
        values.put(col_party_street, party.getStreet());
        values.put(col_party_mobile1, party.getMobile1());
        values.put(col_party_mobile2, party.getMobile2());
        values.put(col_party_gst, party.getGst());

        return database.update(tbl_party, values, col_party_id + "=?", new String[]{party.getParty_id()});
    }

    /**
     * Adds one order row and returns its row id, or -1 on failure.
     */
    public long insertOrder(Order order) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The model's getId value goes into the order_id column, whereas the readers below put the
        // table's row id into setId and this column into setOrder_id.
        values.put(col_order_id, order.getId());
        values.put(col_order_party_id, order.getOrder_party_id());
        values.put(col_order_items, order.getOrder_items());
        values.put(col_order_sync, order.getSync());
        values.put(col_order_date_time, order.getDate_time());
        values.put(col_order_amount, order.getOrder_amount());
        values.put(col_order_quantity, order.getOrder_quantity());
        return database.insert(tbl_order, null, values);
    }

    /**
     * Inserts one bill row; getOld_paid fills the paid column, which getAllBills later hands back
     * through setOld_paid.
     */
    public long insertbill(BillsData bdata) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(col_bill_billid, bdata.getBill_id());
        values.put(col_bill_amount, bdata.getAmount());
        values.put(col_bill_date, bdata.getBill_date());
        values.put(col_bill_partyid, bdata.getParty_id());
        // The bill's created value goes into its own created_date column, which getAllBills does
        // not read back.
        values.put(col_bill_paid, bdata.getOld_paid());
        values.put(col_bill_created, bdata.getCreated());
        return database.insert(tbl_bill, null, values);
    }

    /**
     * Adds one product row from a ProductsData; prices go in as given, as text.
     */
    public long insertProduct(ProductsData product) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(col_c_id, product.getCat_id());
        values.put(col_c_name, product.getCat_name());
        values.put(col_p_id, product.getProd_id());
        values.put(col_p_name, product.getProd_name());
        values.put(col_packaging, product.getPackaging());
        values.put(col_price, product.getPrice());
        values.put(col_group, product.getGrp_name());
        values.put(col_minprice, product.getMin_price());
        values.put(col_maxprice, product.getMax_price());
        values.put(col_p_order, product.getProd_order());
        return database.insert(tbl_products, null, values);
    }


    /**
     * Empties only the products table; parties, bills, orders, payments and visits are untouched.
     */
    public void deleteAll() {
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete(tbl_products, null, null);
    }

    /**
     * Clears parties and their bills together, so a following party reload starts with no stale
     * bills; orders, payments and visits stay.
     */
    public void deleteAllParty() {
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete(tbl_party, null, null);
        database.delete(tbl_bill, null, null);

    }

    /**
     * Returns one group name per distinct col_group, ordered by p_order; an empty table gives an
     * empty list because getCount is 0 and the loop never runs.
     */
    public ArrayList<String> getAllCategory() {
        ArrayList<String> products = new ArrayList<String>();
        SQLiteDatabase database = this.getReadableDatabase();
        // GROUP BY collapses each group to a single row, and that row's p_order is the one used
        // for the ascending sort.
        Cursor cursor = database.rawQuery("SELECT * from " + tbl_products + " group by " + col_group + " order by " + col_p_order + " asc", null);
        if (cursor != null) {
            cursor.moveToFirst();
            for (int x = 0; x < cursor.getCount(); x++) {
                products.add(cursor.getString(cursor.getColumnIndex(col_group)));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return products;
    }

    /**
     * Products in one group whose name contains the search text, sorted by p_order; both values
     * are bound as parameters, not concatenated into the SQL.
     */
    public ArrayList<ProductsData> getAllProducts(String catname, String name) {
        ArrayList<ProductsData> products = new ArrayList<ProductsData>();
        SQLiteDatabase database = this.getReadableDatabase();
        // The search text is wrapped as "%text%", so "oat" matches any name containing "oat", and
        // an empty text becomes "%%", which matches every non-null name in the group.
        Cursor cursor = database.rawQuery("SELECT * from " + tbl_products + " where " + col_group + " = ? and " + col_p_name + " like ? order by " + col_p_order + " asc",
                new String[]{String.valueOf(catname), "%" + name + "%"});
        if (cursor != null) {
            cursor.moveToFirst();
            for (int x = 0; x < cursor.getCount(); x++) {
                ProductsData data = new ProductsData();
                data.setCat_id(cursor.getString(cursor.getColumnIndex(col_c_id)));
                data.setCat_name(cursor.getString(cursor.getColumnIndex(col_c_name)));
                data.setProd_id(cursor.getString(cursor.getColumnIndex(col_p_id)));
                data.setProd_name(cursor.getString(cursor.getColumnIndex(col_p_name)));
                data.setPackaging(cursor.getString(cursor.getColumnIndex(col_packaging)));
                data.setGrp_name(cursor.getString(cursor.getColumnIndex(col_group)));
                data.setPrice(cursor.getString(cursor.getColumnIndex(col_price)));
                data.setMax_price(cursor.getString(cursor.getColumnIndex(col_maxprice)));
                data.setMin_price(cursor.getString(cursor.getColumnIndex(col_minprice)));

                products.add(data);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return products;
    }


    /**
     * Lists packaging and price for every product whose c_name equals the argument, ordered by
     * product name; other fields of each ProductsData are left unset.
     */
    public ArrayList<ProductsData> getAllPackaging(String itemcode) {
        ArrayList<ProductsData> products = new ArrayList<ProductsData>();
        SQLiteDatabase database = this.getReadableDatabase();
        // This filters on col_c_name, not col_p_id, despite the argument's name.
        Cursor cursor = database.rawQuery("SELECT * from " + tbl_products + " where " + col_c_name + " = ? order by " + col_p_name + " asc",
                new String[]{String.valueOf(itemcode)});
        if (cursor != null) {
            cursor.moveToFirst();
            for (int x = 0; x < cursor.getCount(); x++) {
                ProductsData data = new ProductsData();
                data.setPackaging(cursor.getString(cursor.getColumnIndex(col_packaging)));
                data.setPrice(cursor.getString(cursor.getColumnIndex(col_price)));
                // Starts each entry with an empty quantity string, not null, so the returned
                // objects carry a blank quantity.
                data.setQty("");
                products.add(data);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return products;
    }

    /**
     * All parties on one root, alphabetical by name, with every column the table holds except
     * block, including the local row id through setId.
     */
    public ArrayList<PartyData> getAllParty(String root) {
        ArrayList<PartyData> parties = new ArrayList<PartyData>();
        SQLiteDatabase database = this.getReadableDatabase();
        // The root must match exactly; the comparison is text equality, not LIKE.
        Cursor cursor = database.rawQuery("SELECT * from " + tbl_party + " where " + col_party_root + " = ? order by " + col_party_name + " asc",
                new String[]{String.valueOf(root)});
        if (cursor != null) {
            cursor.moveToFirst();
            for (int x = 0; x < cursor.getCount(); x++) {
                PartyData data = new PartyData();
                data.setId(cursor.getString(cursor.getColumnIndex(col_id)));
                data.setParty_id(cursor.getString(cursor.getColumnIndex(col_party_id)));
                data.setParty_name(cursor.getString(cursor.getColumnIndex(col_party_name)));
                data.setContact(cursor.getString(cursor.getColumnIndex(col_party_phone)));
                data.setParty_address(cursor.getString(cursor.getColumnIndex(col_party_address)));
                data.setBalance(cursor.getString(cursor.getColumnIndex(col_party_balance)));
                data.setRoot(cursor.getString(cursor.getColumnIndex(col_party_root)));
                data.setLocation(cursor.getString(cursor.getColumnIndex(col_party_loc)));
                data.setLat(cursor.getString(cursor.getColumnIndex(col_party_lat)));
                data.setLng(cursor.getString(cursor.getColumnIndex(col_party_lng)));
                data.setAddress2(cursor.getString(cursor.getColumnIndex(col_party_address2)));
                data.setAddress3(cursor.getString(cursor.getColumnIndex(col_party_address3)));
                data.setStreet(cursor.getString(cursor.getColumnIndex(col_party_street)));
                data.setMobile1(cursor.getString(cursor.getColumnIndex(col_party_mobile1)));
                data.setMobile2(cursor.getString(cursor.getColumnIndex(col_party_mobile2)));
                data.setGst(cursor.getString(cursor.getColumnIndex(col_party_gst)));
                parties.add(data);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return parties;
    }

    /**
     * Distinct root values in ascending text order; a NULL root, if any row has one, appears as a
     * null entry in the list.
     */
    public ArrayList<String> getRoots() {
        ArrayList<String> parties = new ArrayList<String>();
        SQLiteDatabase database = this.getReadableDatabase();
        // The result column is looked up by its plain name below; this works because the
        // parenthesised column keeps that name in the result.
        Cursor cursor = database.rawQuery("SELECT distinct(" + col_party_root + ") FROM " + tbl_party + " order by " + col_party_root + " asc", null);
        if (cursor != null) {
            cursor.moveToFirst();
            for (int x = 0; x < cursor.getCount(); x++) {
                parties.add(cursor.getString(cursor.getColumnIndex(col_party_root)));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return parties;
    }


    /**
     * All bills for one party in table order; the created date is not copied into the returned
     * objects.
     */
    public ArrayList<BillsData> getAllBills(String party) {
        ArrayList<BillsData> parties = new ArrayList<BillsData>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * from " + tbl_bill + " where " + col_bill_partyid + " = ?",
                new String[]{String.valueOf(party)});
        if (cursor != null) {
            cursor.moveToFirst();
            for (int x = 0; x < cursor.getCount(); x++) {
                BillsData data = new BillsData();
                data.setBill_id(cursor.getString(cursor.getColumnIndex(col_bill_billid)));
                data.setParty_id(cursor.getString(cursor.getColumnIndex(col_bill_partyid)));
                data.setAmount(cursor.getString(cursor.getColumnIndex(col_bill_amount)));
                data.setBill_date(cursor.getString(cursor.getColumnIndex(col_bill_date)));
                data.setOld_paid(cursor.getString(cursor.getColumnIndex(col_bill_paid)));
                parties.add(data);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return parties;
    }

    /**
     * Deletes by the local row id, not order_id or party id, and returns how many rows went (0 or
     * 1 since the id is the primary key).
     */
    public int deletePartyOrder(String id) {
        SQLiteDatabase database = this.getWritableDatabase();
        return database.delete(tbl_order, DBHelper.col_id + "=?", new String[]{id});
    }

    /**
     * Every order, newest row first since row ids grow with each insert.
     */
    public ArrayList<Order> getAllOrder() {
        ArrayList<Order> order = new ArrayList<Order>();
        SQLiteDatabase database = this.getReadableDatabase();
        // Descending row id gives reverse insertion order, not an order by the stored date text.
        Cursor cursor = database.rawQuery("SELECT * from " + tbl_order + " order by " + col_id + " desc", null);
        if (cursor != null) {
            cursor.moveToFirst();
            for (int x = 0; x < cursor.getCount(); x++) {
                Order data = new Order();
                data.setId(cursor.getString(cursor.getColumnIndex(col_id)));
                data.setOrder_id(cursor.getString(cursor.getColumnIndex(col_order_id)));
                data.setOrder_party_id(cursor.getString(cursor.getColumnIndex(col_order_party_id)));
                data.setOrder_items(cursor.getString(cursor.getColumnIndex(col_order_items)));
                data.setSync(cursor.getString(cursor.getColumnIndex(col_order_sync)));
                data.setDate_time(cursor.getString(cursor.getColumnIndex(col_order_date_time)));
                data.setOrder_amount(cursor.getString(cursor.getColumnIndex(col_order_amount)));
                data.setOrder_quantity(cursor.getString(cursor.getColumnIndex(col_order_quantity)));
                order.add(data);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return order;
    }


    /**
     * Orders whose date_time text contains the given string anywhere, newest row first.
     */
    public ArrayList<Order> getAllOrderByDate(String date) {
        ArrayList<Order> order = new ArrayList<Order>();
        SQLiteDatabase database = this.getReadableDatabase();
        // Substring match: passing only a day portion matches every order whose stored text
        // includes it, whatever the rest of the string holds.
        Cursor cursor = database.rawQuery("SELECT * from " + tbl_order + " where " + col_order_date_time + " like ? order by " + col_id + " desc",
                new String[]{"%" + date + "%"});
        if (cursor != null) {
            cursor.moveToFirst();
            for (int x = 0; x < cursor.getCount(); x++) {
                Order data = new Order();
                data.setId(cursor.getString(cursor.getColumnIndex(col_id)));
                data.setOrder_id(cursor.getString(cursor.getColumnIndex(col_order_id)));
                data.setOrder_party_id(cursor.getString(cursor.getColumnIndex(col_order_party_id)));
                data.setOrder_items(cursor.getString(cursor.getColumnIndex(col_order_items)));
                data.setSync(cursor.getString(cursor.getColumnIndex(col_order_sync)));
                data.setDate_time(cursor.getString(cursor.getColumnIndex(col_order_date_time)));
                data.setOrder_amount(cursor.getString(cursor.getColumnIndex(col_order_amount)));
                data.setOrder_quantity(cursor.getString(cursor.getColumnIndex(col_order_quantity)));
                order.add(data);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return order;
    }

    /**
     * Every payment row regardless of sync state; the row id is not copied into the Payment
     * objects.
     */
    public ArrayList<Payment> getAllPayment() {
        ArrayList<Payment> payment = new ArrayList<Payment>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * from " + tbl_payment + " ", null);
        if (cursor != null) {
            cursor.moveToFirst();
            for (int x = 0; x < cursor.getCount(); x++) {
                Payment data = new Payment();
                data.setPayment_bill_id(cursor.getString(cursor.getColumnIndex(col_payment_bill_id)));
                data.setPayment_party_id(cursor.getString(cursor.getColumnIndex(col_payment_party_id)));
                data.setPayment_amount(cursor.getString(cursor.getColumnIndex(col_payment_amount)));
                data.setPayment_cheque(cursor.getString(cursor.getColumnIndex(col_payment_cheque_no)));
                data.setPayment_bank(cursor.getString(cursor.getColumnIndex(col_payment_bank)));
                data.setPayment_date(cursor.getString(cursor.getColumnIndex(col_payment_date)));
                data.setPayment_type(cursor.getString(cursor.getColumnIndex(col_payment_type)));
                data.setPayment_sync(cursor.getString(cursor.getColumnIndex(col_payment_sync)));
                data.setInterest(cursor.getString(cursor.getColumnIndex(col_payment_interest)));
                data.setDiscount(cursor.getString(cursor.getColumnIndex(col_payment_discount)));
                data.setCreated_dt(cursor.getString(cursor.getColumnIndex(col_payment_created)));
                payment.add(data);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return payment;
    }

    /**
     * Adds up the amounts of all payments recorded against one bill id; no matching payment
     * returns 0.
     */
    public double getPaidAmount(String billid) {
        double payment = 0;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * from " + tbl_payment + " where " + col_payment_bill_id + " = ?",
                new String[]{String.valueOf(billid)});
        if (cursor != null) {
            cursor.moveToFirst();
            for (int x = 0; x < cursor.getCount(); x++) {
                // Each amount is parsed from text, so a non-numeric value throws
                // NumberFormatException and a NULL amount throws NullPointerException out of this
                // method; two payments of "150" and "49.5" sum to 199.5.
                payment += Double.parseDouble(cursor.getString(cursor.getColumnIndex(col_payment_amount)));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return payment;
    }

    /**
     * Looks up a party by its external party_id and always returns a PartyData, empty when no row
     * matches.
     */
    public PartyData getPartyData(String id) {
        PartyData data = new PartyData();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * from " + tbl_party + " where " + col_party_id + " = ?",
                new String[]{String.valueOf(id)});
        // Only the first matching row is used, and only address, root, balance, name, contact,
        // location and coordinates are filled; the other fields keep PartyData's defaults.
        if (cursor != null && cursor.moveToFirst()) {
            data.setParty_address(cursor.getString(cursor.getColumnIndex(col_party_address)));
            data.setRoot(cursor.getString(cursor.getColumnIndex(col_party_root)));
            data.setBalance(cursor.getString(cursor.getColumnIndex(col_party_balance)));
            data.setParty_name(cursor.getString(cursor.getColumnIndex(col_party_name)));
            data.setContact(cursor.getString(cursor.getColumnIndex(col_party_phone)));
            data.setLocation(cursor.getString(cursor.getColumnIndex(col_party_loc)));
            data.setLat(cursor.getString(cursor.getColumnIndex(col_party_lat)));
            data.setLng(cursor.getString(cursor.getColumnIndex(col_party_lng)));

        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    /**
     * Price of the first product with the given p_id, parsed as a double; 0.0 when no product
     * matches or its price column is NULL.
     */
    public double getPriceProduct(String id) {
        double price = 0.0;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * from " + tbl_products + " where " + col_p_id + " = ?",
                new String[]{String.valueOf(id)});
        // The isNull test comes after moveToFirst succeeds, so NULL prices fall through to 0.0
        // instead of reaching parseDouble, though a non-numeric price text would still throw.
        if (cursor != null && cursor.moveToFirst() && !cursor.isNull(cursor.getColumnIndex(col_price))) {
            price = Double.parseDouble(cursor.getString(cursor.getColumnIndex(col_price)));
        }
        if (cursor != null) {
            cursor.close();
        }
        return price;
    }

    /**
     * Returns order_id, quantity and amount from the first order whose party id column equals the
     * argument; no match yields an Order with those fields unset.
     */
    public Order getOrderData(String id) {
        Order data = new Order();
        SQLiteDatabase database = this.getReadableDatabase();
        // With several orders for the same party, which row comes first is not fixed because the
        // query has no ORDER BY.
        Cursor cursor = database.rawQuery("SELECT * from " + tbl_order + " where " + col_order_party_id + " = ?",
                new String[]{String.valueOf(id)});
        if (cursor != null && cursor.moveToFirst()) {
            data.setOrder_id(cursor.getString(cursor.getColumnIndex(col_order_id)));
            data.setOrder_quantity(cursor.getString(cursor.getColumnIndex(col_order_quantity)));
            data.setOrder_amount(cursor.getString(cursor.getColumnIndex(col_order_amount)));
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    /**
     * Number of order rows for one party, counted by the cursor size rather than a COUNT query.
     */
    public int getOrderCount(String party_id) {
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = db.query(tbl_order, null, col_order_party_id + "=?", new String[]{party_id}, null, null, null);
        if (cur != null) {
            count = cur.getCount();
            cur.close();
        }
        return count;
    }

    /**
     * Number of visits to one party made today, by the device clock.
     */
    public int getVisitCount(String party_id) {
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        String sdate = dateFormat.format(date);
        // Matches the date text exactly, so only rows stored by insertVisits with the same
        // "dd/MM/yyyy" format and the same day are counted.
        Cursor cur = db.query(tbl_visits, null, col_visit_party_id + "=? and " + col_visit_date +" = ?", new String[]{party_id,sdate}, null, null, null);
        if (cur != null) {
            count = cur.getCount();
            cur.close();
        }
        return count;
    }
    /**
     * Number of payment rows recorded for one party, synced or not.
     */
    public int getPaymentCount(String party_id) {
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = db.query(tbl_payment, null, col_payment_party_id + "=?", new String[]{party_id}, null, null, null);
        if (cur != null) {
            count = cur.getCount();
            cur.close();
        }
        return count;
    }
    /**
     * Total of pending rows across payments, orders and visits, each counted where its sync column
     * equals exactly "no"; values such as "NO" or NULL are not counted.
     */
    public int getSyncCount() {
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = db.query(tbl_payment, null, col_payment_sync+ "=?", new String[]{"no"}, null, null, null);
        if (cur != null) {
            count = cur.getCount();
            cur.close();
        }
        Cursor cur2 = db.query(tbl_order, null, col_order_sync + "=?", new String[]{"no"}, null, null, null);
        if (cur2 != null) {
            count = count + cur2.getCount();
            cur2.close();
        }
        Cursor cur3 = db.query(tbl_visits, null, col_visit_sync + "=?", new String[]{"no"}, null, null, null);
        if (cur3 != null) {
            count = count + cur3.getCount();
            cur3.close();
        }

        return count;
    }


    /**
     * Returns pending orders and, as a side effect, records in syncedOrderId the largest row id
     * read, which completeSync later uses as its upper bound.
     */
    public ArrayList<Order> getAllOrderSynced() {
        ArrayList<Order> order = new ArrayList<Order>();
        SQLiteDatabase database = this.getReadableDatabase();
        // Reset before reading, so an empty result leaves the bound at 0 and completeSync then
        // matches no order row, since SQLite assigns row ids from 1.
        Cursor cursor = database.rawQuery("SELECT * from " + tbl_order + " where " + col_order_sync + " = 'no'", null);
        syncedOrderId = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            for (int x = 0; x < cursor.getCount(); x++) {
                Order data = new Order();
                data.setId(cursor.getString(cursor.getColumnIndex(col_id)));
                // Reading the row id as a long keeps the running maximum; with pending ids 4, 7
                // and 9 the bound ends at 9.
                syncedOrderId = Math.max(syncedOrderId, cursor.getLong(cursor.getColumnIndex(col_id)));
                data.setOrder_id(cursor.getString(cursor.getColumnIndex(col_order_id)));
                data.setOrder_party_id(cursor.getString(cursor.getColumnIndex(col_order_party_id)));
                data.setOrder_items(cursor.getString(cursor.getColumnIndex(col_order_items)));
                data.setSync(cursor.getString(cursor.getColumnIndex(col_order_sync)));
                data.setDate_time(cursor.getString(cursor.getColumnIndex(col_order_date_time)));
                data.setOrder_amount(cursor.getString(cursor.getColumnIndex(col_order_amount)));
                data.setOrder_quantity(cursor.getString(cursor.getColumnIndex(col_order_quantity)));
                order.add(data);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return order;
    }

    /**
     * Returns pending payments and stores their largest row id in syncedPaymentId for
     * completeSync, the same way as getAllOrderSynced.
     */
    public ArrayList<Payment> getAllPaymentSynced() {
        ArrayList<Payment> payment = new ArrayList<Payment>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * from " + tbl_payment + " where " + col_payment_sync + " = 'no' ", null);
        syncedPaymentId = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            for (int x = 0; x < cursor.getCount(); x++) {
                // The maximum is taken before the Payment is built, and the row id itself is not
                // put into the returned object.
                syncedPaymentId = Math.max(syncedPaymentId, cursor.getLong(cursor.getColumnIndex(col_id)));
                Payment data = new Payment();
                data.setPayment_party_id(cursor.getString(cursor.getColumnIndex(col_payment_party_id)));
                data.setPayment_bill_id(cursor.getString(cursor.getColumnIndex(col_payment_bill_id)));
                data.setPayment_amount(cursor.getString(cursor.getColumnIndex(col_payment_amount)));
                data.setPayment_cheque(cursor.getString(cursor.getColumnIndex(col_payment_cheque_no)));
                data.setPayment_bank(cursor.getString(cursor.getColumnIndex(col_payment_bank)));
                data.setPayment_date(cursor.getString(cursor.getColumnIndex(col_payment_date)));
                data.setPayment_type(cursor.getString(cursor.getColumnIndex(col_payment_type)));
                data.setPayment_sync(cursor.getString(cursor.getColumnIndex(col_payment_sync)));
                data.setInterest(cursor.getString(cursor.getColumnIndex(col_payment_interest)));
                data.setDiscount(cursor.getString(cursor.getColumnIndex(col_payment_discount)));
                data.setCreated_dt(cursor.getString(cursor.getColumnIndex(col_payment_created)));
                payment.add(data);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return payment;
    }

    /**
     * Returns pending visits and stores their largest row id in syncedVisitId for completeSync.
     */
    public ArrayList<VisitData> getAllVisitsSynced() {
        ArrayList<VisitData> visits = new ArrayList<VisitData>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * from " + tbl_visits + " where " + col_visit_sync + " = 'no' ", null);
        syncedVisitId = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            for (int x = 0; x < cursor.getCount(); x++) {
                // Same running maximum as for orders; without this read on the same instance the
                // bound stays 0, including on a freshly constructed DBHelper.
                syncedVisitId = Math.max(syncedVisitId, cursor.getLong(cursor.getColumnIndex(col_id)));
                VisitData data = new VisitData();
                data.setParty_id(cursor.getString(cursor.getColumnIndex(col_visit_party_id)));
                data.setUser_id(cursor.getString(cursor.getColumnIndex(col_visit_user_id)));
                data.setParty_name(cursor.getString(cursor.getColumnIndex(col_visit_party_name)));
                data.setParty_lat(cursor.getString(cursor.getColumnIndex(col_visit_party_lat)));
                data.setParty_lng(cursor.getString(cursor.getColumnIndex(col_visit_party_lng)));
                data.setRemark(cursor.getString(cursor.getColumnIndex(col_visit_remark)));
                data.setLatitude(cursor.getString(cursor.getColumnIndex(col_visit_user_lat)));
                data.setLongitude(cursor.getString(cursor.getColumnIndex(col_visit_user_lng)));
                data.setVtype(cursor.getString(cursor.getColumnIndex(col_visit_type)));
                data.setVdate(cursor.getString(cursor.getColumnIndex(col_visit_date)));
                data.setVtime(cursor.getString(cursor.getColumnIndex(col_visit_time)));
                visits.add(data);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return visits;
    }


    /**
     * Marks as "yes" the order, payment and visit rows up to the largest ids that the pending
     * lists last read. A row inserted after those lists were read stays "no" for a later upload.
     * The three updates are separate statements, not one transaction.
     */
    public void completeSync() {

        // A new DBHelper instance starts all three bounds at 0, so calling this on an instance
        // that did not run the three reads first marks nothing.
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(col_order_sync, "yes");
        // The condition is "row id <= bound", so any row at or below it is set to "yes", including
        // rows that were already "yes".
        database.update(tbl_order, values, col_id + " <= ?", new String[]{String.valueOf(syncedOrderId)});


        ContentValues values2 = new ContentValues();
        values2.put(col_payment_sync, "yes");
        database.update(tbl_payment, values2, col_id + " <= ?", new String[]{String.valueOf(syncedPaymentId)});

        ContentValues values3 = new ContentValues();
        values3.put(col_visit_sync, "yes");
        database.update(tbl_visits, values3, col_id + " <= ?", new String[]{String.valueOf(syncedVisitId)});

    }


}
