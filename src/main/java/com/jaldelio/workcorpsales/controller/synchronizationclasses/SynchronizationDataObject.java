/*
 * Packs what is sent up for synchronization: the item, client and contact id and date lists, new
 * and modified clients and contacts, and batches of sales and invoices. Every field starts null
 * until it is assigned.
 */
package com.jaldelio.workcorpsales.controller.synchronizationclasses;

import com.jaldelio.workcorpsales.model.modelclasses.Client;
import com.jaldelio.workcorpsales.model.modelclasses.Contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SynchronizationDataObject implements Serializable {

    public ItemsSync idItemsSync;
    public ClientsSync idClientsSync;
    public ContactsSync idContactsSync;
    public List<Client> clients;
    public List<Contact> contacts;
    public List<Client> clientsModified;
    public List<Contact> contactsModified;
    public ArrayList<SaleData> dataSales;
    public ArrayList<InvoiceData> dataInvoices;
}
