package com.jaldelio.workcorpsales.model.modelclasses;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A named setting stored as text, such as the company data printed on receipts.
 */
@DatabaseTable(tableName = "parameter")
public class Parameter {
    /**
     * Generated on insert; 0 until then, so createOrUpdate creates a new row for it.
     */
    @DatabaseField(generatedId = true)
    private int idParameter;
    /**
     * This is the lookup key. Settings are found by the text of string resources, so changing such
     * a text loses the saved value.
     */
    @DatabaseField
    private String name;
    @DatabaseField
    private String description;
    /**
     * Always text; numbers and flags are stored as strings.
     */
    @DatabaseField
    private String value;

    /**
     * No-argument constructor required by ORMLite when reading rows.
     */
    public Parameter() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
