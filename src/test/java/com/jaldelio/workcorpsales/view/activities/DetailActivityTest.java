/*
 * Takes a seller through checkout. setUp clears the static session and printer connection, starts
 * a SalesServer on a temporary file, and logs in. It then presses hub cell 4, waits for a server
 * connection, and presses cell 1 to open the catalogue. Screens started from DetailActivity are
 * built by hand from the intents it records, and finishChain passes their results back up to the
 * hub. Sales are read locally with onlySale and on the server through serverData. Printing and
 * sending complete only later, so the tests wait on them with waitFor.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.j256.ormlite.table.TableUtils;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.controller.dosificacion.ControlCode;
import com.jaldelio.workcorpsales.model.modelclasses.Client;
import com.jaldelio.workcorpsales.model.modelclasses.Contact;
import com.jaldelio.workcorpsales.model.modelclasses.Sale;
import com.jaldelio.workcorpsales.utils.HotUtils;
import com.jaldelio.workcorpsales.view.fragments.CatalogoItemsFragment;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import salesserver.SalesServer;
import starprntsdk.PrinterSettingManager;
import starprntsdk.PrinterSettings;

import static com.jaldelio.workcorpsales.view.activities.SellerSession.click;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.clickIn;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.find;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.idle;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.menu;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.payCash;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.pickClient;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.printed;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.serverData;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.text;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.type;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The checkout as a seller goes through it: logged in and synchronized against the sales server
 * stand-in, items put in the catalogue's cart, then DetailActivity opened by the catalogue's Next.
 * Catalogue prices: BEB-001 8.50, BEB-002 7.00, LAC-001 6.50, LAC-002 12.00.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * Printer identifiers that the tests connect to or store in settings; printed() gives back
     * what each one received.
     */
    private static final String ZEBRA = "00:22:58:01:02:03";
    private static final String STAR = "BT:00:11:62:0A:0B:0C";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SalesServer server;
    private File data;
    private JaldelioSalesApp app;
    private MainActivity hub;
    private ActivityController<DetailActivity> detail;
    private Intent toDetail;
    private Intent toNote;

    @Before
    public void setUp() throws Exception {
        app = (JaldelioSalesApp) RuntimeEnvironment.getApplication();
        // The session, cart and printer connection are static, so they are reset here to keep one
        // test's client or printer out of the next.
        JaldelioSalesApp.clearSession();
        JaldelioSalesApp.bluetoothConnection = null;
        data = folder.newFile("data.json");
        server = SellerSession.startServer(data);
        hub = SellerSession.logIn("356938035643809", "vendedor1", "clave123");
        menu(hub, 4);
        // The catalogue is opened only after the hub reports that it can reach the server.
        waitFor(() -> hub.canConnectToServer);
        menu(hub, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** In Spanish (Bolivia), where numbers are written with a decimal comma. */
    @Test
    @Config(qualifiers = "es-rBO")
    public void cashInvoiceForClientIsPrintedStoredAndSent() throws Exception {
        // With a printer connected, the invoice button reads print_bill; without one it reads
        // bill, as the no-printer test shows.
        JaldelioSalesApp.tryToConnectPrinter(ZEBRA, null);
        billingActive();
        // 2 × 8.50 + 3 × 6.50 = 17.00 + 19.50 = 36.50, the total used by the control code, the
        // words and the change below.
        DetailActivity screen = checkout("BEB-001", "2", "LAC-001", "3");
        pickClient(screen, R.id.autoCompleteClientIdentificator, "3456789");
        click(screen, R.id.buttonNext);
        click(screen, R.id.buttonSetCash);
        // 50 − 36.50 leaves the 13.50 change asserted below.
        payCash(screen, "50");
        clickIn(screen.dialogChooseSaleMethod, R.id.buttonDoInvoice);

        // Today's date from formatOnlyDateReversed, without its slashes, feeds the control code
        // together with invoice number 1 and the client's stored NIT.
        String day = HotUtils.formatOnlyDateReversed(new Date()).replace("/", "");
        String controlCode = new ControlCode().generate("29040011007", "1", "3456789015", day, "36.50", screen.dosageController.getLastDosage().getDosageKey());
        assertEquals("Código de control: " + controlCode, text(screen, R.id.invoiceControlCode));
        assertEquals("Son: TREINTA Y SEIS 50/100 BOLIVIANOS", text(screen, R.id.invoiceTotalLiteral));
        // Under the es-rBO configuration the change still shows a decimal point.
        assertEquals("Cambio: 13.50", text(screen, R.id.textViewChange));
        assertNotNull(((ImageView) screen.findViewById(R.id.imageQr)).getDrawable());

        click(screen, R.id.imprimir);
        // Printing ends by starting the delivery note. peekNextStartedActivity polls for that
        // start without taking the intent, so deliveryNote can still take it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Sale sale = onlySale(screen);
        assertEquals(1, sale.getInvoice().getInvoiceNumber());
        assertEquals(controlCode, sale.getInvoice().getControlCode());
        // The QR text joins its fields with "|", including the total 36.50 twice, today's date in
        // the plain format and the same control code.
        assertEquals("1023456025|1|29040011007|" + HotUtils.formatOnlyDate(new Date()) + "|36.50|36.50|" + controlCode + "|3456789015|0|0|0|0.00",
                sale.getInvoice().getQrCode());
        String printed = printed(ZEBRA);
        assertTrue(printed, printed.contains("facturas/screen0.jpeg 0 0") && printed.contains("facturas/screen2.jpeg 0 0"));

        PrintDeliveryNoteActivity note = deliveryNote(screen);
        assertEquals("NIT/CI: 3456789", text(note, R.id.invoiceClientNitPrintDeliveryNote));
        click(note, R.id.imprimirPrintDeliveryNote);
        waitFor(note::isFinishing);
        // Printing the note adds to what the printer already holds, so its output grows.
        assertTrue(printed(ZEBRA).length() > printed.length());

        finishChain(note, screen);
        assertTrue(JaldelioSalesApp.itemsSelected.isEmpty());
        // Polls the server's data file until the invoice arrives; the control code it carries must
        // match the locally computed one.
        waitFor(() -> serverData(data).getAsJsonArray("invoices").size() == 1);
        assertEquals(controlCode, serverData(data).getAsJsonArray("invoices").get(0).getAsJsonObject().getAsJsonObject("invoice").get("controlCode").getAsString());
    }

    @Test
    public void creditSaleNoteForNewClientStoresDiscountedTotal() throws Exception {
        // 2 × 12.00 = 24.00, the subtotal before discount.
        DetailActivity screen = checkout("LAC-002", "2");
        click(screen, R.id.btnNewClient);
        Intent toForm = shadowOf(screen).getNextStartedActivity();
        NewClientActivity form = Robolectric.buildActivity(NewClientActivity.class, toForm).setup().get();
        type(form, R.id.editTextClientName, "Ana Rojas");
        type(form, R.id.editTextClientNameContact, "Ana Rojas");
        type(form, R.id.editTextClientCi, "7788990");
        type(form, R.id.editTextClientTelephone1, "4455667");
        type(form, R.id.editTextClientAddress, "Calle Sucre 10");
        click(form, R.id.btnSaveClient);
        // Robolectric does not pass results between activities built by hand. The form's result is
        // handed to the checkout, which then shows the new client.
        shadowOf(screen).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        idle();
        assertEquals("ANA ROJAS", text(screen, R.id.textview_name));
        click(screen, R.id.buttonNext);

        click(screen, R.id.btn_discount);
        EditText discount = DetailActivity.dialogChooseDiscountMethod.findViewById(R.id.edit_discount);
        // A lone "." is no usable amount; applying it leaves the total at the 24.00 subtotal.
        discount.setText(".");
        clickIn(DetailActivity.dialogChooseDiscountMethod, R.id.btn_apply_discount);
        assertEquals("Total: 24.00", text(screen, R.id.textViewTotalDetail));
        // The dialog is held in a static field, so the same EditText is reused; a discount of 4
        // brings 24.00 to 20.00.
        discount.setText("4");
        clickIn(DetailActivity.dialogChooseDiscountMethod, R.id.btn_apply_discount);
        assertEquals("Total: 20.00", text(screen, R.id.textViewTotalDetail));
        click(screen, R.id.buttonSetCash);
        // Choosing credit needs no cash entry. The stored cash then equals the discounted total,
        // 20.00.
        clickIn(screen.dialogTypeSale, R.id.btn_credit);
        clickIn(screen.dialogChooseSaleMethod, R.id.buttonDoSaleNote);

        assertEquals(screen.getString(R.string.sell), text(screen, R.id.vender));
        click(screen, R.id.vender);
        Sale sale = onlySale(screen);
        assertEquals("7788990", sale.getClient().getIdentificator());
        assertNull(sale.getInvoice());
        assertEquals("24.00", sale.getSubtotal().toPlainString());
        assertEquals("20.00", sale.getTotal().toPlainString());
        assertEquals("20.00", sale.getCash().toPlainString());

        PrintDeliveryNoteActivity note = deliveryNote(screen);
        assertEquals("20.00", text(note, R.id.invoiceTotalPrintDeliveryNote));
        click(note, R.id.imprimirPrintDeliveryNote);
        finishChain(note, screen);
        waitFor(() -> serverData(data).getAsJsonArray("sales").size() == 1);
        // The credit sale reaches the server with typeSale 1.
        assertEquals(1, serverData(data).getAsJsonArray("sales").get(0).getAsJsonObject().getAsJsonObject("sale").get("typeSale").getAsInt());
    }

    @Test
    public void walkInSaleNoteIsStoredForClientZeroAndPrintedOnStar() throws Exception {
        // The printer brand and its settings are stored before checkout; opening the checkout then
        // connects and shows the connected toast.
        hub.mParameterController.saveParameterOverriding(app.getString(R.string.default_printer_brand), app.getString(R.string.default_printer_brand_star), null);
        new PrinterSettingManager(app).storePrinterSettings(new PrinterSettings(0, STAR, "", 384, true));
        DetailActivity screen = checkout("BEB-002", "1");
        assertTrue(toastShown(screen.getString(R.string.connected_printer)));

        // Page 1 with no client chosen only warns; the sale below is then stored under client "0".
        swipeTo(screen, 1);
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.no_identification_selected_warning)));
        click(screen, R.id.buttonSetCash);
        payCash(screen, "10");
        clickIn(screen.dialogChooseSaleMethod, R.id.buttonDoSaleNote);
        click(screen, R.id.vender);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals("0", onlySale(screen).getClient().getIdentificator());
        String printed = printed(STAR);
        assertTrue(printed.length() > 0);
        PrintDeliveryNoteActivity note = deliveryNote(screen);
        click(note, R.id.imprimirPrintDeliveryNote);
        waitFor(note::isFinishing);
        assertTrue(printed(STAR).length() > printed.length());
        // The controller is taken down explicitly at the end of this test.
        detail.pause().stop().destroy();
    }

    @Test
    public void cashBelowTotalIsRefused() throws Exception {
        DetailActivity screen = checkout("LAC-001", "2");
        pickClient(screen, R.id.autoCompleteClientIdentificator, "3456789");
        click(screen, R.id.buttonNext);
        click(screen, R.id.buttonSetCash);
        // A lone "." is refused as an empty or zero amount.
        payCash(screen, ".");
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.cash_cannot_empty_zero)));
        // 10 is below the 13.00 total of two LAC-001. The amount is refused, the cash field stays
        // empty and the sale-method dialog stays closed.
        payCash(screen, "10");

        assertTrue(ShadowToast.showedToast(screen.getString(R.string.validation_cash_major)));
        assertFalse(screen.dialogChooseSaleMethod.isShowing());
        assertEquals("", text(screen, R.id.textViewCash));
        // Swiping to page 2 with no cash is refused, and the pager stays on page 1.
        swipeTo(screen, 2);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.container)).getCurrentItem());
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.validation_cash_should_exists)));
    }

    @Test
    public void swipeHelpShowsOnFirstVisitOnly() throws Exception {
        DetailActivity screen = checkout("BEB-001", "1");
        // The first checkout shows the swipe help in a popup window.
        View help = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(((TextView) help).getText().toString().contains(screen.getString(R.string.detail_help_1)));

        screen.onBackPressed();
        // The back press result is handed to the hub by hand, as for any activity built here.
        shadowOf(hub).receiveResult(toDetail, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        checkout();
        // The latest popup is still the first one's view, so the second checkout showed no new
        // help.
        assertTrue(help == shadowOf(app).getLatestPopupWindow().getContentView());
    }

    @Test
    public void clientFoundByName() throws Exception {
        DetailActivity screen = checkout("BEB-001", "1");
        // Part of the name in lower case is enough. Choosing the match fills number, NIT and
        // billing name from the stored client.
        pickClient(screen, R.id.autoCompleteClientName, "rosa");

        assertEquals("3456789", text(screen, R.id.textview_identificator));
        assertEquals("3456789015", text(screen, R.id.edtNit));
        assertEquals("ROSA CONDORI", text(screen, R.id.edtBillingName));
    }

    @Test
    public void newContactIsStoredBeforeTheDetail() throws Exception {
        DetailActivity screen = checkout("BEB-001", "1");
        pickClient(screen, R.id.autoCompleteClientIdentificator, "3456789");
        Spinner contacts = screen.findViewById(R.id.spnContacts);
        // The contact spinner lists the client's contacts and then a last entry for registering a
        // new one; selecting that entry shows the name input.
        assertEquals(Arrays.asList("ROSA CONDORI", "Registrar nuevo contacto"), names(contacts));
        contacts.setSelection(1);
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.inputContactName).getVisibility());
        type(screen, R.id.edtContactName, "Luis Paz");
        // Next stores the typed contact, upper-cased, before moving to page 1.
        click(screen, R.id.buttonNext);

        assertEquals(1, ((ViewPager) screen.findViewById(R.id.container)).getCurrentItem());
        List<String> stored = new ArrayList<>();
        for (Contact contact : screen.contactController.getByClientId(JaldelioSalesApp.clienteSeleccionado.getIdClient()))
            stored.add(contact.getName());
        assertEquals(Arrays.asList("ROSA CONDORI", "LUIS PAZ"), stored);
    }

    @Test
    public void typedNewClientIsRegistered() throws Exception {
        DetailActivity screen = checkout("BEB-001", "1");
        // Its identity number is part of a stored client's, 3456789.
        type(screen, R.id.autoCompleteClientIdentificator, "345678");
        type(screen, R.id.autoCompleteClientName, "Juan Perez");
        // Moving on with an unknown number asks to register it. Confirming stores a new client and
        // selects it, rather than the stored client whose number contains it.
        swipeTo(screen, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        Client registered = screen.mClientController.queryByCi("345678");
        assertEquals("JUAN PEREZ", registered.getName());
        assertEquals("TIENDA DOÑA ROSA", screen.mClientController.queryByCi("3456789").getName());
        assertEquals(registered.getIdClient(), JaldelioSalesApp.clienteSeleccionado.getIdClient());
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.container)).getCurrentItem());
    }

    @Test
    public void editedLinesChangeTheTotal() throws Exception {
        DetailActivity screen = checkout("BEB-001", "2", "LAC-001", "3");
        assertEquals("Total: 36.50", text(screen, R.id.textViewTotalDetail));
        GridView lines = screen.findViewById(R.id.gridViewScrolling);

        answer(lines, 1, R.id.txtQuantity, "4");
        assertEquals("Total: 43.00", text(screen, R.id.textViewTotalDetail));
        answer(lines, 0, R.id.txtPrice, "8");
        assertEquals("Total: 42.00", text(screen, R.id.textViewTotalDetail));
        // A price of 0 is not applied, so the total stays 42.00.
        answer(lines, 0, R.id.txtPrice, "0");
        assertEquals("Total: 42.00", text(screen, R.id.textViewTotalDetail));
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.btnDeleteItem).performClick();
        idle();
        assertEquals("Total: 26.00", text(screen, R.id.textViewTotalDetail));
        assertEquals(1, JaldelioSalesApp.itemsSelected.size());
    }

    @Test
    public void invoiceWithoutPrinterIsStoredAndClosesTheSale() throws Exception {
        billingActive();
        DetailActivity screen = paidCheckout("8.50");
        clickIn(screen.dialogChooseSaleMethod, R.id.buttonDoInvoice);

        // Without a printer the button reads bill. Pressing it stores invoice number 1, finishes
        // with RESULT_OK and starts the delivery note, which deliveryNote asserts.
        assertEquals(screen.getString(R.string.bill), text(screen, R.id.imprimir));
        click(screen, R.id.imprimir);
        assertEquals(1, onlySale(screen).getInvoice().getInvoiceNumber());
        assertTrue(screen.isFinishing());
        assertEquals(CatalogoItemsFragment.RESULT_OK, shadowOf(screen).getResultCode());
        deliveryNote(screen);
    }

    @Test
    public void failedSaveKeepsTheCheckoutOpen() throws Exception {
        billingActive();
        DetailActivity screen = paidCheckout("10");
        // The storage refuses every sale from here on.
        TableUtils.dropTable(screen.mClientController.getDao().getConnectionSource(), Sale.class, false);

        clickIn(screen.dialogChooseSaleMethod, R.id.buttonDoInvoice);
        click(screen, R.id.imprimir);
        // The invoice path and the sale-note path both report the failure in a toast and keep the
        // screen open, with the sell button enabled again.
        assertTrue(ShadowToast.showedToast("Unexpected error in billing"));
        swipeTo(screen, 1);
        clickIn(screen.dialogChooseSaleMethod, R.id.buttonDoSaleNote);
        click(screen, R.id.vender);
        assertTrue(ShadowToast.showedToast("Unexpected error in sale"));
        assertTrue(screen.findViewById(R.id.vender).isEnabled());
        // With a printer connected the button turns to print_bill. The failed save must still
        // print nothing and start no delivery note.
        JaldelioSalesApp.tryToConnectPrinter(ZEBRA, null);
        swipeTo(screen, 1);
        clickIn(screen.dialogChooseSaleMethod, R.id.buttonDoInvoice);
        assertEquals(screen.getString(R.string.print_bill), text(screen, R.id.imprimir));
        click(screen, R.id.imprimir);
        // The print button turning enabled again marks the end of the failed attempt.
        waitFor(() -> screen.findViewById(R.id.imprimir).isEnabled());

        assertFalse(screen.isFinishing());
        // Takes every recorded start in turn; none of them may be the delivery note.
        for (Intent started = shadowOf(screen).getNextStartedActivity(); started != null; started = shadowOf(screen).getNextStartedActivity())
            assertFalse(PrintDeliveryNoteActivity.class.getName().equals(started.getComponent().getClassName()));
        assertEquals("", printed(ZEBRA));
    }

    @Test
    public void cancelledSaleEmptiesTheCart() throws Exception {
        DetailActivity screen = checkout("BEB-001", "1");
        shadowOf(screen).clickMenuItem(R.id.action_cancel_sale);

        assertTrue(screen.isFinishing());
        // Cancelling finishes with RESULT_NO_NEWS and empties the static cart.
        assertEquals(CatalogoItemsFragment.RESULT_NO_NEWS, shadowOf(screen).getResultCode());
        assertTrue(JaldelioSalesApp.itemsSelected.isEmpty());
    }

    // ---- helpers ----

    private void billingActive() {
        // Stores the billing-active parameter through the hub's parameter controller, replacing
        // any earlier value.
        hub.mParameterController.saveParameterOverriding(app.getString(R.string.parameter_billing_active), "0", null);
    }

    /** Puts the items (code, quantity, ...) in the catalogue's cart and presses its Next. */
    private DetailActivity checkout(String... codesAndQuantities) {
        // The controller and its intent are kept so the result can later be handed to the hub and
        // the activity taken down.
        detail = SellerSession.checkout(hub, codesAndQuantities);
        toDetail = detail.getIntent();
        return detail.get();
    }

    /** One BEB-001 for the client 3456789, paid with this cash; the invoice-or-sale-note choice is open. */
    private DetailActivity paidCheckout(String cash) {
        DetailActivity screen = checkout("BEB-001", "1");
        pickClient(screen, R.id.autoCompleteClientIdentificator, "3456789");
        click(screen, R.id.buttonNext);
        click(screen, R.id.buttonSetCash);
        // BEB-001 costs 8.50, so "8.50" pays exactly and "10" leaves change.
        payCash(screen, cash);
        return screen;
    }

    /** Clicks the line's button and answers its dialog. */
    private static void answer(GridView lines, int line, int button, String value) {
        lines.getAdapter().getView(line, null, lines).findViewById(button).performClick();
        // The line's dialog is an AppCompat AlertDialog, which ShadowDialog finds; its EditText is
        // found by type in the window.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(value);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * setCurrentItem stands for the swipe; idle runs what the page change posted, such as
     * validation toasts or dialogs.
     */
    private static void swipeTo(DetailActivity screen, int page) {
        ((ViewPager) screen.findViewById(R.id.container)).setCurrentItem(page);
        idle();
    }

    private PrintDeliveryNoteActivity deliveryNote(DetailActivity screen) {
        // The intent is kept in toNote so finishChain can return the note's result to the
        // checkout.
        toNote = shadowOf(screen).getNextStartedActivity();
        assertEquals(PrintDeliveryNoteActivity.class.getName(), toNote.getComponent().getClassName());
        PrintDeliveryNoteActivity note = Robolectric.buildActivity(PrintDeliveryNoteActivity.class, toNote).setup().get();
        idle();
        return note;
    }

    /** Hands each finished screen's result to the screen that opened it, up to the catalogue. */
    private void finishChain(PrintDeliveryNoteActivity note, DetailActivity screen) {
        // The note's result goes to the checkout, which must then finish. The checkout's result
        // then goes to the hub with the intent kept at checkout.
        shadowOf(screen).receiveResult(toNote, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
        assertTrue(screen.isFinishing());
        shadowOf(hub).receiveResult(toDetail, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    private Sale onlySale(DetailActivity screen) {
        // With these arguments the query must return exactly one sale.
        List<Sale> sales = screen.mInvoiceController.querySalesFiltered(0, null, null, null, null, null, null);
        assertEquals(1, sales.size());
        Sale sale = sales.get(0);
        // Refreshing fills the sale's invoice and client before the tests read them.
        screen.mInvoiceController.refreshInvoicesOfSale(sale);
        screen.mInvoiceController.refreshClientOfSale(sale);
        return sale;
    }

    /** Whether a toast (a plain one or one with its own view) showed the text. */
    private static boolean toastShown(String text) {
        // Toasts built with their own TextView are matched through that view; plain toasts are
        // left to ShadowToast.showedToast.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() instanceof TextView && ((TextView) toast.getView()).getText().toString().contains(text))
                return true;
        }
        return ShadowToast.showedToast(text);
    }

    /**
     * Collects the text of every spinner entry in order, including a trailing entry that is not a
     * stored item.
     */
    private static List<String> names(Spinner spinner) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++)
            names.add(spinner.getItemAtPosition(i).toString());
        return names;
    }
}
