/*
 * Persists an authorization record through ORMLite in table "dosage": an authorization number,
 * economic activity, legend text, key, an emission deadline, a running invoice counter and an
 * integer state. ORMLite fills the generated id on insert and rebuilds objects through the
 * no-argument constructor, while Invoice rows point back here through their foreign dosage column.
 */
package com.jaldelio.workcorpsales.model.modelclasses;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "dosage")
public class Dosage implements Serializable {
    @DatabaseField(generatedId = true)
    private long idDosage;
    @DatabaseField
    private int state;
    /**
     * Starts at 0 for a new record, and nothing in this class advances it, so a caller must set it
     * and then update the row.
     */
    @DatabaseField
    private long currentInvoiceNumber = 0;
    @DatabaseField(canBeNull = false)
    private String authorizationNumber;
    @DatabaseField(canBeNull = false)
    private String economicActivity;
    /**
     * Stored as a long count of milliseconds rather than a SQL date, and required like the four
     * strings below.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.DATE_LONG)
    private Date emisionDateLimit;
    @DatabaseField(canBeNull = false)
    private String legendLaw453;
    @DatabaseField(canBeNull = false)
    private String dosageKey;

    /**
     * Needed by ORMLite, which creates instances with it before filling fields from a row.
     */
    public Dosage() {
    }

    /**
     * Sets only the required columns, so state and currentInvoiceNumber stay 0, and the id stays
     * unset until the object is inserted.
     */
    public Dosage(String authorizationNumber, String economicActivity, Date emisionDateLimit, String legendLaw453, String dosageKey) {
        this.authorizationNumber = authorizationNumber;
        this.economicActivity = economicActivity;
        this.emisionDateLimit = emisionDateLimit;
        this.legendLaw453 = legendLaw453;
        this.dosageKey = dosageKey;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCurrentInvoiceNumber() {
        return currentInvoiceNumber;
    }

    public void setCurrentInvoiceNumber(long currentInvoiceNumber) {
        this.currentInvoiceNumber = currentInvoiceNumber;
    }

    public long getIdDosage() {
        return idDosage;
    }

    public void setIdDosage(long idDosage) {
        this.idDosage = idDosage;
    }

    public String getAuthorizationNumber() {
        return authorizationNumber;
    }

    public void setAuthorizationNumber(String authorizationNumber) {
        this.authorizationNumber = authorizationNumber;
    }

    public String getEconomicActivity() {
        return economicActivity;
    }

    public void setEconomicActivity(String economicActivity) {
        this.economicActivity = economicActivity;
    }

    public Date getEmisionDateLimit() {
        return emisionDateLimit;
    }

    public void setEmisionDateLimit(Date emisionDateLimit) {
        this.emisionDateLimit = emisionDateLimit;
    }

    public String getLegendLaw453() {
        return legendLaw453;
    }

    public void setLegendLaw453(String legendLaw453) {
        this.legendLaw453 = legendLaw453;
    }

    public String getDosageKey() {
        return dosageKey;
    }

    public void setDosageKey(String dosageKey) {
        this.dosageKey = dosageKey;
    }
}
