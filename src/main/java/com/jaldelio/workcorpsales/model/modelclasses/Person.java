/*
 * Maps the person table: a database-generated numeric id and one identificator text, with a
 * no-argument constructor the ORM uses when it builds rows.
 */
package com.jaldelio.workcorpsales.model.modelclasses;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Personal data of a user, referenced by User.person.
 */
@DatabaseTable(tableName = "person")
public class Person implements Serializable {
    @DatabaseField(generatedId = true)
    private long idPerson;
    @DatabaseField
    private String identificator;

    public Person() {
    }
}
