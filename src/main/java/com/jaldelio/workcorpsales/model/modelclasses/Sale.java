package com.jaldelio.workcorpsales.model.modelclasses;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A sale header; it is an invoice when invoice is set and a sale note when it is null.
 */
@DatabaseTable(tableName = "sale")
public class Sale implements Serializable {
    /**
     * Generated by the database on create and written back into this object; 0 before that.
     */
    @DatabaseField(generatedId = true)
    private long idSale;
    /**
     * The foreign fields below are optional and hold only the referenced id after a query, until
     * they are refreshed.
     */
    @DatabaseField(foreign = true)
    private User user;
    @DatabaseField(foreign = true)
    private Client client;
    @DatabaseField(foreign = true)
    private Contact contact;
    /**
     * Stored in the column idInvoice, which the sale queries filter on; null for a sale note.
     */
    @DatabaseField(foreign = true, columnName = "idInvoice")
    private Invoice invoice;
    @DatabaseField
    private BigDecimal cash;
    @DatabaseField
    private BigDecimal subtotal;
    @DatabaseField
    private BigDecimal discount;
    @DatabaseField
    private BigDecimal total;
    /**
     * DATE_LONG keeps the date as milliseconds in a numeric column, so rows sort and compare by
     * time.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date dateSale;
    /**
     * 0 for a cash sale, 1 for a credit sale.
     */
    @DatabaseField
    private int typeSale;
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date synchronizedDate;
    /**
     * Starts at 0 for new objects, so a saved sale counts as not synchronized.
     */
    @DatabaseField
    private byte synchronizedState = 0;

    /**
     * No-argument constructor required by ORMLite when reading rows.
     */
    public Sale() {
    }

    /**
     * SaleItem rows store this id as idSale, so the sale must be created before its lines are
     * saved, or they point at 0.
     */
    public long getIdSale() {
        return idSale;
    }

    /**
     * Only the user's id is written, so the user must already have its row.
     */
    public void setUser(User user) {
        this.user = user;
    }

    public Client getClient() {
        return client;
    }

    /**
     * Like the user, the client must already be created, since only its id is stored.
     */
    public void setClient(Client client) {
        this.client = client;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    /**
     * Setting null turns the sale into a sale note on the next update; a non-null invoice must
     * already have its id.
     */
    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    /**
     * The amounts are stored as given; no scale or rounding is applied in this class.
     */
    public BigDecimal getCash() {
        return cash;
    }

    public void setCash(BigDecimal cash) {
        this.cash = cash;
    }

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(BigDecimal subtotal) {
        this.subtotal = subtotal;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public Date getDateSale() {
        return dateSale;
    }

    public void setDateSale(Date dateSale) {
        this.dateSale = dateSale;
    }

    /**
     * Stored as given; values other than 0 and 1 are not rejected here.
     */
    public void setTypeSale(int typeSale) {
        this.typeSale = typeSale;
    }

    public Date getSynchronizedDate() {
        return synchronizedDate;
    }

    public void setSynchronizedDate(Date synchronizedDate) {
        this.synchronizedDate = synchronizedDate;
    }

    public void setSynchronizedState(byte synchronizedState) {
        this.synchronizedState = synchronizedState;
    }
}
