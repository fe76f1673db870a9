package com.jaldelio.workcorpsales.model.modelclasses;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Brand of an item; rows come from the server with their ids, which Item.idBrand refers to.
 */
@DatabaseTable(tableName = "brand")
public class Brand implements Serializable {
    /**
     * The id is not generated; it comes from the server, and two rows cannot share it.
     */
    @DatabaseField(id = true)
    private int idBrand;
    @DatabaseField
    private String name;

    /**
     * No-argument constructor required by ORMLite when reading rows.
     */
    public Brand() {
    }

    public String getName() {
        return name;
    }
}
