package com.jaldelio.workcorpsales.model.modelclasses;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Picture of an item; name is the file name inside the items image folder.
 */
@DatabaseTable(tableName = "image")
public class Image implements Serializable {
    /**
     * Local key, generated on insert.
     */
    @DatabaseField(generatedId = true)
    private long idImage;
    /**
     * Holds a bare file name, since absolutePathImageItemsFolder already ends with a separator.
     */
    @DatabaseField
    private String name;

    /**
     * No-argument constructor required by ORMLite when reading rows.
     */
    public Image() {
    }

    public String getName() {
        return name;
    }
}
