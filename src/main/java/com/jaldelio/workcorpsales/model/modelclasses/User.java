package com.jaldelio.workcorpsales.model.modelclasses;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A seller account of the device.
 */
@DatabaseTable(tableName = "user")
public class User implements Serializable {
    /**
     * Generated by the database on create; 0 until the user has its row.
     */
    @DatabaseField(generatedId = true)
    private long idUser;
    @DatabaseField
    private String username;
    @DatabaseField
    private String password;
    /**
     * The password as typed, which the synchronization request sends.
     */
    @DatabaseField
    private String insecurePassword;
    @DatabaseField
    private String imei;
    /**
     * Only the person id is written, so the Person must be created first.
     */
    @DatabaseField(foreign = true)
    private Person person;

    /**
     * No-argument constructor required by ORMLite when reading rows.
     */
    public User() {
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returned exactly as stored, with no conversion here.
     */
    public String getInsecurePassword() {
        return insecurePassword;
    }

    public String getImei() {
        return imei;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Independent of password: setting one never changes the other, so both must be set.
     */
    public void setInsecurePassword(String insecurePassword) {
        this.insecurePassword = insecurePassword;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
