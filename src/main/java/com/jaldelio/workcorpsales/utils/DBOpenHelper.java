/*
 * Opens the app's local SQLite database through ORMLite, creates one table per entity class, and
 * acts as a Dagger module whose provider methods hand out one DAO per entity. Each provider
 * returns its DAO field when a setter has filled it and otherwise asks ORMLite's getDao. An
 * SQLException is printed and becomes a null return. Raising DATABASE_VERSION makes onUpgrade drop
 * every table and rebuild the schema, so all stored rows are lost on such an upgrade.
 */
package com.jaldelio.workcorpsales.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.model.modelclasses.Brand;
import com.jaldelio.workcorpsales.model.modelclasses.Category;
import com.jaldelio.workcorpsales.model.modelclasses.Client;
import com.jaldelio.workcorpsales.model.modelclasses.ClientType;
import com.jaldelio.workcorpsales.model.modelclasses.Contact;
import com.jaldelio.workcorpsales.model.modelclasses.Dosage;
import com.jaldelio.workcorpsales.model.modelclasses.Image;
import com.jaldelio.workcorpsales.model.modelclasses.Inventory;
import com.jaldelio.workcorpsales.model.modelclasses.Invoice;
import com.jaldelio.workcorpsales.model.modelclasses.Item;
import com.jaldelio.workcorpsales.model.modelclasses.Parameter;
import com.jaldelio.workcorpsales.model.modelclasses.Person;
import com.jaldelio.workcorpsales.model.modelclasses.Sale;
import com.jaldelio.workcorpsales.model.modelclasses.SaleItem;
import com.jaldelio.workcorpsales.model.modelclasses.User;
import com.jaldelio.workcorpsales.model.modelclasses.Warehouse;

import dagger.Provides;

import java.sql.SQLException;

import javax.inject.Singleton;

/**
 * Base de datos.
 */
@dagger.Module
public class DBOpenHelper extends OrmLiteSqliteOpenHelper {

    public static final String DATABASE_NAME = "jaldelioSalesDB";
    /**
     * The platform calls onUpgrade when this value exceeds the version stored in an existing
     * database. onUpgrade here discards all data, so raising this value empties every table on
     * installed devices.
     */
    public static final int DATABASE_VERSION = 55;

    /**
     * Each DAO field starts null. Only the image, category, item and brand fields have setters. No
     * getter stores what getDao returns, so while a field is null every call goes to getDao.
     */
    private Dao<Image, Long> imageDao = null;
    private Dao<Category, Integer> categoryDao = null;
    private Dao<Item, Long> itemDao = null;
    private Dao<Brand, Integer> brandDao = null;
    private Dao<ClientType, Integer> clientTypeDao = null;
    private Dao<Client, Integer> clientDao = null;
    private Dao<User, Long> userDao = null;
    private Dao<Person, Long> personDao = null;
    private Dao<Sale, Long> saleDao = null;
    private Dao<Invoice, Long> invoiceDao = null;
    private Dao<Dosage, Long> dosageDao = null;
    private Dao<SaleItem, Long> invoiceItemDetailDao = null;
    private Dao<Parameter, Integer> parameterDao = null;
    private Dao<Contact, Integer> contactDao = null;
    private Dao<Warehouse, Long> warehouseDao = null;
    private Dao<Inventory, Long> inventoryDao = null;

