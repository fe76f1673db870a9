/*
 * Pairs one contact identifier with its modification date as a single serializable record.
 */
package com.jaldelio.workcorpsales.controller.synchronizationclasses;

import java.io.Serializable;
import java.util.Date;

public class ContactSyncDate implements Serializable {

    public String identificator;
    public Date modificationDate;
}
