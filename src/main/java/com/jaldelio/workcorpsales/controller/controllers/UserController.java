/*
 * Manages local user accounts through ORMLite and can read every local table at once. A
 * DBOpenHelper and a PersonController are both injected while the constructor runs, and the
 * PersonController inserts the person each new user refers to. Username lookup escapes the LIKE
 * wildcards so it matches literally, and overridePassword builds on that lookup to change a stored
 * password. obtainDatabaseAsLists reads the tables one after another into a single DatabaseData
 * object.
 */
package com.jaldelio.workcorpsales.controller.controllers;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.SelectArg;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.DatabaseData;
import com.jaldelio.workcorpsales.model.entitiesinfo.Constants;
import com.jaldelio.workcorpsales.model.injectmodules.DatabaseModule;
import com.jaldelio.workcorpsales.model.modelclasses.Brand;
import com.jaldelio.workcorpsales.model.modelclasses.Category;
import com.jaldelio.workcorpsales.model.modelclasses.Client;
import com.jaldelio.workcorpsales.model.modelclasses.Dosage;
import com.jaldelio.workcorpsales.model.modelclasses.Image;
import com.jaldelio.workcorpsales.model.modelclasses.Invoice;
import com.jaldelio.workcorpsales.model.modelclasses.Item;
import com.jaldelio.workcorpsales.model.modelclasses.Parameter;
import com.jaldelio.workcorpsales.model.modelclasses.Person;
import com.jaldelio.workcorpsales.model.modelclasses.Sale;
import com.jaldelio.workcorpsales.model.modelclasses.SaleItem;
import com.jaldelio.workcorpsales.model.modelclasses.User;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.Module;

@Module(includes = {
        DatabaseModule.class
})
public class UserController {

    @Inject
    DBOpenHelper openHelper;

    JaldelioSalesApp application;

    // Supplied by the database component; saveUserPerson uses it to insert the person before the
    // user.
    @Inject
    PersonController mPersonController;

    public UserController(JaldelioSalesApp application) {
        this.application = application;
        application.getDatabaseComponent().inject(this);
    }

    public List<User> listAll() {
        try {
            return this.openHelper.getUserDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public User queryByUsername(String usernameId) {
        try {
            // escapeLike neutralises % and _, so the username matches literally. The method
            // returns the first user found, or null for no match or an SQL error.
            return openHelper.getUserDao().queryBuilder().where()
                    .raw(Constants.User_username + " LIKE ? ESCAPE '\\'", new SelectArg(SqlType.STRING, escapeLike(usernameId)))
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String escapeLike(String value) {
        if (value == null) {
            return null;
        }
        // Backslash must be escaped before % and _; for example "j_doe" becomes "j\_doe", and the
        // new escape is not doubled.
        return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    // Links the person to the user, then inserts the person first, so its generated id exists when
    // the user row stores the reference. If the person insert fails, nothing more is written and
    // the method returns false. If the user insert fails, the person row stays stored.
    public boolean saveUserPerson(User user, Person person) {
        user.setPerson(person);
        boolean resultPerson = mPersonController.createPerson(person);
        if (!resultPerson)
            return false;

        boolean result;
        try {
            //Person id generated
            boolean resultUser = getDao().create(user) == 1;
            // resultPerson is already true at this point, so the result equals resultUser.
            result = resultUser && resultPerson;
        } catch (SQLException ex) {
            ex.printStackTrace();
            result = false;
        }

        return result;
    }

    // Loads every row of twelve tables into one DatabaseData. Any SQL error discards the partial
    // lists and returns null, so callers get either every list or nothing.
    public DatabaseData obtainDatabaseAsLists() {
        Dao<Category, Integer> categoriaDao = openHelper.getCategoryDao();
        Dao<Item, Long> productoDao = openHelper.getItemDao();
        Dao<Image, Long> imagenDao = openHelper.getImageDao();
        Dao<Brand, Integer> marcaDao = openHelper.getBrandDao();
        Dao<Client, Integer> clienteDao = openHelper.getClientDao();
        Dao<Parameter, Integer> parametroDao = openHelper.getParameterDao();
        Dao<Person, Long> personaDao = openHelper.getPersonDao();
        Dao<User, Long> usuarioDao = openHelper.getUserDao();
        Dao<SaleItem, Long> facturaDetalleDao = openHelper.getInvoiceItemDetailDao();
        Dao<Dosage, Long> posologiaDao = openHelper.getDosageDao();
        Dao<Invoice, Long> invoiceDao = openHelper.getInvoiceDao();
        Dao<Sale, Long> saleDao = openHelper.getSaleDao();


        DatabaseData databaseData = null;
        try {
            databaseData = new DatabaseData();

            databaseData.categories = categoriaDao.queryForAll();
            databaseData.items = productoDao.queryForAll();
            databaseData.images = imagenDao.queryForAll();
            databaseData.brands = marcaDao.queryForAll();
            databaseData.clients = clienteDao.queryForAll();
            databaseData.parameters = parametroDao.queryForAll();
            databaseData.persons = personaDao.queryForAll();
            databaseData.users = usuarioDao.queryForAll();
            databaseData.saleItems = facturaDetalleDao.queryForAll();
            databaseData.dosages = posologiaDao.queryForAll();
            databaseData.invoices = invoiceDao.queryForAll();
            databaseData.sales = saleDao.queryForAll();
            databaseData.invoices = invoiceDao.queryForAll();

        } catch (SQLException e) {
            e.printStackTrace();
            databaseData = null;
        }

        return databaseData;
    }

    public boolean overridePassword(String username, String password) {
        // A null username throws NullPointerException here, and an unknown username returns false
        // without writing anything.
        username = username.trim();
        User user = queryByUsername(username);

        if (user == null) {
            return false;
        }

        user.setPassword(password);

        try {
            // The user was read from the table with its id, so createOrUpdate updates that
            // existing row.
            Dao.CreateOrUpdateStatus status = openHelper.getUserDao().createOrUpdate(user);
            return status.isUpdated() || status.isCreated();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }


    public Dao<User, Long> getDao()
    {
        return this.openHelper.getUserDao();
    }
}
