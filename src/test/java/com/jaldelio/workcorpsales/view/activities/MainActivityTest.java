/*
 * Checks the main screen and its catalogue after a real login as vendedor1 against a local server
 * whose data file each test gets fresh. The static cart JaldelioSalesApp.itemsSelected is cleared
 * before logging in, because it outlives the previous test. synchronize runs menu entry 4 and
 * returns the toast that ends it; most catalogue tests call it first to fill items and clients.
 * The other helpers read the catalogue grid and press a cell's add button with a given quantity.
 * The tests cover the menu and the screens it opens, the data synchronization brings, sending a
 * pending sale after the server's data changed, the errors, log-out, the cart rules, item images
 * and search.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.j256.ormlite.dao.DaoManager;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.model.modelclasses.Client;
import com.jaldelio.workcorpsales.model.modelclasses.Image;
import com.jaldelio.workcorpsales.model.modelclasses.Item;
import com.jaldelio.workcorpsales.model.modelclasses.Sale;
import com.jaldelio.workcorpsales.model.modelclasses.SaleItem;
import com.jaldelio.workcorpsales.utils.HotUtils;
import com.jaldelio.workcorpsales.view.adapters.CustomGridCatalog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import salesserver.SalesServer;

import static com.jaldelio.workcorpsales.view.activities.SellerSession.menu;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.serverData;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen and its catalogue, reached by logging in as vendedor1 against the sales server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File data;
    private SalesServer server;
    private MainActivity hub;

    @Before
    public void setUp() throws Exception {
        data = folder.newFile("data.json");
        server = SellerSession.startServer(data);
        // The catalogue test expects exactly one selected item, so no item may be left over from
        // an earlier test.
        JaldelioSalesApp.itemsSelected.clear();
        hub = SellerSession.logIn("356938035643809", "vendedor1", "clave123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Menu 4, then the text of the toast that tells how it ended. */
    private String synchronize() throws Exception {
        // Clears earlier toasts so the wait below ends only on the toast from this run.
        ShadowToast.reset();
        menu(hub, 4);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast's view is read as a TextView for its text.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private GridView catalogue() {
        return (GridView) hub.findViewById(R.id.gridView);
    }

    private List<String> catalogueNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < catalogue().getAdapter().getCount(); i++)
            names.add(((CustomGridCatalog.ViewItem) catalogue().getAdapter().getItem(i)).item.getName());
        return names;
    }

    private void addOrRemove(int cell, String quantity) {
        // getChildAt counts laid-out cells, so cell 0 is the first one shown.
        View row = catalogue().getChildAt(cell);
        ((EditText) row.findViewById(R.id.editTextGrid)).setText(quantity);
        // The same button adds the quantity typed or, with an empty field, takes the item out of
        // the cart.
        row.findViewById(R.id.btnAddItem).performClick();
    }

    private String total() {
        return ((TextView) hub.findViewById(R.id.textViewTotalCatalog)).getText().toString();
    }

    @Test
    public void hubShowsItsFiveItemsAndOpensItsScreens() {
        GridView menu = hub.findViewById(R.id.gridMenu);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++)
            titles.add(((TextView) menu.getChildAt(i).findViewById(R.id.menuItemText)).getText().toString());
        // menu(hub, n) works by position, so positions 0 to 4 are these five entries in this
        // order.
        assertEquals(Arrays.asList("Configuración", "Vender", "Impresora", "Ventas Realizadas", "Sincronización"), titles);

        menu(hub, 0);
        assertEquals(ClientActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        menu(hub, 2);
        assertEquals(ListPrinterActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        menu(hub, 3);
        assertEquals(ListSalesActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        shadowOf(hub).clickMenuItem(R.id.action_billing_settings);
        assertEquals(BillingSettingsActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        shadowOf(hub).clickMenuItem(R.id.action_developer);
        assertEquals(DevActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void synchronizationBringsTheCatalogueAndClients() throws Exception {
        // A client made on the device first, so local ids differ from the server's.
        hub.clientController.createClientAsLocal(new Gson().fromJson("{\"identificator\":\"7654321\",\"name\":\"Kiosco Luz\",\"nit\":\"7654321\",\"nameInvoiced\":\"Luz Mamani\",\"address\":\"Calle 1\",\"clientType\":{\"idClientType\":1}}", Client.class));
        assertEquals("Sincronización completada", synchronize());
        assertEquals("TIENDA DOÑA ROSA", hub.clientController.queryByCi("3456789").getName());
        // The client with CI 6789012 comes with two contacts.
        assertEquals(2, hub.contactController.getByClientId(hub.clientController.queryByCi("6789012").getIdClient()).size());
        assertEquals("DISTRIBUIDORA ALTIPLANO S.R.L.", hub.mParameterController.queryByName(hub.getString(R.string.parameter_fragment_general_company_name)).getValue());

        menu(hub, 1);
        assertEquals(Arrays.asList("AGUA MINERAL 2L", "REFRESCO DE DURAZNO 1L", "LECHE ENTERA 1L", "YOGURT FRUTILLA 1L", "ARROZ GRANO DE ORO 5KG"), catalogueNames());
        // Cell 0, the first item in the list above, shows a stock of 120.0.
        assertEquals("120.0", ((TextView) catalogue().getChildAt(0).findViewById(R.id.txtStock)).getText().toString());
    }

    @Test
    public void pendingSaleIsSentAndLeavesTheCount() throws Exception {
        synchronize();
        Item water = hub.itemController.queryByItemCode("BEB-001");
        Sale sale = new Sale();
        sale.setDateSale(new Date());
        sale.setTotal(new BigDecimal("17.00"));
        hub.mInvoiceController.saveSale(sale, Collections.singletonList(new SaleItem(null, water, new BigDecimal("2"), water.getPrice())));
        // Refreshes the badge of unsent elements, which must count the one sale saved locally.
        hub.updateUnsyncElements();
        assertEquals("1", MainActivity.txt_syncronizacion.getText().toString());
        // Meanwhile the water's price changes on the server.
        server.stop();
        // The server is stopped before its file is edited, then restarted on port 0, which takes
        // any free port, so baseUrl has to point to the new port.
        JsonObject stored = serverData(data);
        JsonObject serverWater = stored.getAsJsonArray("items").get(0).getAsJsonObject();
        serverWater.addProperty("price", 9.0);
        // A modification date newer than the synchronized copy goes with the new price.
        serverWater.addProperty("modificationDate", "2030-01-01 00:00:00");
        Files.write(data.toPath(), stored.toString().getBytes(StandardCharsets.UTF_8));
        server = SalesServer.start(0, data);
        JaldelioSalesApp.baseUrl = "http://127.0.0.1:" + server.port();

        assertEquals("Sincronización completada", synchronize());
        water = hub.itemController.queryByItemCode("BEB-001");
        // The price now follows the edited server record: 9.00, no longer 8.50.
        assertEquals("9.00", HotUtils.formatNumber(water.getPrice()));
        // The two units of the pending sale are kept on the item after the catalogue is refreshed.
        assertEquals("2", water.getQuantityBuyed().stripTrailingZeros().toPlainString());
        // With the sale sent, the unsent count is hidden.
        assertEquals(View.GONE, MainActivity.txt_syncronizacion.getVisibility());
        JsonObject sent = serverData(data).getAsJsonArray("sales").get(0).getAsJsonObject();
        assertEquals("vendedor1", sent.get("username").getAsString());
        assertEquals("BEB-001", sent.getAsJsonArray("saleItemDatas").get(0).getAsJsonObject().get("itemCode").getAsString());
    }

    @Test
    public void synchronizationWithTheServerStoppedShowsTheError() throws Exception {
        server.stop();
        String shown = synchronize();
        assertTrue(shown, shown.startsWith("Error de sincronización\n") && shown.contains("NoConnectionError"));
        // When synchronization fails no items arrive, so mostSold finds none.
        assertEquals(0, hub.itemController.mostSold().size());
    }

    @Test
    public void logOutReturnsToTheLoginScreen() throws Exception {
        shadowOf(hub).clickMenuItem(R.id.action_logout);
        waitFor(hub::isFinishing);

        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(JaldelioSalesApp.user);
        // The first server user gets a lastLogout entry when the log-out reaches the server.
        assertTrue(serverData(data).getAsJsonArray("users").get(0).getAsJsonObject().has("lastLogout"));
    }

    @Test
    public void catalogueAddsAndRemovesItemsWithinStock() throws Exception {
        synchronize();
        menu(hub, 1);
        // "." is not a quantity; the cart and total stay unchanged.
        addOrRemove(0, ".");
        assertEquals("Campo requerido", ShadowToast.getTextOfLatestToast());
        addOrRemove(0, "2");
        // Cell 0 costs 8.50, so 2 units give 17.00.
        assertEquals("Total: 17.00 Bs.", total());
        // 81 units of cell 1 exceed its stock and are refused with a toast.
        addOrRemove(1, "81");
        assertEquals("Stock insuficiente", ShadowToast.getTextOfLatestToast());
        addOrRemove(1, "3");
        // 3 units of cell 1 add 21.00, at 7.00 each: 17.00 + 21.00 = 38.00.
        assertEquals("Total: 38.00 Bs.", total());
        addOrRemove(0, "");
        // The empty quantity takes cell 0 out: 38.00 − 17.00 leaves 21.00, and its button goes
        // back to "+".
        assertEquals("Total: 21.00 Bs.", total());
        assertEquals("+", ((TextView) catalogue().getChildAt(0).findViewById(R.id.btnAddItem)).getText().toString());
        assertEquals(1, JaldelioSalesApp.itemsSelected.size());
        hub.findViewById(R.id.buttonNext).performClick();
        assertEquals(DetailActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void catalogueShowsAnItemsOwnImage() throws Exception {
        synchronize();
        Item water = hub.itemController.queryByItemCode("BEB-001");
        Image image = new Gson().fromJson("{\"name\":\"agua.png\"}", Image.class);
        // An Image row is stored through a DAO on the item DAO's connection and linked to the
        // water item. The PNG is written under absolutePathImageItemsFolder with that image's
        // name.
        DaoManager.createDao(hub.itemController.getDao().getConnectionSource(), Image.class).create(image);
        water.setImage(image);
        hub.itemController.getDao().update(water);
        File file = new File(JaldelioSalesApp.absolutePathImageItemsFolder, "agua.png");
        file.getParentFile().mkdirs();
        // A 4×4 red bitmap lets the test check one pixel to tell it from any placeholder.
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        menu(hub, 1);
        ImageView shown = catalogue().getChildAt(0).findViewById(R.id.grid_image);
        // The picture is loaded in the background and handed over after a short delay.
        for (int i = 0; i < 40 && ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0) != Color.RED; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(Color.RED, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void nextWithAnEmptyCartIsRefused() {
        menu(hub, 1);
        hub.findViewById(R.id.buttonNext).performClick();
        assertEquals("No hay productos seleccionados", ShadowToast.getTextOfLatestToast());
        // Nothing is started when the cart is empty.
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void catalogueSearchFindsAnItemByName() throws Exception {
        synchronize();
        menu(hub, 1);
        ((EditText) hub.findViewById(R.id.autoCompleteTextView)).setText("leche");
        // The search runs when the categories button is pressed, and the lowercase text matches
        // the uppercase item name.
        hub.findViewById(R.id.btnSelectCategories).performClick();
        assertEquals(Collections.singletonList("LECHE ENTERA 1L"), catalogueNames());
    }
}
