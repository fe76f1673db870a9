/*
 * Maps the clienttype table: a key that comes with the row, a name, and the synchronization date
 * and state, which only setters change.
 */
package com.jaldelio.workcorpsales.model.modelclasses;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * Client type; rows come from the server with their ids and are referenced by Client.clientType.
 */
@DatabaseTable(tableName = "clienttype")
public class ClientType implements Serializable {
    /**
     * Not generated, so the received value itself is the primary key.
     */
    @DatabaseField(id = true)
    private int idClientType;
    @DatabaseField
    private String name;
    /**
     * Stored as epoch milliseconds.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date synchronizedDate;
    /**
     * Is 0 on every new object until a state is set.
     */
    @DatabaseField
    private byte synchronizedState = 0;

    public ClientType() {
    }

    public int getIdClientType() {
        return idClientType;
    }

    public String getName() {
        return name;
    }

    public void setSynchronizedDate(Date synchronizedDate) {
        this.synchronizedDate = synchronizedDate;
    }

    public void setSynchronizedState(byte synchronizedState) {
        this.synchronizedState = synchronizedState;
    }
}
