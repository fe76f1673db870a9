/*
 * Carries one invoiced sale: the invoice, its sale, the data for each sale line, the contact's
 * name and id, the dosage key and an identificator. Because idContact is a primitive long, it
 * reads 0 when it was never set.
 */
package com.jaldelio.workcorpsales.controller.synchronizationclasses;

import com.jaldelio.workcorpsales.model.modelclasses.Invoice;
import com.jaldelio.workcorpsales.model.modelclasses.Sale;

import java.io.Serializable;
import java.util.List;

public class InvoiceData implements Serializable {
    public Invoice invoice;
    public List<SaleItemData> saleItemDatas;
    public Sale sale;
    public String contactName;
    public long idContact;
    public String dosageKey;
    public String identificator;
}
