/*
 * Creates, lists and finds person records in the local table through ORMLite, using the
 * DBOpenHelper injected while the constructor runs. Lookup by identificator escapes the LIKE
 * wildcards, so it matches the stored value literally and not as a pattern.
 */
package com.jaldelio.workcorpsales.controller.controllers;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.SelectArg;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.model.entitiesinfo.Constants;
import com.jaldelio.workcorpsales.model.injectmodules.DatabaseModule;
import com.jaldelio.workcorpsales.model.modelclasses.Person;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.Module;

@Module(includes = {
        DatabaseModule.class
})
public class PersonController {

    @Inject
    DBOpenHelper openHelper;

    JaldelioSalesApp application;

    public PersonController(JaldelioSalesApp application) {
        this.application = application;
        application.getDatabaseComponent().inject(this);
    }

    // True only when the insert reports exactly one row; SQL errors are printed and give false.
    // UserController.saveUserPerson checks this result before it inserts the user.
    public boolean createPerson(Person person) {
        boolean result;
        try {
            Dao<Person, Long> dao = getDao();
            int row = dao.create(person);
            result = row == 1;
        } catch (SQLException ex) {
            ex.printStackTrace();
            result = false;
        }

        return result;
    }

    public List<Person> listAll() {
        try {
            return openHelper.getPersonDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    // Returns the first person whose identificator equals the escaped argument, or null for no
    // match or an SQL error.
    public Person queryByIdentificator(String identificator) {
        try {
            return openHelper.getPersonDao().queryBuilder().where()
                    .raw(Constants.Person_identificator + " LIKE ? ESCAPE '\\'", new SelectArg(SqlType.STRING, escapeLike(identificator)))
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
        // Backslash is escaped before % and _ so the added escape characters are not escaped
        // twice; for example "ab_1" becomes "ab\_1".
        return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    public Dao<Person, Long> getDao()
    {
        return this.openHelper.getPersonDao();
    }

}
