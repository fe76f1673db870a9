/*
 * Carries one sale with its line data, the contact's name and id, and an identificator. idContact
 * reads 0 when it was never set.
 */
package com.jaldelio.workcorpsales.controller.synchronizationclasses;

import com.jaldelio.workcorpsales.model.modelclasses.Sale;

import java.io.Serializable;
import java.util.List;

public class SaleData implements Serializable {

    public Sale sale;
    public List<SaleItemData> saleItemDatas;
    public String contactName;
    public long idContact;
    public String identificator;
}
