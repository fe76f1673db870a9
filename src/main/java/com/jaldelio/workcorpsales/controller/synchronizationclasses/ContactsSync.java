/*
 * Holds contact identifiers and dates in two lists that start empty, so callers can add to them
 * without a null check. Nothing here keeps the two lists aligned by position.
 */
package com.jaldelio.workcorpsales.controller.synchronizationclasses;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ContactsSync implements Serializable {

    public List<String> ids = new ArrayList<>();
    public List<Date> fechas = new ArrayList<>();
}
