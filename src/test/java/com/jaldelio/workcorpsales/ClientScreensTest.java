/*
 * Drives the client screens through Robolectric along the paths the hub opens. The hub's first
 * menu cell starts the client list, whose new and edit buttons start the client form, and the
 * hub's pick-client menu item starts the picker. Robolectric only records a start, so each test
 * builds the next activity from the intent the previous one recorded. Helpers type into fields,
 * lay the recycler list out so its rows exist, and check results through the application's client
 * controller.
 */
package com.jaldelio.workcorpsales;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaldelio.workcorpsales.model.modelclasses.Client;
import com.jaldelio.workcorpsales.model.modelclasses.ClientType;
import com.jaldelio.workcorpsales.view.activities.ClientActivity;
import com.jaldelio.workcorpsales.view.activities.ClientCRUDActivity;
import com.jaldelio.workcorpsales.view.activities.MainActivity;
import com.jaldelio.workcorpsales.view.activities.NewClientActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The client screens as a seller reaches them from the hub: ClientActivity with NewClientActivity,
 * and the picker ClientCRUDActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientScreensTest {
    /**
     * The running application, whose controllers the tests use to seed records and read them back
     * without going through a screen.
     */
    private JaldelioSalesApp app;
    private MainActivity hub;

    /**
     * Both types are stored before any screen is built, so the form's type spinner can list them.
     * The hub is built last; setup() takes it through create, start and resume.
     */
    @Before
    public void setUp() {
        app = (JaldelioSalesApp) RuntimeEnvironment.getApplication();
        // Client types come from the server's synchronization; their ids do not follow their names.
        Gson gson = new Gson();
        // Gson sets the id field from the JSON, so the ids are exactly 1 and 2 as given here. The
        // id assertions below depend on these values.
        app.clientTypeController.createOrUpdateClientType(gson.fromJson("{\"idClientType\":1,\"name\":\"MINORISTA\"}", ClientType.class));
        app.clientTypeController.createOrUpdateClientType(gson.fromJson("{\"idClientType\":2,\"name\":\"MAYORISTA\"}", ClientType.class));
        hub = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void twoClientsCreatedFromHubAreListedAndFound() {
        // The controller is returned rather than the activity so the test can cycle the list
        // through its lifecycle later.
        ActivityController<ClientActivity> clients = openClients();
        NewClientActivity form = createClient(clients.get(), "Ana Rojas", "1234567", "MAYORISTA");
        // The form hands back RESULT_OK and, under NewClientRegisteredId, the id the store gave
        // the new client. The 0 is only the default for a missing extra.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Client ana = app.clientController.queryByCi("1234567");
        assertEquals(ana.getIdClient(), shadowOf(form).getResultIntent().getIntExtra("NewClientRegisteredId", 0));
        // Both the nested type object and the plain type-id column must hold 2, the id stored for
        // MAYORISTA.
        assertEquals(2, ana.getClientType().getIdClientType());
        assertEquals(2, ana.getClientTypeId());
        // Its identity number is part of the first one's.
        createClient(clients.get(), "Bruno Vaca", "12345", "MINORISTA");
        // Looking up "12345" must give the second client, not the first one whose number contains
        // it. That client's type must be MINORISTA, id 1.
        assertEquals(1, app.clientController.queryByCi("12345").getClientType().getIdClientType());

        // The clients were added by the form, not the list, so the list is stopped, restarted and
        // resumed before its rows are read.
        clients.pause().stop().restart().start().resume();
        assertEquals(Arrays.asList("ANA ROJAS", "BRUNO VACA"), rowNames(clients.get()));
        // A search by number still lists both clients, since the first one's number contains
        // "12345".
        search(clients.get(), "12345");
        assertEquals(Arrays.asList("ANA ROJAS", "BRUNO VACA"), rowNames(clients.get()));
        // The search button is pressed once more between the two searches. The name search after
        // it must narrow the list to the single match, with lower-case input matching the stored
        // upper-case name.
        clients.get().findViewById(R.id.btnSearchClient).performClick();
        search(clients.get(), "bruno");
        assertEquals(Arrays.asList("BRUNO VACA"), rowNames(clients.get()));
    }

    @Test
    public void editedClientShowsItsChange() {
        ActivityController<ClientActivity> clients = openClients();
        createClient(clients.get(), "Ana Rojas", "1234567", "MINORISTA");
        clients.pause().stop().restart().start().resume();

        // Rows exist only once row() has laid the list out; the edit button starts the form for
        // that client.
        row(clients.get(), 0).findViewById(R.id.btnEditClient).performClick();
        NewClientActivity form = Robolectric.buildActivity(NewClientActivity.class, shadowOf(clients.get()).getNextStartedActivity()).setup().get();
        type(form, R.id.editTextClientName, "Ana Rojas de Paz");
        form.findViewById(R.id.btnSaveClient).performClick();
        // isFinishing shows that the save went through; a refused save leaves the form open, as
        // emptyNameIsRefused checks.
        assertTrue(form.isFinishing());

        clients.pause().stop().restart().start().resume();
        assertEquals(Arrays.asList("ANA ROJAS DE PAZ"), rowNames(clients.get()));
        // Changing only the name keeps the type the client was created with, MINORISTA with id 1.
        assertEquals(1, app.clientController.queryByCi("1234567").getClientType().getIdClientType());
    }

    @Test
    public void detailsOpenForClientWithoutContact() {
        // Clients as the synchronization stores them: no contact, no email, no phones.
        app.clientController.createClientAsFromServer(serverClient("5551", "Almacen Norte", "5551011"));
        // The invoice name was stored as an empty string, and contact and email were never set.
        // Each of these shows as "SIN REGISTRO" in the details dialog of row 1, the second client.
        app.clientController.createClientAsFromServer(serverClient("555", "Tienda Sur", "555011"));
        ActivityController<ClientActivity> clients = openClients();

        row(clients.get(), 1).findViewById(R.id.btnViewClient).performClick();
        // The view button opens an AlertDialog; the shadow returns the most recent one, which is
        // this client's details.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String shown = shadowOf(dialog).getMessage().toString();
        assertTrue(shown, shown.contains("NOMBRE CLIENTE: TIENDA SUR\nNOMBRE CONTACTO: SIN REGISTRO"));
        assertTrue(shown, shown.contains("EMAIL: SIN REGISTRO"));
        assertTrue(shown, shown.contains("TIPO CLIENTE: MINORISTA"));
        assertTrue(shown, shown.contains("NIT: 555011\nNOMBRE DE FACTURA: SIN REGISTRO"));
    }

    @Test
    public void emptyNameIsRefused() {
        ClientActivity clients = openClients().get();
        clients.findViewById(R.id.btnNewClient).performClick();
        NewClientActivity form = Robolectric.buildActivity(NewClientActivity.class, shadowOf(clients).getNextStartedActivity()).setup().get();
        type(form, R.id.editTextClientCi, "777");
        form.findViewById(R.id.btnSaveClient).performClick();

        // The name check sets the field's error text. The form stays open, and nothing is stored
        // under the typed number, so queryByCi gives null.
        assertEquals("Ingrese el nombre", ((EditText) form.findViewById(R.id.editTextClientName)).getError().toString());
        assertFalse(form.isFinishing());
        assertNull(app.clientController.queryByCi("777"));
    }

    @Test
    public void clientPickedInPickerBecomesTheSaleClient() {
        createClient(openClients().get(), "Ana Rojas", "1234567", "MINORISTA");
        ActivityController<ClientCRUDActivity> picker = openPicker();

        GridView grid = picker.get().findViewById(R.id.gridView);
        // getView(0, null, grid) builds a fresh cell for the first client. Clicking it opens a
        // dialog whose positive button confirms the choice.
        grid.getAdapter().getView(0, null, grid).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the dialog posted. After that, the confirmed client
        // is held in the static clienteSeleccionado.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1234567", JaldelioSalesApp.clienteSeleccionado.getIdentificator());

        picker.get().onBackPressed();
        // Leaving the picker with back after a choice ends it with RESULT_OK.
        assertEquals(ClientCRUDActivity.RESULT_OK, shadowOf(picker.get()).getResultCode());
    }

    @Test
    public void clientSavedInPickerIsStored() {
        // A stored client whose number 188990 contains the typed 8899 exists first. The save must
        // create a new record, and the last assertion checks that the existing one is untouched.
        app.clientController.createClientAsFromServer(serverClient("188990", "Luis Soto", "188990011"));
        ClientCRUDActivity picker = openPicker().get();
        type(picker, R.id.edittext_identificator, "8899");
        type(picker, R.id.edittext_name, "Carla Mendez");
        type(picker, R.id.edittext_discount, "5");
        picker.findViewById(R.id.button_save).performClick();

        Client stored = app.clientController.queryByCi("8899");
        assertEquals("CARLA MENDEZ", stored.getName());
        // The discount is stored as a BigDecimal; toPlainString of the typed "5" gives "5", with
        // no scale added.
        assertEquals("5", stored.getDiscount().toPlainString());
        // No NIT was typed, and the stored NIT equals the identity number.
        assertEquals("8899", stored.getNit());
        assertEquals("LUIS SOTO", app.clientController.queryByCi("188990").getName());
    }

    @Test
    public void clientEditedInPickerIsReplaced() {
        app.clientController.createClientAsFromServer(serverClient("4321", "Luis Soto", "4321011"));
        ClientCRUDActivity picker = openPicker().get();
        GridView grid = picker.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // The first cell's dialog offers a list of choices. Entry 1 with the positive button loads
        // the client into the picker's fields for editing.
        choice.getListView().performItemClick(null, 1, 1);
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In edit mode the identity field is disabled, so the number stays the same and the save
        // replaces the record stored under it.
        assertFalse(picker.findViewById(R.id.edittext_identificator).isEnabled());

        type(picker, R.id.edittext_name, "Luis Soto Rivas");
        picker.findViewById(R.id.button_save).performClick();
        // Saving an edit asks for confirmation; the positive button and an idle loop complete it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Client stored = app.clientController.queryByCi("4321");
        assertEquals("LUIS SOTO RIVAS", stored.getName());
        // NIT and type id, which the picker does not change, keep the values the record had.
        assertEquals("4321011", stored.getNit());
        assertEquals(1, stored.getClientTypeId());
    }

    /**
     * Builds a client the way a server record arrives, through Gson from JSON, with an empty
     * invoice name and type 1 in both the nested object and the plain column. Name and number are
     * pasted into the JSON text unescaped, so they must not contain quotes.
     */
    private static Client serverClient(String identificator, String name, String nit) {
        return new Gson().fromJson("{\"identificator\":\"" + identificator + "\",\"name\":\"" + name + "\",\"nit\":\"" + nit
                + "\",\"nameInvoiced\":\"\",\"clientType\":{\"idClientType\":1},\"clientTypeId\":1}", Client.class);
    }

    /**
     * Clicking a fresh view of the hub's menu cell 0 starts the client list; the recorded intent
     * then builds it with setup().
     */
    private ActivityController<ClientActivity> openClients() {
        GridView menu = hub.findViewById(R.id.gridMenu);
        menu.getAdapter().getView(0, null, menu).performClick();
        return Robolectric.buildActivity(ClientActivity.class, shadowOf(hub).getNextStartedActivity()).setup();
    }

    /**
     * clickMenuItem hands the options item to the hub as if the seller had chosen it from the
     * menu.
     */
    private ActivityController<ClientCRUDActivity> openPicker() {
        shadowOf(hub).clickMenuItem(R.id.action_pick_client);
        return Robolectric.buildActivity(ClientCRUDActivity.class, shadowOf(hub).getNextStartedActivity()).setup();
    }

    /**
     * Fills the form with the given name and number plus a fixed phone and address, and selects
     * the spinner entry equal to the type name. It then saves and asserts that the form closed. If
     * no entry matches, the spinner keeps its default selection.
     */
    private NewClientActivity createClient(ClientActivity clients, String name, String ci, String clientType) {
        clients.findViewById(R.id.btnNewClient).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only a start not
        // yet taken.
        Intent intent = shadowOf(clients).getNextStartedActivity();
        NewClientActivity form = Robolectric.buildActivity(NewClientActivity.class, intent).setup().get();
        type(form, R.id.editTextClientName, name);
        type(form, R.id.editTextClientCi, ci);
        type(form, R.id.editTextClientTelephone1, "4455667");
        type(form, R.id.editTextClientAddress, "Calle Sucre 10");
        Spinner types = form.findViewById(R.id.spinnerClientType);
        for (int i = 0; i < types.getCount(); i++) {
            if (types.getItemAtPosition(i).equals(clientType))
                types.setSelection(i);
        }
        form.findViewById(R.id.btnSaveClient).performClick();
        assertTrue(form.isFinishing());
        return form;
    }

    private void search(ClientActivity clients, String text) {
        ((AutoCompleteTextView) clients.findViewById(R.id.autoCompleteClient)).setText(text);
        clients.findViewById(R.id.btnSearchClient).performClick();
    }

    /**
     * findViewHolderForAdapterPosition finds only rows that are laid out. The list is therefore
     * measured and laid out at 480 by 2000 pixels first; a row beyond that height would come back
     * null.
     */
    private View row(ClientActivity clients, int position) {
        RecyclerView list = clients.findViewById(R.id.recyclerListClient);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the name text of every adapter row, in adapter order, through row().
     */
    private List<String> rowNames(ClientActivity clients) {
        RecyclerView list = clients.findViewById(R.id.recyclerListClient);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.add(((TextView) row(clients, i).findViewById(R.id.txtClientName)).getText().toString());
        return names;
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }
}
