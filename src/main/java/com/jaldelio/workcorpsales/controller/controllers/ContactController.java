/*
 * Reads and writes Contact rows through an injected DBOpenHelper and tracks each row's sync
 * through synchronizedState plus the modificationDate versus synchronizedDate columns. Rows
 * created locally get register and modification dates but no sync stamp. Rows created or updated
 * from server data are stamped synchronized with the current time and get upper-cased names. Three
 * queries split the table into rows never synchronized, synchronized rows untouched since their
 * sync, and synchronized rows edited afterwards. SQLException is caught, printed and turned into
 * null, false or an empty list.
 */
package com.jaldelio.workcorpsales.controller.controllers;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.ColumnArg;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.ContactSyncDate;
import com.jaldelio.workcorpsales.model.entitiesinfo.Constants;
import com.jaldelio.workcorpsales.model.injectmodules.DatabaseModule;
import com.jaldelio.workcorpsales.model.modelclasses.Contact;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import dagger.Module;

@Module(includes = DatabaseModule.class)
public class ContactController {
    /**
     * Values stored in synchronizedState: 1 for synchronized, 0 for not synchronized.
     */
    public static final byte CONTACT_SYNCHRONIZED = 1;
    public static final byte CONTACT_NO_SYNCHRONIZED = 0;
    private static String TAG = ContactController.class.getSimpleName();
    JaldelioSalesApp application;

    @Inject
    DBOpenHelper openHelper;

    public ContactController(JaldelioSalesApp application) {
        this.application = application;
        // Injection must run before any method uses openHelper.
        this.application.getDatabaseComponent().inject(this);
    }

