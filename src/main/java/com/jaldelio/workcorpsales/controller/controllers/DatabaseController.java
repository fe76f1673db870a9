package com.jaldelio.workcorpsales.controller.controllers;

import android.util.Base64;

import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies of the app's SQLite file: the backup beside the app data (wcsbackup.db), its restore over
 * the live database, and the live database as Base64 for the server.
 */
public class DatabaseController {

    /**
     * This is one fixed file in the app's data folder, so each backup replaces the previous one.
     */
    public static String getDatabaseBackupAbsolutePath() {
        return JaldelioSalesApp.getJaldelioSalesApp().getApplicationInfo().dataDir + "/wcsbackup.db";
    }

    private static File getDatabaseFile() {
        return JaldelioSalesApp.getJaldelioSalesApp().getDatabasePath(DBOpenHelper.DATABASE_NAME);
    }

    /**
     * Copies the backup file over the live database; false when it could not be read or written.
     */
    public static boolean restoreDatabase(String livePath, String backupPath) {
        try {
            // livePath is written and backupPath is read; swapping the arguments would overwrite
            // the backup with the live data.
            copy(new FileInputStream(backupPath), new FileOutputStream(livePath));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The live database copied to the backup path, or null when the copy failed.
     */
    public static File backupDatabase() {
        File backup = new File(getDatabaseBackupAbsolutePath());
        try {
            copy(new FileInputStream(getDatabaseFile()), new FileOutputStream(backup));
            return backup;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The live database file as Base64, or null when it could not be read.
     */
    public static String getBackupDatabase() {
        // The whole file is held in memory, and Base64 adds a third: 3 MB of data becomes 4 MB of
        // text.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(new FileInputStream(getDatabaseFile()), bytes);
            // NO_WRAP keeps the text on one line, without the line breaks that the DEFAULT flag
            // inserts.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Closes both streams even when reading or writing fails, so callers open them inline.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
