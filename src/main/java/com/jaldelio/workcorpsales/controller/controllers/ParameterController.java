/*
 * Lists, looks up and saves name/value parameters in the local parameter table through ORMLite,
 * using the DBOpenHelper injected while the constructor runs. Lookup by name escapes the LIKE
 * wildcards, so the name matches literally. saveParameterOverriding reuses that lookup to decide
 * between updating the stored row and creating a new one.
 */
package com.jaldelio.workcorpsales.controller.controllers;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.SelectArg;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.model.entitiesinfo.Constants;
import com.jaldelio.workcorpsales.model.injectmodules.DatabaseModule;
import com.jaldelio.workcorpsales.model.modelclasses.Parameter;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;
import com.jaldelio.workcorpsales.utils.HotUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.Module;

@Module(includes = {
        DatabaseModule.class
})
public class ParameterController {

    @Inject
    DBOpenHelper openHelper;

    JaldelioSalesApp application;

    public ParameterController(JaldelioSalesApp application) {
        this.application = application;
        application.getDatabaseComponent().inject(this);
    }

    public List<Parameter> listAll() {
        try {
            return openHelper.getParameterDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public Parameter queryByName(String name) {
        try {
            // Once escaped, the pattern has no active wildcards and is bound through a SelectArg,
            // so this acts as a literal match. It returns the first matching row, or null for no
            // match or an SQL error.
            return openHelper.getParameterDao().queryBuilder().where()
                    .raw(Constants.Parameter_name + " LIKE ? ESCAPE '\\'", new SelectArg(SqlType.STRING, escapeLike(name)))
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
        // Backslash is doubled first, so the escapes added for % and _ are not doubled again; for
        // example "max_10%" becomes "max\_10\%".
        return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    public boolean saveParameterOverriding(String name, String value, String description) {
        // Trimming before the lookup makes " tax " and "tax" resolve to one row, and a null name
        // throws NullPointerException here.
        name = name.trim();
        Parameter param = queryByName(name);
        //If it does not exist
        if (param == null) {
            param = new Parameter();
        }

        param.setName(name);
        param.setValue(value);

        // A null or empty description leaves any stored description unchanged.
        if (!HotUtils.isNullOrEmpty(description)) {
            param.setDescription(description);
        }

        try {
            // createOrUpdate updates when the parameter carries an existing id and inserts
            // otherwise, so a found parameter has its value overwritten.
            Dao.CreateOrUpdateStatus param_status = getDao().createOrUpdate(param);
            return param_status.isUpdated() || param_status.isCreated();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public Dao<Parameter, Integer> getDao() {
        return openHelper.getParameterDao();
    }

}
