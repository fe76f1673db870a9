/*
 * Describes a sellable article persisted through ORMLite in table "item". A unique code, a name, a
 * price, a category and a brand are required, while the description, image, tax amount, purchase
 * counters, rating, order and sync fields are optional. Category and brand are stored as foreign
 * keys in columns idCategory and idBrand, and image as a nullable foreign key. Three fields,
 * idCategory, idBrand and inventory, have no column and live only on the object in memory. Each
 * constructor sets a subset of the required fields, so callers finish the object with setters
 * before inserting it.
 */
package com.jaldelio.workcorpsales.model.modelclasses;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@DatabaseTable(tableName = "item")
public class Item implements Serializable {

    /**
     * Generated by the database on insert, and 0 until the item is saved.
     */
    @DatabaseField(generatedId = true)
    private long idItem;
    /**
     * Codigo del articulo
     */
    @DatabaseField(canBeNull = false, unique = true)
    private String itemCode;
    @DatabaseField(canBeNull = false)
    private String name;
    @DatabaseField
    private String description;
    /**
     * Guarda el objeto Category a la cual pertenece el Item (tiene categoria)
     */
    @DatabaseField(canBeNull = false, foreign = true, columnName = "idCategory")
    private Category category;
    @DatabaseField(canBeNull = false)
    private BigDecimal price;
    /**
     * Stored as milliseconds in a long column, as is synchronizedDate, and both stay null unless
     * set.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date modificationDate;
    /**
     * Starts at 0 for new items, and this class never changes it itself.
     */
    @DatabaseField
    private byte synchronizedState = 0;
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date synchronizedDate;
    /**
     * May be null. Only the image's id goes into the row, so a queried item holds an Image with
     * just its id until it is refreshed.
     */
    @DatabaseField(foreign = true)
    private Image image;
    @DatabaseField
    private boolean realData;
    @DatabaseField
    private int timesBuyed;
    @DatabaseField
    private BigDecimal quantityBuyed;
    @DatabaseField
    private byte rate;
    /**
     * Foreign key column named idBrand. Like the category, a loaded item carries a Brand object
     * holding only its id unless it is refreshed.
     */
    @DatabaseField(canBeNull = false, foreign = true, columnName = "idBrand")
    private Brand brand;
    @DatabaseField
    private boolean state;
    @DatabaseField
    private BigDecimal impuestoICE;
    @DatabaseField
    private int orden;

    // Campos no guardados en la base de datos
    private long idCategory;
    /**
     * Not persisted, so it is 0 after any query, and it is an int while idCategory is a long.
     */
    private int idBrand;
    /**
     * Also not persisted, so it is null unless a caller attaches an Inventory after loading.
     */
    private Inventory inventory;

    /**
     * Required by ORMLite to create instances when reading rows.
     */
    public Item() {
    }

    /**
     * No constructor sets itemCode, which is NOT NULL and unique, so it must be set before insert
     * and must differ from every existing item's code.
     */
    public Item(String name, Category category, BigDecimal price, Brand brand) {
        setName(name);
        setCategory(category);
        setPrice(price);
        setBrand(brand);
    }

    public Item(String name, Category category, BigDecimal price, boolean realData, Brand brand) {
        setName(name);
        setCategory(category);
        setPrice(price);
        setRealData(realData);
        setBrand(brand);
    }

    /**
     * Assigns the brand first here, but the order has no effect since each setter only stores its
     * argument.
     */
    public Item(String name, Category category, BigDecimal price, Image image, boolean realData, Brand brand) {
        setBrand(brand);
        setName(name);
        setCategory(category);
        setPrice(price);
        this.realData = realData;
        this.image = image;
    }

    /**
     * Writes fields directly instead of through setters, with the same effect because the setters
     * do nothing else.
     */
    public Item(String name, String description, Category category, BigDecimal price, boolean realData, Brand brand) {
        this.name = name;
        this.description = description;
        this.category = category;
        this.price = price;
        this.realData = realData;
        this.brand = brand;
    }

    public Date getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    public byte getSynchronizedState() {
        return synchronizedState;
    }

    public void setSynchronizedState(byte synchronizedState) {
        this.synchronizedState = synchronizedState;
    }

    public Date getSynchronizedDate() {
        return synchronizedDate;
    }

    public void setSynchronizedDate(Date synchronizedDate) {
        this.synchronizedDate = synchronizedDate;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public long getIdItem() {
        return idItem;
    }

    public void setIdItem(long idItem) {
        this.idItem = idItem;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public boolean isRealData() {
        return realData;
    }

    public void setRealData(boolean realData) {
        this.realData = realData;
    }

    public int getTimesBuyed() {
        return timesBuyed;
    }

    public void setTimesBuyed(int timesBuyed) {
        this.timesBuyed = timesBuyed;
    }

    public BigDecimal getQuantityBuyed() {
        return quantityBuyed;
    }

    public void setQuantityBuyed(BigDecimal quantityBuyed) {
        this.quantityBuyed = quantityBuyed;
    }

    public byte getRate() {
        return rate;
    }

    public void setRate(byte rate) {
        this.rate = rate;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public int getIdBrand() {
        return idBrand;
    }

    public void setIdBrand(int idBrand) {
        this.idBrand = idBrand;
    }

    public long getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(long idCategory) {
        this.idCategory = idCategory;
    }

    public BigDecimal getImpuestoICE() {
        return impuestoICE;
    }

    public void setImpuestoICE(BigDecimal impuestoICE) {
        this.impuestoICE = impuestoICE;
    }

    public int getOrden() {
        return orden;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }
}
