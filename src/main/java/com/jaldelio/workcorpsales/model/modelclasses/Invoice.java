/*
 * Persists one issued invoice through ORMLite in table "invoice". Each row copies the issuer's
 * name, branch, address, phones, city and tax number and the client's name and tax number, along
 * with the invoice number, control code and QR text. The row points to its Dosage through a
 * foreign key, so that dosage must already be saved and carry its generated id. Every column
 * except the id is declared NOT NULL, so the setters are part of building a valid row, not just
 * accessors.
 */
package com.jaldelio.workcorpsales.model.modelclasses;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "invoice")
public class Invoice implements Serializable {
    /**
     * Set by the database on insert, and 0 on an object that has not been saved.
     */
    @DatabaseField(generatedId = true)
    private long idInvoice;
    /**
     * Only the dosage's id is written to this column, so a queried Invoice gets a Dosage holding
     * just that id unless it is refreshed through a dosage DAO.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private Dosage dosage;
    @DatabaseField(canBeNull = false)
    private String companyName;
    @DatabaseField(canBeNull = false)
    private String branchOffice;
    @DatabaseField(canBeNull = false)
    private String branchOfficeAddress;
    @DatabaseField(canBeNull = false)
    private String phones;
    @DatabaseField(canBeNull = false)
    private String branchOfficeCity;
    @DatabaseField(canBeNull = false)
    private String nitCompany;
    /**
     * A primitive long, so it can never be null and stays 0 if never set.
     */
    @DatabaseField(canBeNull = false)
    private long invoiceNumber;
    @DatabaseField(canBeNull = false)
    private String controlCode;
    @DatabaseField(canBeNull = false)
    private String clientName;
    @DatabaseField(canBeNull = false)
    private String clientNit;
    /**
     * Required but not set by the full constructor, so setQrCode must be called before the invoice
     * is created in the database, or the insert fails the NOT NULL rule.
     */
    @DatabaseField(canBeNull = false)
    private String qrCode;

    /**
     * Used by ORMLite to build instances when reading rows.
     */
    public Invoice() {
    }

    /**
     * Fills every required column except qrCode, and leaves the id for the database.
     */
    public Invoice(Dosage dosage, String companyName, String branchOffice, String branchOfficeAddress, String phones, String branchOfficeCity, String nitCompany, long invoiceNumber, String controlCode, String clientName, String clientNit) {
        this.dosage = dosage;
        this.companyName = companyName;
        this.branchOffice = branchOffice;
        this.branchOfficeAddress = branchOfficeAddress;
        this.phones = phones;
        this.branchOfficeCity = branchOfficeCity;
        this.nitCompany = nitCompany;
        this.invoiceNumber = invoiceNumber;
        this.controlCode = controlCode;
        this.clientName = clientName;
        this.clientNit = clientNit;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientNit() {
        return clientNit;
    }

    public void setClientNit(String clientNit) {
        this.clientNit = clientNit;
    }

    public String getControlCode() {
        return controlCode;
    }

    public void setControlCode(String controlCode) {
        this.controlCode = controlCode;
    }

    public long getIdInvoice() {
        return idInvoice;
    }

    public void setIdInvoice(long idInvoice) {
        this.idInvoice = idInvoice;
    }

    public Dosage getDosage() {
        return dosage;
    }

    public void setDosage(Dosage dosage) {
        this.dosage = dosage;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBranchOffice() {
        return branchOffice;
    }

    public void setBranchOffice(String branchOffice) {
        this.branchOffice = branchOffice;
    }

    public String getBranchOfficeAddress() {
        return branchOfficeAddress;
    }

    public void setBranchOfficeAddress(String branchOfficeAddress) {
        this.branchOfficeAddress = branchOfficeAddress;
    }

    public String getPhones() {
        return phones;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }

    public String getBranchOfficeCity() {
        return branchOfficeCity;
    }

    public void setBranchOfficeCity(String branchOfficeCity) {
        this.branchOfficeCity = branchOfficeCity;
    }

    public String getNitCompany() {
        return nitCompany;
    }

    public void setNitCompany(String nitCompany) {
        this.nitCompany = nitCompany;
    }

    public long getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(long invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }
}
