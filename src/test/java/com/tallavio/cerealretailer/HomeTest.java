/*
 * Drives the home screen and the price list in Robolectric. One test clicks every home button and
 * checks which screen each one starts. The other opens the price list and checks its rows before
 * and after a filter is typed.
 */
package com.tallavio.cerealretailer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen and the price list. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void eachHomeButtonOpensItsScreen() {
        Flow.signIn("9000000001", "P100");
        MainActivity home = Flow.open(MainActivity.class);
        // The two arrays are paired by index, so a button added to one needs its screen at the
        // same position in the other.
        int[] buttons = {R.id.btnNewOrder, R.id.btnMyOrders, R.id.btnOutstanding, R.id.btnPriceList, R.id.btnEditDetails};
        Class<?>[] screens = {AddSalesActivity.class, OrderListActivity.class, OutStandingActivity.class,
                ProductsActivity.class, EditPartyActivity.class};

        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity hands back the next started intent in turn, so each pass
            // checks the intent from that pass's click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void priceListShowsNonBrandedProductsAndTheFilterNarrowsThem() {
        Flow.login("9000000001", "P100");
        ProductsActivity prices = Flow.open(ProductsActivity.class);
        LinearLayout rows = prices.findViewById(R.id.l_layout);

        // There are three non-branded rows before filtering. Typing lowercase corn still leaves
        // the Corn Flakes row, so the filter match ignores case.
        assertEquals(3, rows.getChildCount());
        assertEquals("Wheat Flakes(Wheat) 1kg|120|", Flow.texts(rows.getChildAt(0)));
        assertEquals("Rolled Oats(Oats) 1kg|210|", Flow.texts(rows.getChildAt(2)));
        Flow.type(prices, R.id.txtItemNameFilter, "corn");
        assertEquals(1, rows.getChildCount());
        assertEquals("Corn Flakes(Corn) 500g|85.5|", Flow.texts(rows.getChildAt(0)));
    }
}
