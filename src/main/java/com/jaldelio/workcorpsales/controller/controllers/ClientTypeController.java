/*
 * Reads and writes ClientType rows through the DAO of a DBOpenHelper, which the application's
 * database component injects while the constructor runs. Each save stamps the row as synchronized
 * with the current time before the DAO creates or updates it. Listing and lookup catch
 * SQLException, print it, and return an empty list or null instead of throwing.
 */
package com.jaldelio.workcorpsales.controller.controllers;

import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.model.entitiesinfo.Constants;
import com.jaldelio.workcorpsales.model.injectmodules.DatabaseModule;
import com.jaldelio.workcorpsales.model.modelclasses.ClientType;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import dagger.Module;

@Module(includes = DatabaseModule.class)
public class ClientTypeController {

    /**
     * Values stored in the synchronizedState column: 1 marks a row as synchronized, 0 as not.
     */
    public static final byte CLIENT_TYPE_SYNCHRONIZED = 1;
    public static final byte CLIENT_TYPE_NO_SYNCHRONIZED = 0;
    JaldelioSalesApp application;

    @Inject
    DBOpenHelper openHelper;

    public ClientTypeController(JaldelioSalesApp application) {
        this.application = application;
        // Injection has to happen here, before any method touches openHelper, or the first DAO
        // call would dereference a null field.
        this.application.getDatabaseComponent().inject(this);
    }

    public void createOrUpdateClientType(ClientType clientType) {

        try {
            Date date_today = new Date();
            // The state and date are set on the passed object before the write, so they stay
            // changed on it even when the write fails.
            clientType.setSynchronizedState(CLIENT_TYPE_SYNCHRONIZED);
            clientType.setSynchronizedDate(date_today);
            openHelper.getClientTypeDao().createOrUpdate(clientType);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * ascOrDesc true sorts by name ascending and false descending; limit caps the rows, so limit
     * 10 returns at most the first 10 names in that order.
     */
    public List<ClientType> listAll(boolean ascOrDesc, long limit) {
        QueryBuilder builder = openHelper.getClientTypeDao().queryBuilder();
        try {
            builder.orderBy(Constants.Client_Type_name, ascOrDesc).limit(limit);
            Log.e("SQL:", "SQL:" + builder.prepareStatementString());
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    /**
     * Matches idClientType exactly and returns the first row, or null when nothing matches or the
     * query fails.
     */
    public ClientType queryByIdClientType(String idClientType) {
        QueryBuilder<ClientType, Integer> builder = openHelper.getClientTypeDao().queryBuilder();
        try {
            return builder.where().eq(Constants.Client_Type_idClientType, idClientType).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

}
