/*
 * Checks the application as Robolectric creates it from the manifest. The static accessor must
 * return it, and its ORM open helper must build sixteen tables, also after an upgrade. Its
 * controllers must store and read dosages, clients, items and sales. Records are seeded directly
 * through the controllers; newClient and newItem first store the type, category and brand that
 * each record points to.
 */
package com.jaldelio.workcorpsales;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaldelio.workcorpsales.model.modelclasses.Brand;
import com.jaldelio.workcorpsales.model.modelclasses.Category;
import com.jaldelio.workcorpsales.model.modelclasses.Client;
import com.jaldelio.workcorpsales.model.modelclasses.ClientType;
import com.jaldelio.workcorpsales.model.modelclasses.Dosage;
import com.jaldelio.workcorpsales.model.modelclasses.Item;
import com.jaldelio.workcorpsales.model.modelclasses.Sale;
import com.jaldelio.workcorpsales.model.modelclasses.SaleItem;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The application as the manifest starts it: its component, its database and its controllers.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCoreTest {
    private JaldelioSalesApp app;

    @Before
    public void setUp() {
        app = (JaldelioSalesApp) RuntimeEnvironment.getApplication();
    }

    @Test
    public void appIsInjectedAndHoldsAllTables() {
        // getJaldelioSalesApp must return the very instance Robolectric created, not another one.
        assertSame(app, JaldelioSalesApp.getJaldelioSalesApp());
        assertNotNull(app.invoiceController);
        assertNotNull(app.openHelper);
        // Sixteen counts only the app's own tables, because tableCount leaves out the two
        // bookkeeping tables.
        assertEquals(16, tableCount());
    }

    @Test
    public void upgradeRebuildsEveryTableOnAnInstallWithoutSales() {
        SQLiteDatabase database = app.openHelper.getWritableDatabase();
        // Dropping sale imitates an install that lacks that table. Upgrading from the previous
        // version must recreate it with the rest and not fail on the missing table, so the count
        // is sixteen again.
        database.execSQL("DROP TABLE sale");
        app.openHelper.onUpgrade(database, app.openHelper.getConnectionSource(), DBOpenHelper.DATABASE_VERSION - 1, DBOpenHelper.DATABASE_VERSION);
        assertEquals(16, tableCount());
    }

    @Test
    public void newDosageThatCannotBeStoredLeavesThePreviousOneActive() {
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.YEAR, 1);
        // A first dosage valid for one more year is accepted and becomes the active one.
        assertTrue(app.mDosageController.assignDosage(new Dosage("29040011007", "VENTA AL POR MENOR", limit.getTime(), "Ley N° 453", "KEY-ONE")));
        limit.add(Calendar.YEAR, 1);
        // No economic activity, a column that may not be empty.
        assertFalse(app.mDosageController.assignDosage(new Dosage("79040011859", null, limit.getTime(), "Ley N° 453", "KEY-TWO")));
        // The refused dosage must not take over, so getLastDosage still gives the first
        // authorization number.
        assertEquals("29040011007", app.mDosageController.getLastDosage().getAuthorizationNumber());
    }

    @Test
    public void clientSavedLocallyReadsBackByIdentificator() {
        Client client = newClient("4189179", "Juan Perez");
        assertTrue(app.clientController.createClientAsLocal(client));

        Client found = app.clientController.queryByIdentificator("4189179");
        // The name comes back upper-cased although it was set in mixed case; the found client also
        // has its type loaded.
        assertEquals("JUAN PEREZ", found.getName());
        assertEquals("PEREZ SRL", found.getNameInvoiced());
        assertEquals("4189179011", found.getNit());
        assertNotNull(found.getClientType());
    }

    @Test
    public void itemSavedIsFoundByName() {
        assertTrue(app.itemController.createItem(newItem("A1", "Coca Cola 2L", "12.50")));
        app.itemController.createItem(newItem("B2", "Pan", "1.00"));

        // "cola" matches part of "Coca Cola 2L" in another case and nothing in "Pan", so one item
        // is found. 10 is the most to return.
        List<Item> found = app.itemController.queryByName("cola", 10);
        assertEquals(1, found.size());
        assertEquals("A1", found.get(0).getItemCode());
    }

    @Test
    public void saleWithTwoLinesIsListedAndPending() {
        Item cola = newItem("A1", "Coca Cola 2L", "12.50");
        Item bread = newItem("B2", "Pan", "1.00");
        app.itemController.createItem(cola);
        app.itemController.createItem(bread);
        Client client = newClient("777", "Ana");
        app.clientController.createClientAsLocal(client);

        Sale sale = new Sale();
        sale.setClient(client);
        sale.setDateSale(new Date());
        // Two of each item: 2 × 12.50 + 2 × 1.00 = 27.00, the subtotal and total set here, paid
        // with 30.00 and no discount.
        sale.setSubtotal(new BigDecimal("27.00"));
        sale.setDiscount(new BigDecimal("0.00"));
        sale.setTotal(new BigDecimal("27.00"));
        sale.setCash(new BigDecimal("30.00"));
        // Each line takes the item's own price as its unit price.
        List<SaleItem> lines = Arrays.asList(new SaleItem(null, cola, new BigDecimal("2"), cola.getPrice()),
                new SaleItem(null, bread, new BigDecimal("2"), bread.getPrice()));
        assertTrue(app.invoiceController.saveSale(sale, lines));

        List<Sale> sales = app.invoiceController.queryAllInvoiceSales();
        assertEquals(1, sales.size());
        // obtainSaleItems must give back both lines stored with the sale.
        assertEquals(2, app.invoiceController.obtainSaleItems(sales.get(0)).size());
        // The new client and the sale wait for the next synchronization.
        assertEquals(2L, app.invoiceController.countUnsyncElements());
    }

    /**
     * Counts the entries of type table in sqlite_master, leaving out android_metadata and
     * sqlite_sequence, which Android and SQLite create themselves.
     */
    private int tableCount() {
        Cursor cursor = app.openHelper.getReadableDatabase().rawQuery(
                "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    private Client newClient(String identificator, String name) {
        // Stores a default ClientType and reads back the one with id "0", so every client built
        // here points to a stored type.
        app.clientTypeController.createOrUpdateClientType(new ClientType());
        Client client = new Client();
        client.setIdentificator(identificator);
        client.setName(name);
        client.setNameInvoiced("Perez SRL");
        // Every client from this helper gets the same invoice name and NIT, whatever its number.
        client.setNit("4189179011");
        client.setAddress("Av. Busch 12");
        client.setClientType(app.clientTypeController.queryByIdClientType("0"));
        return client;
    }

    private Item newItem(String code, String name, String price) {
        Category category = new Category();
        Brand brand = new Brand();
        // The empty category and brand are stored first so the item refers to stored records.
        app.categoryController.createOrUpdateCategory(category);
        app.categoryController.createOrUpdateBrand(brand);
        Item item = new Item(name, category, new BigDecimal(price), brand);
        item.setItemCode(code);
        item.setState(true);
        return item;
    }
}
