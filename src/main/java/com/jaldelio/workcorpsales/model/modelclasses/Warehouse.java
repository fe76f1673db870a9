package com.jaldelio.workcorpsales.model.modelclasses;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A warehouse; inventory rows name theirs by the plain value warehouseId.
 */
@DatabaseTable(tableName = "warehouse")
public class Warehouse {
    /**
     * Generated by the database on create; inventory rows must carry this same number as
     * warehouseId.
     */
    @DatabaseField(generatedId = true)
    private long idWarehouse;

    /**
     * No-argument constructor required by ORMLite when reading rows.
     */
    public Warehouse() {
    }
}
