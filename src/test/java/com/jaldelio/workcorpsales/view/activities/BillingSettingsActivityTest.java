package com.jaldelio.workcorpsales.view.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldelio.workcorpsales.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import salesserver.SalesServer;

import static com.jaldelio.workcorpsales.view.activities.SellerSession.idle;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The billing settings, opened from the hub's options menu after logging in as vendedor1 against
 * the sales server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingSettingsActivityTest {
    private static final int[] COMPANY_FIELDS = {R.id.edtCompanyName, R.id.edtBranchOffice, R.id.edtBranchOfficeAddress,
            R.id.edtBranchOfficeCity, R.id.edtCompanyNit, R.id.edtPhones, R.id.edtUnipersonal};
    private static final String[] COMPANY = {"FERRETERIA EL SOL", "CASA MATRIZ", "AV. BOLIVAR 123", "ORURO", "4567890012", "5271234", "DE: ANA ROJAS"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SalesServer server;
    private MainActivity hub;

    @Before
    public void setUp() throws Exception {
        server = SellerSession.startServer(folder.newFile("data.json"));
        hub = SellerSession.logIn("356938035643809", "vendedor1", "clave123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The hub's options menu item, then the screen it starts. */
    private BillingSettingsActivity open() {
        shadowOf(hub).clickMenuItem(R.id.action_billing_settings);
        return Robolectric.buildActivity(BillingSettingsActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    private static void type(BillingSettingsActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(BillingSettingsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void addDosage(BillingSettingsActivity screen, String authorization, String limit) {
        type(screen, R.id.edtAuthorizationNumber, authorization);
        type(screen, R.id.edtDosageKey, "K" + authorization + "zZ7Z]xssKqkEf_6K9uH(EcV+%x+u[Cca9T%+_$kiLjT8(zr3T9b5F");
        type(screen, R.id.edtEconomicActivity, "VENTA DE FERRETERIA");
        type(screen, R.id.edtEmisionDateLimit, limit);
        type(screen, R.id.edtLegendLaw453, "Ley N° 453: Tienes derecho a recibir información.");
        type(screen, R.id.edtCurrentInvoiceNumber, "0");
        screen.findViewById(R.id.btnAddDosage).performClick();
    }

    /** Checks forced billing, saves, and opens the catalogue from the hub's menu grid. */
    private String forceBillingAndOpenCatalogue(BillingSettingsActivity screen) {
        screen.findViewById(R.id.checkForcedToBilling).performClick();
        screen.findViewById(R.id.btnSaveBillingSettings).performClick();
        ShadowToast.reset();
        ((GridView) hub.findViewById(R.id.gridMenu)).getChildAt(1).performClick();
        idle();
        assertNull(hub.findViewById(R.id.gridView));
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void settingsMadeHereAreOnTheNextInvoice() throws Exception {
        ((GridView) hub.findViewById(R.id.gridMenu)).getChildAt(4).performClick();
        waitFor(() -> hub.canConnecToServer);
        BillingSettingsActivity screen = open();
        for (int i = 0; i < COMPANY.length; i++)
            type(screen, COMPANY_FIELDS[i], COMPANY[i]);
        screen.findViewById(R.id.btnSaveGeneralInvoiceData).performClick();
        addDosage(screen, "7904006306693", "31/12/2099");
        ((CheckBox) screen.findViewById(R.id.checkBillingActive)).setChecked(true);
        type(screen, R.id.edtMoneyLiteral, "DOLARES");
        screen.findViewById(R.id.btnSaveBillingSettings).performClick();

        ((GridView) hub.findViewById(R.id.gridMenu)).getChildAt(1).performClick();
        idle();
        View cell = ((GridView) hub.findViewById(R.id.gridView)).getChildAt(0);
        ((EditText) cell.findViewById(R.id.editTextGrid)).setText("2");
        cell.findViewById(R.id.btnAddItem).performClick();
        hub.findViewById(R.id.buttonNext).performClick();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        idle();
        AutoCompleteTextView client = detail.findViewById(R.id.autoCompleteClientIdentificator);
        client.setText("3456789");
        client.showDropDown();
        client.setListSelection(0);
        client.performCompletion();
        detail.findViewById(R.id.buttonNext).performClick();
        detail.findViewById(R.id.buttonSetCash).performClick();
        idle();
        detail.dialogTypeSale.findViewById(R.id.btn_counted).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        detail.dialogChooseSaleMethod.findViewById(R.id.buttonDoInvoice).performClick();
        idle();

        assertEquals(View.VISIBLE, detail.findViewById(R.id.imprimir).getVisibility());
        assertEquals("FERRETERIA EL SOL", ((TextView) detail.findViewById(R.id.invoiceBusiness)).getText().toString());
        assertEquals("DE: ANA ROJAS", ((TextView) detail.findViewById(R.id.unipersonal)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.invoiceAuthorization)).getText().toString().endsWith("7904006306693"));
        assertTrue(((TextView) detail.findViewById(R.id.invoiceTotalLiteral)).getText().toString().endsWith(" DOLARES"));
    }

    @Test
    public void companyDataSavedShowsOnReopening() {
        BillingSettingsActivity screen = open();
        for (int i = 0; i < COMPANY.length; i++)
            type(screen, COMPANY_FIELDS[i], COMPANY[i]);
        screen.findViewById(R.id.btnSaveGeneralInvoiceData).performClick();
        assertEquals("Guardado", ShadowToast.getTextOfLatestToast());

        BillingSettingsActivity again = open();
        for (int i = 0; i < COMPANY.length; i++)
            assertEquals(COMPANY[i], text(again, COMPANY_FIELDS[i]));
    }

    @Test
    public void dosageAddedIsListedAndLetsBilling() {
        BillingSettingsActivity screen = open();
        assertTrue(screen.mInvoiceController.thereIsNotDosage(screen.mInvoiceController.isAvailableToBilling(screen)));
        addDosage(screen, "7904006306693", "31/12/2099");

        LinearLayout list = screen.findViewById(R.id.listDosages);
        assertEquals(1, list.getChildCount());
        assertEquals("7904006306693 - 31/12/2099 - activa", ((TextView) list.getChildAt(0)).getText().toString());
        assertFalse(screen.mInvoiceController.thereIsNotDosage(screen.mInvoiceController.isAvailableToBilling(screen)));
    }

    @Test
    public void dosageWithAMistypedDateIsRefused() {
        BillingSettingsActivity screen = open();
        addDosage(screen, "7904006306693", "31-12-2099");
        assertEquals("Datos de dosificación no válidos", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.listDosages)).getChildCount());
    }

    @Test
    public void dosagePastItsDateIsReportedExpiredByTheCatalogue() {
        BillingSettingsActivity screen = open();
        addDosage(screen, "7904006306693", "01/01/2020");
        String shown = forceBillingAndOpenCatalogue(screen);
        assertTrue(shown, shown.contains("La dosificación está vencida"));
    }

    @Test
    public void forcedBillingWithAnEmptyCompanyFieldKeepsTheCatalogueClosed() {
        BillingSettingsActivity screen = open();
        for (int i = 0; i < COMPANY.length; i++)
            type(screen, COMPANY_FIELDS[i], i == 3 ? "" : COMPANY[i]);
        screen.findViewById(R.id.btnSaveGeneralInvoiceData).performClick();
        addDosage(screen, "7904006306693", "31/12/2099");
        String shown = forceBillingAndOpenCatalogue(screen);
        assertEquals("Se requiere dosificación\n* Faltan datos generales de facturación\n", shown);
    }
}
