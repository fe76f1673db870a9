/*
 * Checks under Robolectric what PrintActivity shows when started with a "transaction_type" extra:
 * type 0 gives the sale note heading and a visible print button with a click listener. Without
 * extras, no print view is created.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaldelio.workcorpsales.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The printable sale note screen, which no screen opens: it is started here with the extra its
 * code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintActivityTest {

    @Test
    public void transactionTypeZeroShowsTheSaleNoteWithItsPrintButton() {
        // Type 0 is the value that selects the sale note heading checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintActivity.class).putExtra("transaction_type", 0);
        // setup() takes the activity through create, start and resume, so the layout is in place
        // before any view is looked up.
        PrintActivity activity = Robolectric.buildActivity(PrintActivity.class, intent).setup().get();

        assertEquals("NOTA DE\nVENTA", ((TextView) activity.findViewById(R.id.invoiceInvoiceType)).getText().toString());
        View print = activity.findViewById(R.id.print);
        assertEquals(View.VISIBLE, print.getVisibility());
        assertTrue(print.hasOnClickListeners());
    }

    @Test
    public void withoutExtrasNothingIsShown() {
        PrintActivity activity = Robolectric.buildActivity(PrintActivity.class).setup().get();

        // With no extra, the print view is missing from the layout altogether, so findViewById
        // gives null rather than a hidden view.
        assertNull(activity.findViewById(R.id.print));
    }
}
