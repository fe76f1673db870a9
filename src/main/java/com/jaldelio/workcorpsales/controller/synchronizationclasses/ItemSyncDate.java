/*
 * Pairs one item code with its modification date as a single serializable record.
 */
package com.jaldelio.workcorpsales.controller.synchronizationclasses;

import java.io.Serializable;
import java.util.Date;

public class ItemSyncDate implements Serializable {

    public String itemCode;
    public Date modificationDate;
}