    public DBOpenHelper(Context context) {
        // Table configurations are read from the raw ormlite_config resource. The null argument is
        // the cursor factory, so the platform default is used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Creation stops at the first table that throws. The error is only printed, so the tables
        // after it stay missing and no exception reaches the caller.
        try {
            // Because these calls use createTableIfNotExists, a second call from onUpgrade does
            // not fail on a table whose drop did not happen.
            TableUtils.createTableIfNotExists(connectionSource, Parameter.class);
            TableUtils.createTableIfNotExists(connectionSource, Category.class);
            TableUtils.createTableIfNotExists(connectionSource, Image.class);
            TableUtils.createTableIfNotExists(connectionSource, Brand.class);
            TableUtils.createTableIfNotExists(connectionSource, Item.class);
            TableUtils.createTableIfNotExists(connectionSource, ClientType.class);
            TableUtils.createTableIfNotExists(connectionSource, Client.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, Person.class);
            TableUtils.createTableIfNotExists(connectionSource, Sale.class);
            TableUtils.createTableIfNotExists(connectionSource, Invoice.class);
            TableUtils.createTableIfNotExists(connectionSource, Dosage.class);
            TableUtils.createTableIfNotExists(connectionSource, SaleItem.class);
            TableUtils.createTableIfNotExists(connectionSource, Contact.class);
            TableUtils.createTableIfNotExists(connectionSource, Warehouse.class);
            TableUtils.createTableIfNotExists(connectionSource, Inventory.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Every table is dropped with errors ignored, so a table that is missing does not stop
            // the others from being dropped and rebuilt.
            TableUtils.dropTable(connectionSource, Client.class, true);
            TableUtils.dropTable(connectionSource, Item.class, true);
            TableUtils.dropTable(connectionSource, Category.class, true);
            TableUtils.dropTable(connectionSource, Parameter.class, true);
            TableUtils.dropTable(connectionSource, Image.class, true);
            TableUtils.dropTable(connectionSource, Brand.class, true);
            TableUtils.dropTable(connectionSource, Person.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, SaleItem.class, true);
            TableUtils.dropTable(connectionSource, Dosage.class, true);
            TableUtils.dropTable(connectionSource, Invoice.class, true);
            TableUtils.dropTable(connectionSource, Sale.class, true);
            TableUtils.dropTable(connectionSource, ClientType.class, true);
            TableUtils.dropTable(connectionSource, Contact.class, true);
            TableUtils.dropTable(connectionSource, Warehouse.class, true);
            TableUtils.dropTable(connectionSource, Inventory.class, true);
            // The schema is rebuilt only after all drops have run. The old and new version numbers
            // are never consulted, so every upgrade path ends with empty tables.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            // A failure here is printed and swallowed, which leaves the schema in whatever partly
            // dropped or partly rebuilt state it had reached.
            e.printStackTrace();
        }
    }

    @Provides
    @Singleton
    public Dao<Category, Integer> getCategoryDao() {
        try {
            if (categoryDao == null) {
                // The DAO returned here is not kept in categoryDao, so a later call asks getDao
                // again.
                return getDao(Category.class);
            } else {
                return categoryDao;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only when getDao throws.
        return null;
    }

    /**
     * Dagger matches bindings on the full generic type, so an injection site must ask for exactly
     * Dao<Client, Integer> to get this DAO.
     */
    @Provides
    @Singleton
    public Dao<Client, Integer> getClientDao() {
        try {
            if (clientDao == null) {
                return getDao(Client.class);
            } else {
                return clientDao;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Provides
    @Singleton
    public Dao<Parameter, Integer> getParameterDao() {
        try {
            if (parameterDao == null) {
                return getDao(Parameter.class);
            } else {
                return parameterDao;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Provides
    @Singleton
    public Dao<Person, Long> getPersonDao() {
        try {
            if (parameterDao == null) {
                return getDao(Person.class);
            } else {
                return personDao;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Provides
    @Singleton
    public Dao<User, Long> getUserDao() {
        try {
            if (parameterDao == null) {
                return getDao(User.class);
            } else {
                return userDao;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
    @Provides
    @Singleton
    public Dao<Invoice, Long> getInvoiceDao() {
        try {
            if (invoiceDao == null) {
                return getDao(Invoice.class);
            } else {
                return invoiceDao;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Bound under the type Dao<SaleItem, Long>, so injection sites ask for that type. The method
     * and field names play no part in the binding.
     */
    @Provides
    @Singleton
    public Dao<SaleItem, Long> getInvoiceItemDetailDao() {
        try {
            if (invoiceItemDetailDao == null) {
                return getDao(SaleItem.class);
            } else {
                return invoiceItemDetailDao;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Provides
    @Singleton
    public Dao<Dosage, Long> getDosageDao() {
        try {
            if (dosageDao == null) {
                return getDao(Dosage.class);
            } else {
                return dosageDao;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Provides
    @Singleton
    public Dao<Sale, Long> getSaleDao() {
        try {
            if (saleDao == null) {
                return getDao(Sale.class);
            } else {
                return saleDao;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Provides
    @Singleton
    public Dao<Brand, Integer> getBrandDao() {
        try {
            // Once setBrandDao has stored a DAO, this returns it instead of asking ORMLite.
            if (brandDao == null) {
                return getDao(Brand.class);
            } else {
                return brandDao;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Provides
    @Singleton
    public Dao<Item, Long> getItemDao() {
        try {
            if (itemDao == null) {
                return getDao(Item.class);
            } else {
                return itemDao;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Provides
    @Singleton
    public Dao<Image, Long> getImageDao() {
        try {
            if (imageDao == null) {
                return getDao(Image.class);
            } else {
                return imageDao;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Provides
    @Singleton
    public Dao<ClientType, Integer> getClientTypeDao() {
        try {
            if (clientTypeDao == null) {
                return getDao(ClientType.class);
            } else {
                return clientTypeDao;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Provides
    @Singleton
    public Dao<Contact, Integer> getContactDao() {
        try {
            if (contactDao == null) {
                return getDao(Contact.class);
            } else {
                return contactDao;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Provides
    @Singleton
    public Dao<Warehouse, Long> getWarehouseDao() {
        try {
            if (warehouseDao == null) {
                return getDao(Warehouse.class);
            } else {
                return warehouseDao;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adding an entity takes a create step in onCreate, a drop step in onUpgrade and a provider
     * like this one. Without the drop step, onUpgrade would keep that table and its rows.
     */
    @Provides
    @Singleton
    public Dao<Inventory, Long> getInventoryDao() {
        try {
            if (inventoryDao == null) {
                return getDao(Inventory.class);
            } else {
                return inventoryDao;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Setters

    public void setImageDao(Dao<Image, Long> imageDao) {
        // A setter changes only the getter calls made after it. A DAO that a scoped component has
        // already handed out stays in use wherever it was injected.
        this.imageDao = imageDao;
    }

    public void setCategoryDao(Dao<Category, Integer> categoryDao) {
        // Affects getCategoryDao only, and only for calls made after this one.
        this.categoryDao = categoryDao;
    }

    public void setItemDao(Dao<Item, Long> itemDao) {
        this.itemDao = itemDao;
    }

    public void setBrandDao(Dao<Brand, Integer> brandDao) {
        this.brandDao = brandDao;
    }

}
