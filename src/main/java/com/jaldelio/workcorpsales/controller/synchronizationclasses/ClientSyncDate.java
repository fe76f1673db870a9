/*
 * Pairs one client identifier with its modification date as a single serializable record.
 */
package com.jaldelio.workcorpsales.controller.synchronizationclasses;

import java.io.Serializable;
import java.util.Date;

public class ClientSyncDate implements Serializable {

    public String identificator;
    public Date modificationDate;
}
