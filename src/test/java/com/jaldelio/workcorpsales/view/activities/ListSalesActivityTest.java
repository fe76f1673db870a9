/*
 * Builds three sales through the app's own screens and then checks the sales list screen: card
 * order and contents, the filter dialog, the detail dialog, the reprint screen and printing. setUp
 * logs in and runs menu entry 4, the same entry MainActivityTest's synchronize uses. It waits for
 * hub.canConnectToServer and then stops the server, so every later step runs with no server
 * reachable. Billing is then switched on before any sale, and two invoices and a sale note are
 * sold in that order, with a second dosage added between the two invoices. All tests share hub,
 * and the list screen is rebuilt for each test by openList from the intent the menu records.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;
import com.jaldelio.workcorpsales.model.modelclasses.Sale;
import com.jaldelio.workcorpsales.utils.HotUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import salesserver.SalesServer;
import starprntsdk.PrinterSettingManager;
import starprntsdk.PrinterSettings;

import static com.jaldelio.workcorpsales.view.activities.SellerSession.billingSettings;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.checkout;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.click;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.clickIn;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.idle;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.menu;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.payCash;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.pickClient;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.printed;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.text;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.type;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sales done, listed from the main screen's menu after three sales made through the checkout:
 * an invoice under the server's dosage, an invoice under a second dosage added in the billing
 * settings, and a sale note.
 */
@RunWith(RobolectricTestRunner.class)
public class ListSalesActivityTest {
    /**
     * Printer addresses as the printer helpers see them; printed() is queried with the same
     * string, and STAR is stored with a "BT:" prefix in the Star settings.
     */
    private static final String ZEBRA = "00:22:58:01:02:03";
    private static final String STAR = "00:11:62:0A:0B:0C";

