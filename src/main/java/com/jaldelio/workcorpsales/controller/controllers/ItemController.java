/*
 * Reads and writes the local item table through ORMLite, attaches stock rows to listed items, and
 * reloads each item's image, category and brand records. The constructor has the application's
 * database component inject the shared DBOpenHelper, and every method takes its DAOs from that
 * helper. Listing queries order by the "orden" column and attach at most one Inventory row per
 * item. They return an empty list on SQL failure, while single lookups return null. Writes stamp
 * items as synchronized with the current time, and the two sync queries read back only rows that
 * carry that stamp.
 */
package com.jaldelio.workcorpsales.controller.controllers;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.ItemSyncDate;
import com.jaldelio.workcorpsales.model.entitiesinfo.Constants;
import com.jaldelio.workcorpsales.model.injectmodules.DatabaseModule;
import com.jaldelio.workcorpsales.model.modelclasses.Inventory;
import com.jaldelio.workcorpsales.model.modelclasses.Item;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import dagger.Module;

@Module(includes = {
        DatabaseModule.class
})
public class ItemController {
    // Values for the synchronized-state column; createItem and updateItemByItemCode write
    // ITEM_SYNCHRONIZED, and both sync queries filter on it.
    public static final byte ITEM_NO_SYNCHRONIZED = 0;
    public static final byte ITEM_SYNCHRONIZED = 1;
    private static String TAG = ItemController.class.getSimpleName();

    // Filled through ItemController_MembersInjector while the constructor runs, and null until
    // then.
    @Inject
    DBOpenHelper openHelper;

    JaldelioSalesApp application;

    // Injection runs inside the constructor, so the DAO methods are usable as soon as the object
    // exists; the application must already hold its database component.
    public ItemController(JaldelioSalesApp application) {
        this.application = application;
        application.getDatabaseComponent().inject(this);
    }

    public Dao<Item, Long> getDao() {
        return openHelper.getItemDao();
    }

