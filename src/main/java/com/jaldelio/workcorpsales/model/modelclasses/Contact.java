package com.jaldelio.workcorpsales.model.modelclasses;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * Contact person of a client, linked to it by the column clientId.
 */
@DatabaseTable(tableName = "contact")
public class Contact implements Serializable {
    /**
     * Local primary key generated on insert; 0 marks a contact not yet saved.
     */
    @DatabaseField(generatedId = true)
    private int idContact;
    /**
     * Stays 0 until the server numbers the contact; synchronization then matches unnumbered
     * contacts by name.
     */
    @DatabaseField
    private int idContactServer;
    /**
     * Synchronization compares it with the server's name in upper case, so only upper-case names
     * can match an unnumbered contact.
     */
    @DatabaseField
    private String name;
    /**
     * The client's identificator, shared by every contact of that client.
     */
    @DatabaseField
    private String identificator;
    /**
     * Dates are stored as epoch milliseconds, which the sync queries read back as numbers.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date registerDate;
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date modificationDate;
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date synchronizedDate;
    /**
     * Starts at 0 for new objects, so a contact created locally counts as not synchronized.
     */
    @DatabaseField
    private byte synchronizedState = 0;
    @DatabaseField
    private boolean state;
    /**
     * Local id of the client this contact belongs to.
     */
    @DatabaseField
    private int clientId;

    // Campo no guardado en la base de datos
    private Client client;

    /**
     * No-argument constructor required by ORMLite when reading rows.
     */
    public Contact() {
    }

    public int getIdContact() {
        return idContact;
    }

    /**
     * Synchronization sets the local id on a server contact so that the update reaches the
     * existing row.
     */
    public void setIdContact(int idContact) {
        this.idContact = idContact;
    }

    public int getIdContactServer() {
        return idContactServer;
    }

    public void setIdContactServer(int idContactServer) {
        this.idContactServer = idContactServer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentificator() {
        return identificator;
    }

    public void setIdentificator(String identificator) {
        this.identificator = identificator;
    }

    public Date getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(Date registerDate) {
        this.registerDate = registerDate;
    }

    public Date getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    public void setSynchronizedDate(Date synchronizedDate) {
        this.synchronizedDate = synchronizedDate;
    }

    public void setSynchronizedState(byte synchronizedState) {
        this.synchronizedState = synchronizedState;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * Synchronization fills it from the local client found by identificator.
     */
    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    /**
     * Kept in memory only; the field is not a column, so it is lost when the row is read back.
     */
    public void setClient(Client client) {
        this.client = client;
    }

    /**
     * The name alone, as the contacts spinner shows it.
     */
    @Override
    public String toString() {
        // Null when no name is set.
        return name;
    }
}
