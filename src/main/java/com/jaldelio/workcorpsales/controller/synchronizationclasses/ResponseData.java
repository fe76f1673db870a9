/*
 * Gathers what a synchronization reply can carry. It holds full lists of categories, brands,
 * clients, client types, items, contacts and inventory. It also holds separate lists of modified
 * items, clients and contacts, plus a single dosage and a single company data record.
 */
package com.jaldelio.workcorpsales.controller.synchronizationclasses;

import com.jaldelio.workcorpsales.model.modelclasses.Brand;
import com.jaldelio.workcorpsales.model.modelclasses.Category;
import com.jaldelio.workcorpsales.model.modelclasses.Client;
import com.jaldelio.workcorpsales.model.modelclasses.ClientType;
import com.jaldelio.workcorpsales.model.modelclasses.Contact;
import com.jaldelio.workcorpsales.model.modelclasses.Dosage;
import com.jaldelio.workcorpsales.model.modelclasses.Inventory;
import com.jaldelio.workcorpsales.model.modelclasses.Item;

import java.io.Serializable;
import java.util.List;

public class ResponseData implements Serializable {

    /**
     * Each field reuses the name of its type, so inside this class a simple name such as Dosage
     * used in an expression resolves to the field, not to the class.
     */
    public List<Category> Category;
    public List<Brand> Brand;
    public List<Client> Client;
    public List<ClientType> ClientType;
    public List<Item> Item;
    public List<Contact> Contact;
    public List<Inventory> Inventory;
    public List<Item> ItemModified;
    public List<Client> ClientsModified;
    public List<Contact> ContactsModified;
    public Dosage Dosage;
    public CompanyData CompanyData;
}
