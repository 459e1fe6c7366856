/*
 * Covers building, sending, listing and editing orders. saleOfTwoItems signs in party P300 and
 * fills a new order that several tests reuse, and myOrders opens the order list and waits for its
 * adapter. Assertions read list rows as bar-joined text, check totals and toasts, and answer
 * confirmation dialogs through Flow.answer. AddSalesActivity.arrayList is static, so it is cleared
 * before every test.
 */
package com.tallavio.cerealretailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tallavio.cerealretailer.utility.SharedData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** New order, my orders, order detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Before
    public void emptyOrder() {
        // Without this clear, items left over from an earlier test would remain in the static list
        // and change the counts and totals.
        AddSalesActivity.arrayList.clear();
    }

    static OrderListActivity myOrders() {
        OrderListActivity orders = Flow.open(OrderListActivity.class);
        ListView list = orders.findViewById(R.id.lstData);
        // The adapter appears only after loading, so rows are read only after waiting for it.
        Flow.await(() -> list.getAdapter() != null);
        return orders;
    }

    /** A new order screen for party P300 with 2 Wheat Flakes and 3 Corn Flakes added. */
    static AddSalesActivity saleOfTwoItems() {
        Flow.signIn("9000000003", "P300");
        AddSalesActivity sale = Flow.open(AddSalesActivity.class);
        sale.findViewById(R.id.btnAdd).performClick();
        Flow.addItems(sale, "2", "3");
        return sale;
    }

    @Test
    public void newOrderIsSentAndShowsAsPending() {
        AddSalesActivity sale = saleOfTwoItems();
        ListView items = sale.findViewById(R.id.lstnewSale);
        assertEquals("Wheat Flakes-1kg|2|₹ 240.00|", Flow.row(items, 0));
        assertEquals("Corn Flakes-500g|3|₹ 256.50|", Flow.row(items, 1));
        // Each line total is price times quantity: 2 × 120 = 240.00 and 3 × 85.5 = 256.50.
        // Together they sum to 496.50.
        assertEquals("496.50", Flow.text(sale, R.id.lblTotal));
        sale.findViewById(R.id.btnAddOrder).performClick();
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
        // Sending is asynchronous. Once the screen finishes, the static item list must be empty
        // and the success toast shown.
        Flow.await(sale::isFinishing);
        assertTrue(AddSalesActivity.arrayList.isEmpty());
        assertEquals("Order added Succefully", ShadowToast.getTextOfLatestToast());

        ListView orders = myOrders().findViewById(R.id.lstData);
        // The new order is the last row. Its number and timestamp vary, so the row is matched
        // against a pattern, with the amount shown as 496.5.
        String placed = Flow.row(orders, orders.getCount() - 1);
        assertTrue(placed, placed.matches("#\\d+\\|₹ 496\\.5\\|PENDING\\|\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d\\|Products : 2\\|"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void lineTotalsKeepADecimalPointWhereTheLocaleUsesAComma() {
        AddSalesActivity sale = saleOfTwoItems();
        assertEquals("Corn Flakes-500g|3|₹ 256.50|", Flow.row(sale.findViewById(R.id.lstnewSale), 1));
        // Under the German locale the order total uses a decimal comma, while each line total
        // keeps a point.
        assertEquals("496,50", Flow.text(sale, R.id.lblTotal));
    }

    @Test
    public void itemIsDeletedOnYes() {
        AddSalesActivity sale = saleOfTwoItems();
        ListView items = sale.findViewById(R.id.lstnewSale);

        // Clicking the first row and answering yes removes Wheat Flakes, which leaves 256.50 as
        // the total.
        items.performItemClick(null, 0, 0);
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, items.getCount());
        assertEquals("Corn Flakes-500g|3|₹ 256.50|", Flow.row(items, 0));
        assertEquals("256.50", Flow.text(sale, R.id.lblTotal));
    }

    @Test
    public void priceOutsideItsRangeIsMarkedAndNothingReturns() {
        Flow.signIn("9000000001", "P100");
        AddItemActivity items = Flow.open(AddItemActivity.class);
        Flow.type(items, 13, "1");
        Flow.type(items, 23, "1");
        items.findViewById(R.id.btnAdd).performClick();

        // The range message appears on view 22 while view 12 carries no error. The screen stays
        // open because nothing was accepted.
        assertEquals("Not valid !! Min : 150.0 Max : 200.0", ((EditText) items.findViewById(22)).getError());
        assertEquals(null, ((EditText) items.findViewById(12)).getError());
        assertFalse(items.isFinishing());
    }

    @Test
    public void orderIsRefusedWithoutItemsOrCustomerAndFailsOnARefusal() {
        // Before any sign-in, the order is refused for lack of a customer. After sign-in, an empty
        // order is refused for lack of items.
        AddSalesActivity noCustomer = Flow.open(AddSalesActivity.class);
        noCustomer.findViewById(R.id.btnAddOrder).performClick();
        assertEquals("No Customer Selected", ShadowToast.getTextOfLatestToast());

        Flow.signIn("9000000001", "P100");
        AddSalesActivity sale = Flow.open(AddSalesActivity.class);
        sale.findViewById(R.id.btnAddOrder).performClick();
        assertEquals("No Items Added", ShadowToast.getTextOfLatestToast());

        // Switching the stored dealer to D9 makes the send come back as Failed. The screen stays
        // open and the single item stays in the static list.
        new SharedData(RuntimeEnvironment.getApplication()).addStringData(SharedData.KEY_DEALER, "D9");
        sale = Flow.open(AddSalesActivity.class);
        sale.findViewById(R.id.btnAdd).performClick();
        Flow.addItems(sale, "1");
        sale.findViewById(R.id.btnAddOrder).performClick();
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
        AddSalesActivity sent = sale;
        Flow.await(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sent.isFinishing());
        assertEquals(1, AddSalesActivity.arrayList.size());
    }

    @Test
    public void myOrdersShowStatusAmountAndBillAndOpenTheOrder() {
        Flow.signIn("9000000001", "P100");
        OrderListActivity orders = myOrders();
        ListView list = orders.findViewById(R.id.lstData);

        // The completed order's row ends with its bill number and date, while the canceled order's
        // row has no bill part.
        assertEquals("#1|₹ 1542.0|COMPLETED|01/11/2026 10:15:00|Products : 2|Bill B-501 dated 02/11/2026|", Flow.row(list, 0));
        assertEquals("#2|₹ 420.0|CANCELED|15/11/2026 16:40:00|Products : 1|", Flow.row(list, 1));
        // Clicking position 1 starts the detail screen and sets the static orderData to order 2.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", OrderDetailActivity.orderData.getOrder_id());
    }

    @Test
    public void pendingOrderIsEditedWithTheTotalFollowing() {
        Flow.signIn("9000000002", "P200");
        OrderListActivity orders = myOrders();
        ((ListView) orders.findViewById(R.id.lstData)).performItemClick(null, 0, 0);
        // The detail screen is built from the intent the list started, so it receives the selected
        // order.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();

        assertEquals("Order #3", Flow.text(detail, R.id.lblOrderNo));
        assertEquals("10/12/2026 09:05:00", Flow.text(detail, R.id.lblDateTime));
        assertEquals("PENDING", Flow.text(detail, R.id.lblStatus));
        assertEquals("₹ 771.00", Flow.text(detail, R.id.lblTotal));
        detail.findViewById(R.id.btnEdit).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnAdd).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnSave).getVisibility());
        detail.findViewById(R.id.btnAdd).performClick();
        Flow.addItems(detail, "1");
        ListView items = detail.findViewById(R.id.lstData);
        assertEquals("Wheat Flakes-1kg|1|₹ 120.00|", Flow.row(items, 2));
        // Adding one Wheat Flakes at 120 raises the total from 771.00 to 891.00.
        assertEquals("₹ 891.00", Flow.text(detail, R.id.lblTotal));

        items.performItemClick(null, 0, 0);
        // Deleting asks for confirmation twice: yes in the first dialog, then the delete button in
        // the next. Removing the first line drops the total by 600, from 891.00 to 291.00.
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogbtn_delete).performClick();
        assertEquals(2, items.getCount());
        assertEquals("₹ 291.00", Flow.text(detail, R.id.lblTotal));
    }
}
