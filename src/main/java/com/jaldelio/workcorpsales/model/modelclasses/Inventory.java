package com.jaldelio.workcorpsales.model.modelclasses;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Stock of one item in a warehouse, linked to the item by its item code.
 */
@DatabaseTable(tableName = "inventory")
public class Inventory implements Serializable {
    /**
     * Local key generated on insert; it is 0 before that.
     */
    @DatabaseField(generatedId = true)
    private long id;
    /**
     * This is a code, not the item's id, so an item's stock rows follow its code.
     */
    @DatabaseField
    private String itemCode;
    /**
     * Nullable; rows without a warehouse are not found by the item code queries.
     */
    @DatabaseField
    private Long warehouseId;
    /**
     * A double, so stock and cost can hold fractional quantities.
     */
    @DatabaseField
    private double stock;
    @DatabaseField
    private double costPrice;

    /**
     * No-argument constructor required by ORMLite when reading rows.
     */
    public Inventory() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getItemCode() {
        return itemCode;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public double getCostPrice() {
        return costPrice;
    }
}
