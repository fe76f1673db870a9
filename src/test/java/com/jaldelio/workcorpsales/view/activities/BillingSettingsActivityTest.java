/*
 * Tests the billing settings screen, reached from the hub after SellerSession logs in against a
 * SalesServer started on a temporary data file. Company data and dosages are typed on the screen
 * and saved with its buttons. They are checked by reopening the screen, by the dosage list it
 * draws, by toasts, or by carrying a sale through checkout to the printed invoice. The server is
 * stopped after each test, so the next test starts its own.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldelio.workcorpsales.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import salesserver.SalesServer;

import static com.jaldelio.workcorpsales.view.activities.SellerSession.billingSettings;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.checkout;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.click;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.clickIn;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.menu;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.payCash;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.pickClient;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.text;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.type;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The billing settings, opened from the hub's options menu after logging in as vendedor1 against
 * the sales server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingSettingsActivityTest {
    /**
     * Field ids paired by index with the values in COMPANY; both arrays must keep the same length
     * and order.
     */
    private static final int[] COMPANY_FIELDS = {R.id.edtCompanyName, R.id.edtBranchOffice, R.id.edtBranchOfficeAddress,
            R.id.edtBranchOfficeCity, R.id.edtCompanyNit, R.id.edtPhones, R.id.edtUnipersonal};
    private static final String[] COMPANY = {"FERRETERIA EL SOL", "CASA MATRIZ", "AV. BOLIVAR 123", "ORURO", "4567890012", "5271234", "DE: ANA ROJAS"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SalesServer server;
    private MainActivity hub;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own data file from the temporary folder, so no server data carries
        // over between tests.
        server = SellerSession.startServer(folder.newFile("data.json"));
        hub = SellerSession.logIn("356938035643809", "vendedor1", "clave123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fills one dosage and presses add. The key begins with "K" and the authorization number, so
     * each number gets its own key, and the invoice counter starts at 0. The limit is typed as
     * day/month/year, the form the mistyped-date test breaks.
     */
    private static void addDosage(BillingSettingsActivity screen, String authorization, String limit) {
        type(screen, R.id.edtAuthorizationNumber, authorization);
        type(screen, R.id.edtDosageKey, "K" + authorization + "zZ7Z]xssKqkEf_6K9uH(EcV+%x+u[Cca9T%+_$kiLjT8(zr3T9b5F");
        type(screen, R.id.edtEconomicActivity, "VENTA DE FERRETERIA");
        type(screen, R.id.edtEmisionDateLimit, limit);
        type(screen, R.id.edtLegendLaw453, "Ley N° 453: Tienes derecho a recibir información.");
        type(screen, R.id.edtCurrentInvoiceNumber, "0");
        screen.findViewById(R.id.btnAddDosage).performClick();
    }

    @Test
    public void settingsMadeHereAreOnTheNextInvoice() throws Exception {
        // Menu cell 4 is pressed, and the test waits until the hub reports that it can reach the
        // server before checkout.
        menu(hub, 4);
        waitFor(() -> hub.canConnectToServer);
        BillingSettingsActivity screen = billingSettings(hub);
        for (int i = 0; i < COMPANY.length; i++)
            type(screen, COMPANY_FIELDS[i], COMPANY[i]);
        screen.findViewById(R.id.btnSaveGeneralInvoiceData).performClick();
        // A limit far ahead keeps this dosage valid for the invoice below.
        addDosage(screen, "7904006306693", "31/12/2099");
        ((CheckBox) screen.findViewById(R.id.checkBillingActive)).setChecked(true);
        type(screen, R.id.edtMoneyLiteral, "DOLARES");
        screen.findViewById(R.id.btnSaveBillingSettings).performClick();

        menu(hub, 1);
        DetailActivity detail = checkout(hub, "BEB-001", "2").get();
        pickClient(detail, R.id.autoCompleteClientIdentificator, "3456789");
        click(detail, R.id.buttonNext);
        click(detail, R.id.buttonSetCash);
        // Two BEB-001 at 8.50 make 17.00, so 17 pays the exact total.
        payCash(detail, "17");
        clickIn(detail.dialogChooseSaleMethod, R.id.buttonDoInvoice);

        // The print button shows only when an invoice was made. The invoice header carries the
        // company name, the unipersonal line and the authorization number saved above.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imprimir).getVisibility());
        assertEquals("FERRETERIA EL SOL", text(detail, R.id.invoiceBusiness));
        assertEquals("DE: ANA ROJAS", text(detail, R.id.unipersonal));
        assertTrue(text(detail, R.id.invoiceAuthorization).endsWith("7904006306693"));
        assertTrue(text(detail, R.id.invoiceTotalLiteral).endsWith(" DOLARES"));
    }

    @Test
    public void companyDataSavedShowsOnReopening() {
        BillingSettingsActivity screen = billingSettings(hub);
        for (int i = 0; i < COMPANY.length; i++)
            type(screen, COMPANY_FIELDS[i], COMPANY[i]);
        screen.findViewById(R.id.btnSaveGeneralInvoiceData).performClick();
        assertEquals("Guardado", ShadowToast.getTextOfLatestToast());

        // billingSettings opens a new screen, so the values read back come from storage and not
        // from the first screen's fields.
        BillingSettingsActivity again = billingSettings(hub);
        for (int i = 0; i < COMPANY.length; i++)
            assertEquals(COMPANY[i], text(again, COMPANY_FIELDS[i]));
    }

    @Test
    public void dosageAddedIsListedAndLetsBilling() {
        BillingSettingsActivity screen = billingSettings(hub);
        // With no dosage, isAvailableToBilling gives a state that thereIsNotDosage reads as
        // missing; after the add below, it no longer does.
        assertTrue(screen.mInvoiceController.thereIsNotDosage(screen.mInvoiceController.isAvailableToBilling(screen)));
        addDosage(screen, "7904006306693", "31/12/2099");

        LinearLayout list = screen.findViewById(R.id.listDosages);
        assertEquals(1, list.getChildCount());
        // Each dosage is one row of listDosages, reading number, limit and state joined by " - ".
        assertEquals("7904006306693 - 31/12/2099 - activa", ((TextView) list.getChildAt(0)).getText().toString());
        assertFalse(screen.mInvoiceController.thereIsNotDosage(screen.mInvoiceController.isAvailableToBilling(screen)));
    }

    @Test
    public void dosageWithAMistypedDateIsRefused() {
        BillingSettingsActivity screen = billingSettings(hub);
        // Dashes instead of slashes leave the limit unreadable. The dosage is refused with a
        // toast, and none is listed.
        addDosage(screen, "7904006306693", "31-12-2099");
        assertEquals("Datos de dosificación no válidos", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.listDosages)).getChildCount());
    }

    @Test
    public void forcedBillingKeepsTheCatalogueClosedAndListsWhatFails() {
        BillingSettingsActivity screen = billingSettings(hub);
        // Forcing billing with neither dosage nor company data keeps the catalogue closed. The
        // toast lists each failing condition after "* " on its own line.
        screen.findViewById(R.id.checkForcedToBilling).performClick();
        screen.findViewById(R.id.btnSaveBillingSettings).performClick();
        assertEquals("Se requiere dosificación\n* No existe dosificación\n* Faltan datos generales de facturación\n", openCatalogue());

        // A limit already past changes the first reason from a missing dosage to an expired one;
        // company data is still missing.
        addDosage(screen, "7904006306693", "01/01/2020");
        assertEquals("Se requiere dosificación\n* La dosificación está vencida\n* Faltan datos generales de facturación\n", openCatalogue());
    }

    /** Opens the catalogue from the hub's menu grid, which stays closed, and gives the toast's text. */
    private String openCatalogue() {
        // Toasts are reset first, so the text read below comes from this attempt only.
        ShadowToast.reset();
        menu(hub, 1);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.gridMenu).getVisibility());
        // gridView is the catalogue's grid; null shows that the catalogue never opened.
        assertNull(hub.findViewById(R.id.gridView));
        // This toast carries its own view, so its text is read from that TextView.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