    public List<Item> queryByName(String name, long maxItems) {
        QueryBuilder<Item, Long> itemLongQueryBuilder = this.openHelper.getItemDao().queryBuilder();

        try {
            Where<Item, Long> where = itemLongQueryBuilder.limit(maxItems).orderBy("orden", true).where();
            // The OR of the two LIKE clauses is built first and then ANDed with the active-state
            // test, so an inactive item never matches. Example: name "ab" becomes the pattern
            // "%ab%", which matches an item named "Cabo" or one coded "xab1".
            Where<Item, Long> addOrPart = where.or(where.like(Constants.Item_name, "%" + name + "%"), where.like(Constants.Item_itemCode, "%" + name + "%"));
            Where<Item, Long> query_where = where.and(addOrPart, where.eq(Constants.Item_state, true));
            List<Item> items = query_where.query();

            for (Item item : items) {
                // Each hit costs one more query, so n results mean n + 1 queries; setInventory
                // gets null when no row with this code has a warehouse id.
                Where<Inventory, Long> inventoryWhere = openHelper.getInventoryDao().queryBuilder().where();
                Where<Inventory, Long> andWhere = inventoryWhere.and(inventoryWhere.eq(Constants.Inventory_itemCode, item.getItemCode()), inventoryWhere.isNotNull(Constants.Inventory_warehouseId));
                Inventory inventory = andWhere.queryForFirst();

                item.setInventory(inventory);
            }
            return items;
        } catch (SQLException e) {
            // An SQL failure is only printed, and the caller then gets an empty list, the same as
            // for no matches.
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public Item queryByItemCode(String itemCode) {

        // A null or empty code returns null without querying; no match and SQL errors also return
        // null.
        if (itemCode == null || itemCode.isEmpty()) return null;

        QueryBuilder<Item, Long> itemLongQueryBuilder = this.openHelper.getItemDao().queryBuilder();
        try {
            Where<Item, Long> where = itemLongQueryBuilder.orderBy("orden", true).where();
            Where<Item, Long> query_where = where.eq(Constants.Item_itemCode, itemCode);

            return query_where.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param item : The item to create.
     * @return A bool indicating if creating has been successful.
     */
    public boolean createItem(Item item) {
        boolean result;
        try {
            Date now = new Date();
            // Overwrites the caller's sync state, sync time and purchase counters before the
            // insert, so a new item always starts with zero purchases.
            item.setSynchronizedState(ITEM_SYNCHRONIZED);
            //This shows the sync time between the online and offline database.
            item.setSynchronizedDate(now);
            item.setQuantityBuyed(BigDecimal.ZERO);
            item.setTimesBuyed(0);

            int row = getDao().create(item);
            // True only when exactly one row is inserted; an SQL error gives false.
            result = row == 1;
        } catch (SQLException ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * @param itemToUpdate : The item to update, matched by its item code.
     * @return A bool indicating if updating has been successful.
     */
    public boolean updateItemByItemCode(Item itemToUpdate) {
        boolean result;
        try {
            // The code must already exist locally: the stored row supplies the database id that
            // update matches on. Its timesBuyed and quantityBuyed are copied over, so the local
            // purchase totals survive the overwrite.
            Item itemFromDB = queryByItemCode(itemToUpdate.getItemCode());
            itemToUpdate.setSynchronizedState(ITEM_SYNCHRONIZED);
            itemToUpdate.setSynchronizedDate(new Date());

            itemToUpdate.setIdItem(itemFromDB.getIdItem());
            itemToUpdate.setTimesBuyed(itemFromDB.getTimesBuyed());
            itemToUpdate.setQuantityBuyed(itemFromDB.getQuantityBuyed());

            int row = getDao().update(itemToUpdate);//It uses the ID of the item in the data
            // base, not the itemCode.
            result = row == 1;
        } catch (SQLException ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    //Returns the item code and the local modification date of every synchronized item
    public List<ItemSyncDate> queryItemsSynchronized() {
        QueryBuilder<Item, Long> itemLongQueryBuilder = this.openHelper.getItemDao().queryBuilder();

        try {
            // Selects only two columns, so each raw row is a string array in that order: index 0
            // is the item code, and index 1 is the modification date as epoch milliseconds.
            itemLongQueryBuilder.selectRaw(Constants.Item_itemCode, Constants.Item_modificationDate).orderBy("orden", true).where()
                    .eq(Constants.Item_synchronizedState, ITEM_SYNCHRONIZED);

            String statement = itemLongQueryBuilder.prepareStatementString();
            GenericRawResults<String[]> stringsQuery = this.openHelper.getInvoiceDao().queryRaw(statement);

            ArrayList<ItemSyncDate> resultados = new ArrayList<>();

            Log.d(TAG, "queryItemsSynchronized: " + statement);

            for (String[] objects : stringsQuery) {

                ItemSyncDate itemSyncDate = new ItemSyncDate();

                itemSyncDate.itemCode = objects[0];
                // Long.parseLong throws NumberFormatException on a null or non-numeric date. That
                // exception is not an SQLException, so it reaches the caller.
                itemSyncDate.modificationDate = new Date(Long.parseLong(objects[1]));

                resultados.add(itemSyncDate);
            }

            return resultados;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    //Returns the item code and the local modification date of the given item if it is synchronized and active
    public ItemSyncDate queryItemSynchronized(String itemCode) {

        QueryBuilder<Item, Long> itemLongQueryBuilder = this.openHelper.getItemDao().queryBuilder();

        try {
            // The same two-column select, narrowed to one synchronized, active item with this
            // code.
            itemLongQueryBuilder.selectRaw(Constants.Item_itemCode, Constants.Item_modificationDate).orderBy("orden", true).where()
                    .eq(Constants.Item_synchronizedState, ITEM_SYNCHRONIZED)
                    .and().eq(Constants.Item_itemCode, itemCode)
                    .and().eq(Constants.Item_state, true);

            String statement = itemLongQueryBuilder.prepareStatementString();
            Log.d(TAG, "queryItemsSynchronized: " + statement);
            GenericRawResults<String[]> stringsQuery = this.openHelper.getInvoiceDao().queryRaw(statement);

            // getFirstResult gives null when nothing matches, so the method returns null for a
            // missing, unsynchronized or inactive item, as it does on SQL failure.
            String[] valores = stringsQuery.getFirstResult();
            ItemSyncDate resultado = null;

            if (valores != null) {

                resultado = new ItemSyncDate();

                resultado.itemCode = valores[0];
                resultado.modificationDate = new Date(Long.parseLong(valores[1]));
            }

            return resultado;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    // Returns up to 14 active items, ordered ascending by the order column, each with its
    // inventory row attached as in queryByName. The choice depends on that column, not on
    // timesBuyed or quantityBuyed.
    public List<Item> mostSold() {
        QueryBuilder<Item, Long> itemQueryBuilder = openHelper.getItemDao().queryBuilder();
        try {
            Where<Item, Long> where = itemQueryBuilder.where();
            where.eq(Constants.Item_state, true);
            itemQueryBuilder.orderBy(Constants.Item_order, true).limit((long) 14);

            List<Item> items = itemQueryBuilder.query();

            for (Item item : items) {
                Where<Inventory, Long> inventoryWhere = openHelper.getInventoryDao().queryBuilder().where();
                Where<Inventory, Long> andWhere = inventoryWhere.and(inventoryWhere.eq(Constants.Inventory_itemCode, item.getItemCode()), inventoryWhere.isNotNull(Constants.Inventory_warehouseId));
                Inventory inventory = andWhere.queryForFirst();

                item.setInventory(inventory);
            }


            return items;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    // Reloads the referenced image, category and brand from their own tables and skips any null
    // reference. A null item only logs an error, and an SQL error stops the refreshes that remain.
    public void refreshItem(Item item) {
        try {
            if (item == null) {
                Log.e("NULL ITEM SENT", "");
                return;
            }

            if (item.getImage() != null) {
                openHelper.getImageDao().refresh(item.getImage());
            }
            if (item.getCategory() != null) {
                openHelper.getCategoryDao().refresh(item.getCategory());
            }
            if (item.getBrand() != null) {
                openHelper.getBrandDao().refresh(item.getBrand());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

}