    /**
     * Returns the first row with that local id, or null when none matches or the query fails.
     */
    public Contact getById(int idContact) {
        try {
            QueryBuilder<Contact, Integer> queryBuilder = openHelper.getContactDao().queryBuilder();
            return queryBuilder.where().eq(Constants.Contact_idContact, idContact).queryForFirst();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        return null;
    }


    /**
     * Returns identificator and modification date of rows marked synchronized whose
     * modificationDate is not later than synchronizedDate, that is, rows not edited since their
     * last sync.
     */
    public ArrayList<ContactSyncDate> querySynchronized() {
        QueryBuilder<Contact, Integer> queryBuilder = openHelper.getContactDao().queryBuilder();
        try {
            // The column order here fixes the array layout read below: values[0] is identificator
            // and values[1] is modificationDate.
            queryBuilder.selectRaw(Constants.Contact_identificator, Constants.Contact_modificationDate);
            // ColumnArg compares against the row's own synchronizedDate column rather than a
            // literal value.
            queryBuilder.where().eq(Constants.Contact_synchronizedState, CONTACT_SYNCHRONIZED)
                    .and().le(Constants.Contact_modificationDate, new ColumnArg(Constants.Contact_synchronizedDate));

            String statement = queryBuilder.prepareStatementString();
            GenericRawResults<String[]> results = openHelper.getContactDao().queryRaw(statement);
            ArrayList<ContactSyncDate> resultados = new ArrayList<>();
            Log.d(TAG, "querySynchronized: " + statement);
            // Each raw row comes back as strings; the modification date text is read as epoch
            // milliseconds, so "86400000" becomes one day after the epoch. A row with fewer than
            // two values lands in the IndexOutOfBoundsException catch and the method returns an
            // empty list.
            for (String[] values : results) {

                Log.e(TAG, values[0]);


                ContactSyncDate contactSync = new ContactSyncDate();
                contactSync.identificator = values[0];
                contactSync.modificationDate = new Date(Long.parseLong(values[1]));
                resultados.add(contactSync);
            }

            return resultados;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException ie) {
            ie.printStackTrace();
        }
        return new ArrayList<ContactSyncDate>();
    }

    /**
     * Returns rows whose synchronizedState is 0, in whatever order the database yields them.
     */
    public List<Contact> queryNoSynchronized() {
        QueryBuilder<Contact, Integer> builder = openHelper.getContactDao().queryBuilder();
        String query;
        try {
            builder.where().eq(Constants.Contact_synchronizedState, CONTACT_NO_SYNCHRONIZED).query();
            query = builder.prepareStatementString();
            Log.d(TAG, "queryContactsButSychronized: " + query);
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    /**
     * Returns synchronized rows edited after their sync, excluding identificator 0. For example, a
     * row modified at time 200 and synced at 100 appears here, while querySynchronized, which uses
     * less-or-equal, excludes it.
     */
    public List<Contact> queryContactsModifiedButSynchronized() {
        QueryBuilder<Contact, Integer> builder = openHelper.getContactDao().queryBuilder();
        String query;
        try {
            builder.where().eq(Constants.Contact_synchronizedState, CONTACT_SYNCHRONIZED).and()
                    .gt(Constants.Contact_modificationDate, new ColumnArg(Constants.Contact_synchronizedDate)).and()
                    .ne(Constants.Contact_identificator, 0);
            query = builder.prepareStatementString();
            Log.d(TAG, "queryContactsModifiedButSynchronized: " + query);
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }


    /**
     * Stamps the contact as synchronized now, upper-cases its name and inserts it; true only when
     * exactly one row was created.
     */
    public boolean createContactAsFromServer(Contact contact) {
        int result = 0;
        try {
            Date date_today = new Date();
            contact.setIdContactServer(contact.getIdContactServer());
            contact.setSynchronizedDate(date_today);
            contact.setSynchronizedState(CONTACT_SYNCHRONIZED);
            contact.setName(contact.getName().toUpperCase());
            result = getDao().create(contact);
            return result == 1;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Gives register and modification dates the same instant, sets state true and upper-cases the
     * name before inserting. Sync fields keep whatever the object already holds.
     */
    public boolean createContactAsLocal(Contact c) {
        int result = 0;
        try {
            Date date = new Date();
            c.setRegisterDate(date);
            c.setModificationDate(date);
            c.setName(c.getName().toUpperCase());
            c.setState(true);
            result = getDao().create(c);
            return result == 1;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the first contact for the client id given as text; getByClientId below returns all
     * contacts for a numeric id.
     */
    public Contact queryByClientId(String clientId) {
        QueryBuilder<Contact, Integer> builder = openHelper.getContactDao().queryBuilder();
        try {
            return builder.where().eq(Constants.Contact_clientId, clientId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Exposes the helper's Contact DAO, which the create and update methods here write through.
     */
    public Dao<Contact, Integer> getDao() {
        return openHelper.getContactDao();
    }


    public List<Contact> getByClientId(int idClient) {
        try {
            return openHelper.getContactDao().queryBuilder().where().eq(Constants.Contact_clientId, idClient).query();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * A blank identificator returns null without querying.
     */
    public Contact queryByIdentificator(String identificator) {
        identificator = identificator.trim();
        if (identificator != null && !identificator.isEmpty()) {

            QueryBuilder<Contact, Integer> builder = openHelper.getContactDao().queryBuilder();
            try {
                // Exact match: "12" does not match "3124".
                return builder.where().eq(Constants.Contact_identificator, new SelectArg(identificator)).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();

            }
        }
        return null;
    }

    /**
     * Finds the local row by identificator and overwrites it with server data under the local id.
     * No match returns false.
     */
    public boolean updateContactAsSynchronized(Contact contact) {
        int result = 0;
        try {
            Contact contactOld = queryByIdentificator(contact.getIdentificator());
            if (contactOld == null)
                return false;
            // The local primary key is kept so the update below overwrites the existing row rather
            // than one keyed by the server data.
            int idContactLocal = contactOld.getIdContact();
            Date date_today = new Date();
            // Missing register or modification dates are filled with now; dates already present
            // from the server are kept.
            if (contact.getRegisterDate()==null)
                contact.setRegisterDate(date_today);
            if (contact.getModificationDate()==null)
                contact.setModificationDate(date_today);

            contact.setIdContactServer(contact.getIdContactServer());
            Log.d(TAG, "idContactLocal Contact:" + idContactLocal + "  name:" + contact.getName() + "  idContactServer:" + contact.getIdContactServer());
            contact.setSynchronizedDate(date_today);
            contact.setSynchronizedState(CONTACT_SYNCHRONIZED);
            contact.setIdContact(idContactLocal);
            contact.setName(contact.getName().toUpperCase());
            // The DAO updates by idContact, so the result is 1 only when the local row still
            // exists.
            result = getDao().update(contact);
            return result == 1;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Unlike updateContactAsSynchronized, this does no lookup and trusts the idContact already on
     * the object; if no row has that id, update returns 0 and the method returns false.
     */
    public boolean updateContactAsSynchronizedWithId(Contact contact) {
        int result = 0;
        try {
            Date hoy = new Date();
            if (contact.getRegisterDate() == null)
                contact.setRegisterDate(hoy);
            if (contact.getModificationDate() == null)
                contact.setModificationDate(hoy);
            contact.setSynchronizedDate(hoy);
            contact.setSynchronizedState(CONTACT_SYNCHRONIZED);
            contact.setName(contact.getName().toUpperCase());
            result = getDao().update(contact);
            return result == 1;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

}
