/*
 * Looks up and upserts Inventory rows by item code through the DAO of an injected DBOpenHelper.
 * createOrUpdate relies on queryByItemCode to choose between insert and update.
 */
package com.jaldelio.workcorpsales.controller.controllers;

import com.j256.ormlite.stmt.Where;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.model.entitiesinfo.Constants;
import com.jaldelio.workcorpsales.model.injectmodules.DatabaseModule;
import com.jaldelio.workcorpsales.model.modelclasses.Inventory;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import java.sql.SQLException;

import javax.inject.Inject;

import dagger.Module;

@Module(includes = DatabaseModule.class)
public class InventoryController {

    JaldelioSalesApp application;

    @Inject
    DBOpenHelper openHelper;


    public InventoryController(JaldelioSalesApp application) {
        this.application = application;
        this.application.getDatabaseComponent().inject(this);
    }

    /**
     * Matches only rows with that item code whose warehouseId is set, so a row with a null
     * warehouseId is never found here. Any exception is printed and yields null.
     */
    public Inventory queryByItemCode(String itemCode) {
        try {
            Where<Inventory, Long> query = openHelper.getInventoryDao().queryBuilder().where();
            return query.and(
                    query.eq(Constants.Inventory_itemCode, itemCode),
                    query.isNotNull(Constants.Inventory_warehouseId)
            ).queryForFirst();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void createOrUpdate(Inventory inventory) {
        try {
            // Because the lookup skips rows without a warehouseId, an item stored without one gets
            // a second row inserted instead of being updated.
            Inventory inventoryExist = queryByItemCode(inventory.getItemCode());
            if (inventoryExist == null)
                openHelper.getInventoryDao().create(inventory);
            else {
                // Copying the existing id makes the update overwrite that row.
                inventory.setId(inventoryExist.getId());
                openHelper.getInventoryDao().update(inventory);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
}
