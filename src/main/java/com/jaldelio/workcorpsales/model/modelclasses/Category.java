package com.jaldelio.workcorpsales.model.modelclasses;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Item category; rows come from the server with their ids, which Item.idCategory refers to.
 */
@DatabaseTable(tableName = "category")
public class Category implements Serializable {
    /**
     * The id is taken from the server, not generated on insert.
     */
    @DatabaseField(id = true)
    private int idCategory;
    /**
     * Optional foreign key to another category; only its id is loaded until it is refreshed.
     */
    @DatabaseField(foreign = true)
    private Category parentCategory;

    /**
     * No-argument constructor required by ORMLite when reading rows.
     */
    public Category() {
    }

    public int getIdCategory() {
        return idCategory;
    }

    /**
     * Null when the category has no parent.
     */
    public Category getParentCategory() {
        return parentCategory;
    }
}
