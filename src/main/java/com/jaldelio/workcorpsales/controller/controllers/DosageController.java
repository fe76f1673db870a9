/*
 * Stores Dosage records with an active or inactive state. assignDosage is the entry point: inside
 * one transaction it inserts a dosage whose key is new or updates the row that has that key. It
 * also deactivates the previous latest active dosage only when a new dosage was inserted and is
 * still within its emission limit. getLastDosage picks the active dosage with the latest emission
 * limit, and queryByKey finds a stored one by key. SQLException is printed and turned into false,
 * null or an empty list.
 */
package com.jaldelio.workcorpsales.controller.controllers;

import android.util.Log;

import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.model.entitiesinfo.Constants;
import com.jaldelio.workcorpsales.model.injectmodules.DatabaseModule;
import com.jaldelio.workcorpsales.model.modelclasses.Dosage;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import dagger.Module;

@Module(includes = DatabaseModule.class)
public class DosageController {
    public static final int DOSAGE_STATE_ACTIVE = 1;
    public static final int DOSAGE_STATE_INACTIVE = 0;
    private static String TAG = DosageController.class.getSimpleName();
    JaldelioSalesApp application;

    @Inject
    DBOpenHelper openHelper;

    public DosageController(JaldelioSalesApp application) {
        this.application = application;
        this.application.getDatabaseComponent().inject(this);
    }

    public boolean assignDosage(final Dosage dosage) {
        // A one-element array lets the anonymous Callable set the result, since it can only
        // capture effectively final locals.
        final boolean[] result = {false};
        try {
            TransactionManager.callInTransaction(openHelper.getConnectionSource(),
                    new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // The last active dosage is read before the insert, so the new dosage,
                            // made active by create, is not picked up as the previous one.
                            Dosage lastDosage = getLastDosage();
                            Dosage storedDosage = queryByKey(dosage.getDosageKey());
                            // Adding one day and then subtracting one second turns a limit stored
                            // at midnight into the last second of that day: day D 00:00:00 becomes
                            // day D+1 00:00:00, then day D 23:59:59. A lenient Calendar carries
                            // the overflow into the next month.
                            Calendar emissionLimit = Calendar.getInstance();
                            emissionLimit.setTime(dosage.getEmisionDateLimit());
                            emissionLimit.set(Calendar.DAY_OF_MONTH, emissionLimit.get(Calendar.DAY_OF_MONTH) + 1);
                            emissionLimit.set(Calendar.SECOND, emissionLimit.get(Calendar.SECOND) - 1);
                            if (storedDosage == null) {
                                result[0] = create(dosage);
                                // A new dosage already past its limit day is still inserted as
                                // active, but the previous dosage stays active; so it does when the
                                // insert failed.
                                if (emissionLimit.compareTo(Calendar.getInstance()) <= 0) {
                                    Log.w(TAG, "ADVERTENCIA: La dosificación nueva está pasada");
                                } else if (result[0] && lastDosage != null) {
                                    lastDosage.setState(DOSAGE_STATE_INACTIVE);
                                    update(lastDosage);
                                }

                            } else {
                                // Reusing the stored row's id makes the update overwrite the
                                // existing row for this key.
                                dosage.setIdDosage(storedDosage.getIdDosage());
                                // A stored dosage whose limit has passed keeps the state already
                                // on the passed object; one still in range is forced active.
                                if (emissionLimit.compareTo(Calendar.getInstance()) <= 0) {
                                    Log.w(TAG, "ADVERTENCIA: La dosificación actualiada está pasada");
                                } else {
                                    dosage.setState(DOSAGE_STATE_ACTIVE);
                                }
                                result[0] = update(dosage);

                            }
                            return null;
                        }
                    });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result[0];
    }

    public Dosage queryByKey(String key) {
        try {
            return openHelper.getDosageDao()
                    .queryBuilder()
                    .where()
                    .eq(Constants.Dosage_dosageKey, key)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Forces the state to active before inserting; true only when exactly one row was created.
     */
    private boolean create(Dosage dosage) {
        int result = 0;
        try {
            dosage.setState(DOSAGE_STATE_ACTIVE);
            result = openHelper.getDosageDao().create(dosage);
            return result == 1;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Updates by the dosage's id; true only when exactly one row changed.
     */
    public boolean update(Dosage dosage) {
        int result = 0;
        try {
            result = openHelper.getDosageDao().update(dosage);
            return result == 1;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sorting active dosages by emission limit, newest first, makes the first row the one with the
     * latest limit; null when none is active.
     */
    public Dosage getLastDosage() {
        QueryBuilder<Dosage, Long> queryBuilder = openHelper.getDosageDao().queryBuilder();
        try {
            queryBuilder.where().eq(Constants.Dosage_state, DOSAGE_STATE_ACTIVE);
            queryBuilder.orderBy(Constants.Dosage_emisionDateLimit, false);
            String query = queryBuilder.prepareStatementString();
            Log.d(TAG, "SQL get Last Dosage: " + query);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists every dosage, active or not, with the latest emission limit first.
     */
    public List<Dosage> listDosages() {
        QueryBuilder<Dosage, Long> queryBuilder = openHelper.getDosageDao().queryBuilder();
        queryBuilder.orderBy(Constants.Dosage_emisionDateLimit, false);
        try {
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

}