    /**
     * Gives each test its own server data file, so no test sees sales or logouts left by another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SalesServer server;
    private JaldelioSalesApp app;
    private MainActivity hub;

    @Before
    public void setUp() throws Exception {
        app = (JaldelioSalesApp) RuntimeEnvironment.getApplication();
        server = SellerSession.startServer(folder.newFile("data.json"));
        hub = SellerSession.logIn("356938035643809", "vendedor1", "clave123");
        // Menu entry 4 has to finish before the server is stopped, which is why the wait on
        // canConnectToServer comes before stop.
        menu(hub, 4);
        waitFor(() -> hub.canConnectToServer);
        server.stop();

        // Billing is activated and saved before the first sale, so the first invoice is issued
        // under the dosage the server supplied.
        BillingSettingsActivity settings = billingSettings(hub);
        ((CheckBox) settings.findViewById(R.id.checkBillingActive)).setChecked(true);
        settings.findViewById(R.id.btnSaveBillingSettings).performClick();

        // First invoice, number 1: two units of BEB-001 at 8.50 give the 17.00 shown on the oldest
        // card.
        sell(true, "3456789", "BEB-001", "2");
        settings = billingSettings(hub);
        type(settings, R.id.edtAuthorizationNumber, "79040011859");
        type(settings, R.id.edtDosageKey, "A3Fs4s$)2cvD(eY667A5C4A2rsdf53kw9654E2B23s24df35F5");
        type(settings, R.id.edtEconomicActivity, "COMERCIO MINORISTA");
        type(settings, R.id.edtEmisionDateLimit, "31/12/2031");
        type(settings, R.id.edtLegendLaw453, "Ley N° 453: Tienes derecho a recibir información.");
        // The second dosage continues from 40, so the next invoice is number 41, as the detail
        // dialog test expects.
        type(settings, R.id.edtCurrentInvoiceNumber, "40");
        settings.findViewById(R.id.btnAddDosage).performClick();
        // Second invoice: 3 × 6.5 = 19.50 for LAC-001 plus one ABA-001 make 64.50, so ABA-001
        // costs 45.00.
        sell(true, "6789012", "LAC-001", "3", "ABA-001", "1");
        // Sale note, the newest sale: 4 × 7 = 28.00.
        sell(false, "2345678", "BEB-002", "4");
    }

    @After
    public void tearDown() {
        // The static printer connection and bluetooth handle on JaldelioSalesApp outlive the test,
        // so the ZEBRA connection made in one test must not reach the next.
        server.stop();
        JaldelioSalesApp.setDisconnectedPrinter();
        JaldelioSalesApp.bluetoothConnection = null;
    }

    @Test
    public void allThreeSalesAreListedNewestFirst() {
        // Newest first means the sale note comes first and the invoice numbered 1 comes last; only
        // the top card's date is checked, since all three sales were made today.
        List<String> cards = cards(openList());

        assertEquals(3, cards.size());
        assertTrue(cards.get(0), cards.get(0).startsWith("ABARROTES SAN MIGUEL | Bs. 28.00 | " + HotUtils.formatOnlyDate(new Date())));
        assertTrue(cards.get(1), cards.get(1).startsWith("MINIMARKET EL PUENTE S.R.L. | Bs. 64.50 | "));
        assertTrue(cards.get(2), cards.get(2).startsWith("ROSA CONDORI | Bs. 17.00 | "));
    }

    @Test
    public void filtersLeaveTheRightSales() {
        ListSalesActivity list = openList();
        shadowOf(list).clickMenuItem(R.id.action_apply_filters);
        Dialog filters = ShadowDialog.getLatestDialog();
        TextView minimum = filters.findViewById(R.id.listSalesEditTextMinAmount);
        // A lone "." is not a valid amount: the field gets the error text and the list keeps all
        // three cards; clearing it afterwards stops it from blocking the following queries.
        minimum.setText(".");
        clickIn(filters, R.id.listSalesButtonQuery);
        assertEquals(list.getString(R.string.listsales_invalid_amount), minimum.getError().toString());
        assertEquals(3, cards(list).size());
        minimum.setText("");

        ((Spinner) filters.findViewById(R.id.spinnerTypeSale)).setSelection(2);
        // idle lets the spinner's selection reach the dialog before the query button is pressed.
        idle();
        clickIn(filters, R.id.listSalesButtonQuery);
        // Position 2 keeps the two invoices, with the older one second; position 1 below keeps
        // only the sale note.
        assertEquals(2, cards(list).size());
        assertTrue(cards(list).get(1).startsWith("ROSA CONDORI"));

        ((Spinner) filters.findViewById(R.id.spinnerTypeSale)).setSelection(1);
        idle();
        clickIn(filters, R.id.listSalesButtonQuery);
        assertEquals(1, cards(list).size());
        assertTrue(cards(list).get(0).startsWith("ABARROTES SAN MIGUEL"));

        ((Spinner) filters.findViewById(R.id.spinnerTypeSale)).setSelection(0);
        // The type goes back to position 0 before the date filter is tried, so the date filter
        // alone decides the result.
        idle();
        clickIn(filters, R.id.listsales_button_date_after);
        // The date button opens a DatePickerDialog, which is now the latest dialog; it is set to
        // yesterday and confirmed before the checkbox turns the date filter on.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        ((CheckBox) filters.findViewById(R.id.listsales_checkbox_date_after)).setChecked(true);
        clickIn(filters, R.id.listSalesButtonQuery);
        assertEquals(0, cards(list).size());
    }

    @Test
    public void detailDialogShowsTheSaleLines() {
        ListSalesActivity list = openList();
        card(list, "MINIMARKET EL PUENTE S.R.L.").findViewById(R.id.cardviewSalesDetailButton).performClick();
        String invoice = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // 41 is the current number 40 set in setUp plus one; the message opens with the number and
        // then the client's CI.
        assertTrue(invoice, invoice.startsWith("Factura No.: 41\nNIT/CI: 6789012\n"));
        assertTrue(invoice, invoice.contains("Producto: LECHE ENTERA 1L\nPrecio: 6.5\nCantidad: 3\n"));
        assertTrue(invoice, invoice.contains("Producto: ARROZ GRANO DE ORO 5KG\n"));

        card(list, "ABARROTES SAN MIGUEL").findViewById(R.id.cardviewSalesDetailButton).performClick();
        String saleNote = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // A sale note's message opens directly with NIT/CI, with no invoice number line.
        assertTrue(saleNote, saleNote.startsWith("NIT/CI: 2345678\n"));
        assertTrue(saleNote, saleNote.contains("Producto: REFRESCO DE DURAZNO 1L\nPrecio: 7\nCantidad: 4\n"));
    }

    @Test
    public void olderInvoiceIsReprintedWithItsOwnDosageOnTheZebra() throws Exception {
        JaldelioSalesApp.tryToConnectPrinter(ZEBRA, null);
        // The invoice was issued the day before.
        Sale older = hub.mInvoiceController.querySalesFiltered(InvoiceController.FILTER_TYPE_ONLY_INVOICES, null, null, "1", null, null, null).get(0);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        older.setDateSale(yesterday.getTime());
        hub.mInvoiceController.updateSale(older);
        ListSalesActivity list = openList();
        ReprintActivity reprint = reprint(list, "ROSA CONDORI");

        assertEquals("Fecha: " + HotUtils.formatOnlyDate(yesterday.getTime()), text(reprint, R.id.invoiceDateReprint));
        assertEquals("Factura No.: 1", text(reprint, R.id.invoiceNumberReprint));
        assertEquals("No. Autorización: 29040011007", text(reprint, R.id.invoiceAuthorizationReprint));
        // The expected code is read from the stored invoice of sale 1, not computed here.
        assertEquals("Código de control: " + controlCodeOfInvoice(list, "1"), text(reprint, R.id.invoiceControlCodeReprint));
        click(reprint, R.id.imprimirReprint);
        // Pressing print finishes the reprint screen once printing is done, so the printed output
        // is read only after that.
        waitFor(reprint::isFinishing);
        String printed = printed(ZEBRA);
        // The ZEBRA output must name three screen images, 0 to 2.
        assertTrue(printed, printed.contains("screen0.jpeg") && printed.contains("screen1.jpeg") && printed.contains("screen2.jpeg"));
    }

    @Test
    public void olderInvoiceIsReprintedOnTheStarWithItsSettingsSaved() throws Exception {
        ListSalesActivity list = openList();
        // What the printer screen saves for a Star printer, then its Star setup screen.
        list.parameterController.saveParameterOverriding(app.getString(R.string.default_printer_brand), app.getString(R.string.default_printer_brand_star), null);
        new PrinterSettingManager(app).storePrinterSettings(new PrinterSettings(0, "BT:" + STAR, "", 384, true));
        ReprintActivity reprint = reprint(list, "ROSA CONDORI");

        click(reprint, R.id.imprimirReprint);
        waitFor(reprint::isFinishing);
        // Any output recorded for the "BT:"-prefixed address shows the print went to the Star
        // printer.
        assertTrue(printed("BT:" + STAR).length() > 0);
    }

    @Test
    public void saleNoteReprintShowsNoInvoiceFields() {
        ReprintActivity reprint = reprint(openList(), "ABARROTES SAN MIGUEL");

        assertEquals("NOTA DE\nVENTA", text(reprint, R.id.invoiceInvoiceTypeReprint));
        assertEquals("Nombre: ABARROTES SAN MIGUEL", text(reprint, R.id.invoiceClientNameReprint));
        // A sale note has no authorization and no QR code, and its reprint screen offers no print
        // button.
        assertEquals(View.GONE, reprint.findViewById(R.id.invoiceAuthorizationReprint).getVisibility());
        assertEquals(View.GONE, reprint.findViewById(R.id.imageQrReprint).getVisibility());
        assertEquals(View.GONE, reprint.findViewById(R.id.imprimirReprint).getVisibility());
    }

    // ---- helpers ----

    private ListSalesActivity openList() {
        // Menu entry 3 only records the intent for ListSalesActivity; the activity is built from
        // that intent, and idle lets its list fill before cards are read.
        menu(hub, 3);
        ListSalesActivity list = Robolectric.buildActivity(ListSalesActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        idle();
        return list;
    }

    /** Each card as "client | total | date". */
    private static List<String> cards(ListSalesActivity list) {
        // Only laid-out children are read, which is enough while all three cards fit on screen.
        RecyclerView recycler = list.findViewById(R.id.my_recycler_view);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View card = recycler.getChildAt(i);
            cards.add(text(card, R.id.cardviewSaleTextViewClientName) + " | " + text(card, R.id.cardviewSaleTextViewTotal) + " | " + text(card, R.id.cardviewSaleTextViewDate));
        }
        return cards;
    }

    private static View card(ListSalesActivity list, String client) {
        RecyclerView recycler = list.findViewById(R.id.my_recycler_view);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (text(recycler.getChildAt(i), R.id.cardviewSaleTextViewClientName).equals(client))
                return recycler.getChildAt(i);
        }
        // Fails the test with the client's name when no laid-out card matches.
        throw new AssertionError("no card for " + client);
    }

    /** Presses the card's reprint button and opens the screen it starts. */
    private static ReprintActivity reprint(ListSalesActivity list, String client) {
        card(list, client).findViewById(R.id.cardviewReprintButton).performClick();
        // As in openList, the reprint screen is built from the intent the card's button recorded
        // on the list.
        ReprintActivity reprint = Robolectric.buildActivity(ReprintActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        return reprint;
    }

    private static String controlCodeOfInvoice(ListSalesActivity list, String number) {
        Sale sale = list.invoiceController.querySalesFiltered(InvoiceController.FILTER_TYPE_ONLY_INVOICES, null, null, number, null, null, null).get(0);
        // The invoices of the sale are refreshed before getInvoice is read, so the control code
        // comes from the store.
        list.invoiceController.refreshInvoicesOfSale(sale);
        return sale.getInvoice().getControlCode();
    }

    /**
     * Goes through the checkout without a printer: items (code, quantity, ...), client, cash, then
     * invoice or sale note; the delivery note it opens is closed.
     */
    private void sell(boolean invoice, String ci, String... codesAndQuantities) {
        // Menu entry 1 opens the catalogue that checkout() fills with the codes and quantities.
        menu(hub, 1);
        ActivityController<DetailActivity> checkout = checkout(hub, codesAndQuantities);
        DetailActivity screen = checkout.get();
        pickClient(screen, R.id.autoCompleteClientIdentificator, ci);
        click(screen, R.id.buttonNext);
        click(screen, R.id.buttonSetCash);
        // 100 in cash covers each total used here: 17.00, 64.50 and 28.00.
        payCash(screen, "100");
        clickIn(screen.dialogChooseSaleMethod, invoice ? R.id.buttonDoInvoice : R.id.buttonDoSaleNote);
        click(screen, invoice ? R.id.imprimir : R.id.vender);
        // The screen started after the sale is closed by handing its result back with code 2000,
        // so DetailActivity can set its own result.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 2000, null);
        // Robolectric does not deliver results between activities, so DetailActivity's result is
        // passed to hub by hand, under the intent that started the checkout.
        shadowOf(hub).receiveResult(checkout.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }
}
