/*
 * Robolectric tests of the local SQLite store through DBHelper's public methods. They cover the
 * product catalogue queries, parties and their bills, orders, payments and visits with their sync
 * flags, and the hour stored with a visit. Each test seeds the rows it reads through a DBHelper
 * built on the test application, then asserts on the query results and the counts.
 */
package com.tallavio.cerealretailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.tallavio.cerealretailer.models.BillsData;
import com.tallavio.cerealretailer.models.Order;
import com.tallavio.cerealretailer.models.PartyData;
import com.tallavio.cerealretailer.models.Payment;
import com.tallavio.cerealretailer.models.ProductsData;
import com.tallavio.cerealretailer.utility.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

/** The local store's public calls. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    /**
     * Only id, name and root are set, so the other party fields stay empty.
     */
    static PartyData party(String id, String name, String root) {
        PartyData party = new PartyData();
        party.setParty_id(id);
        party.setParty_name(name);
        party.setRoot(root);
        return party;
    }

    @Test
    public void productsAreListedByGroupNameAndCategory() {
        db.insertProduct(new ProductsData("", "2", "Corn", "202", "Golden Corn", "1kg", "260", "BRANDED", "240", "280", "4"));
        db.insertProduct(new ProductsData("", "2", "Corn", "102", "Corn Flakes", "500g", "85.5", "NON BRANDED", "80", "90", "2"));
        db.insertProduct(new ProductsData("", "1", "Wheat", "101", "Wheat Flakes", "1kg", "120", "NON BRANDED", "100", "140", "1"));

        // Each group is listed once, NON BRANDED before BRANDED, even though two products share
        // NON BRANDED.
        assertEquals(Arrays.asList("NON BRANDED", "BRANDED"), db.getAllCategory());
        // The search ignores case: flakes finds both Flakes products, and corn finds only Corn
        // Flakes within NON BRANDED, because Golden Corn is BRANDED.
        ArrayList<ProductsData> found = db.getAllProducts("NON BRANDED", "flakes");
        assertEquals("Wheat Flakes", found.get(0).getProd_name());
        assertEquals("90", found.get(1).getMax_price());
        assertEquals(1, db.getAllProducts("NON BRANDED", "corn").size());
        ArrayList<ProductsData> packs = db.getAllPackaging("Corn");
        assertEquals("500g", packs.get(0).getPackaging());
        assertEquals("260", packs.get(1).getPrice());
        // An unknown product id gives a price of 0 rather than an exception.
        assertEquals(85.5, db.getPriceProduct("102"), 0);
        assertEquals(0, db.getPriceProduct("999"), 0);
        db.deleteAll();
        assertTrue(db.getAllCategory().isEmpty());
    }

    @Test
    public void partiesAndBillsAreKeptByRootAndDeletedTogether() {
        db.insertShopList(party("P1", "Zed Mart", "R1"));
        db.insertShopList(party("P2", "Alpha Store", "R1"));
        db.insertShopList(party("P3", "Mid Shop", "R2"));
        BillsData bill = new BillsData();
        bill.setBill_id("B1");
        bill.setParty_id("P1");
        bill.setAmount("700");
        db.insertbill(bill);

        // R1 is listed once although two parties use it.
        assertEquals(Arrays.asList("R1", "R2"), db.getRoots());
        assertEquals("Alpha Store", db.getAllParty("R1").get(0).getParty_name());
        PartyData moved = party("P1", "Zed Mart Two", "R1");
        moved.setLocation("Near the lake");
        // Both update calls return the number of rows they changed, 1 here.
        assertEquals(1, db.UpdateShopList(moved));
        assertEquals(1, db.UpdateShopData(moved));
        assertEquals("Near the lake", db.getPartyData("P1").getLocation());
        assertEquals("Zed Mart Two", db.getPartyData("P1").getParty_name());
        assertEquals("700", db.getAllBills("P1").get(0).getAmount());
        // Parties and bills are cleared together. getPartyData then returns an empty object rather
        // than null.
        db.deleteAllParty();
        assertTrue(db.getRoots().isEmpty());
        assertTrue(db.getAllBills("P1").isEmpty());
        assertEquals("", db.getPartyData("P1").getParty_name());
    }

    @Test
    public void ordersPaymentsAndVisitsAreCountedAndSynced() {
        db.insertOrder(new Order("O1", "", "P1", "items", "no", "16/12/2026 10:00:00", "100", "2"));
        db.insertOrder(new Order("O2", "", "P1", "items", "no", "17/12/2026 11:00:00", "250", "5"));
        db.insertOrder(new Order("O3", "", "P2", "items", "yes", "17/12/2026 12:00:00", "80", "1"));
        db.insertPayment(new Payment("B1", "P1", "100", "", "", "", "cash", "no", "", "", ""));
        db.insertPayment(new Payment("B1", "P1", "250.5", "", "", "", "cash", "yes", "", "", ""));
        db.insertVisits("U1", "P1", "Zed Mart", "", "", "", "", "", "", "visit");

        // getAllOrder lists the newest first, as O3, O2, O1, so orders.get(1) is O2, the order
        // deleted below.
        ArrayList<Order> orders = db.getAllOrder();
        assertEquals("O3", orders.get(0).getOrder_id());
        assertEquals("O2", db.getAllOrderByDate("17/12/2026").get(1).getOrder_id());
        assertEquals("80", db.getOrderData("P2").getOrder_amount());
        assertEquals("", db.getOrderData("P9").getOrder_amount());
        assertEquals(2, db.getOrderCount("P1"));
        assertEquals(1, db.deletePartyOrder(orders.get(1).getId()));
        assertEquals(1, db.getOrderCount("P1"));
        // The paid amount adds every payment on the bill, whatever its flag: 100 + 250.5 = 350.5.
        assertEquals(350.5, db.getPaidAmount("B1"), 0);
        assertEquals(2, db.getPaymentCount("P1"));
        assertEquals(2, db.getAllPayment().size());
        assertEquals(1, db.getVisitCount("P1"));
        // Rows still flagged no are order O1 (O2 was deleted), the 100 payment and the visit: 1 +
        // 1 + 1 = 3.
        assertEquals(3, db.getSyncCount());
        // The getters ending in Synced return the rows flagged no, which are the ones still to
        // send.
        assertEquals("O1", db.getAllOrderSynced().get(0).getOrder_id());
        assertEquals("100", db.getAllPaymentSynced().get(0).getPayment_amount());
        assertEquals(1, db.getAllVisitsSynced().size());
        db.insertOrder(new Order("O4", "", "P2", "items", "no", "17/12/2026 13:00:00", "90", "1"));
        // After completeSync only O4 remains pending, giving a count of 1, while the payment and
        // visit lists are empty.
        db.completeSync();
        assertEquals(1, db.getSyncCount());
        assertEquals("O4", db.getAllOrderSynced().get(0).getOrder_id());
        assertTrue(db.getAllPaymentSynced().isEmpty() && db.getAllVisitsSynced().isEmpty());
    }

    @Test
    public void visitTimeKeepsTheAfternoonHour() {
        TimeZone zone = TimeZone.getDefault();
        int hour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // Shifts the default zone so local time is near 15:00 whatever the UTC hour; at 3 UTC, for
        // example, the offset is +12. The stored hour may read 16 if the clock rolls over before
        // the insert.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(15 - hour)));
        try {
            db.insertVisits("U1", "P1", "Zed Mart", "", "", "", "", "", "", "visit");
            Cursor cursor = db.getReadableDatabase().rawQuery("SELECT visit_time FROM tbl_visits", null);
            cursor.moveToFirst();
            String time = cursor.getString(0);
            cursor.close();
            assertTrue(time, time.startsWith("15:") || time.startsWith("16:"));
        } finally {
            // Restores the original zone so later tests see the usual default.
            TimeZone.setDefault(zone);
        }
    }
}
