package com.jaldelio.workcorpsales.model.modelclasses;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One line of a sale: an item with its quantity and unit price.
 */
@DatabaseTable(tableName = "saleitem")
public class SaleItem implements Serializable {
    /**
     * Generated by the database on create; 0 until the line has its row.
     */
    @DatabaseField(generatedId = true)
    private long invoiceItemDetailId;
    /**
     * Stored in the column idSale, which obtainSaleItems filters on.
     */
    @DatabaseField(foreign = true, columnName = "idSale")
    private Sale sale;
    /**
     * Only the item id is loaded until the item is refreshed.
     */
    @DatabaseField(foreign = true)
    private Item item;
    @DatabaseField
    private BigDecimal quantity;
    @DatabaseField
    private BigDecimal price;
    /**
     * A double, unlike the BigDecimal amounts, so it must be converted before it is combined with
     * them.
     */
    @DatabaseField
    private double costPrice;
    /**
     * Set by processVariables before the line is saved.
     */
    @DatabaseField
    private BigDecimal subtotal;

    /**
     * No-argument constructor required by ORMLite when reading rows.
     */
    public SaleItem() {
    }

    /**
     * subtotal stays null and costPrice 0 until processVariables and setCostPrice are called.
     */
    public SaleItem(Sale sale, Item item, BigDecimal quantity, BigDecimal price) {
        this.sale = sale;
        this.item = item;
        this.quantity = quantity;
        this.price = price;
    }

    /**
     * Stores the line subtotal; called on each line just before the sale is saved.
     */
    public void processVariables() {
        // Throws NullPointerException when quantity or price is null.
        subtotal = getSubtotal();
    }

    public void setSale(Sale sale) {
        this.sale = sale;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    /**
     * Quantity times price, computed each time, so it follows edits made to the cart line.
     */
    public BigDecimal getSubtotal() {
        // The scale is the sum of both scales: 3 times 2.50 gives 7.50, and 1.5 times 2.50 gives
        // 3.750.
        return quantity.multiply(price);
    }
}
