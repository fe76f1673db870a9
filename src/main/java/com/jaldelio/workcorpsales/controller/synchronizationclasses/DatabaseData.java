/*
 * Bundles full lists of twelve model entity types into one serializable object, from users, items
 * and clients to sales, invoices and images. No list is created here, so every field is null until
 * it is assigned. Readers must check for null before iterating, and code that tests for null will
 * treat an empty list and a missing one differently.
 */
package com.jaldelio.workcorpsales.controller.synchronizationclasses;

import com.jaldelio.workcorpsales.model.modelclasses.Brand;
import com.jaldelio.workcorpsales.model.modelclasses.Category;
import com.jaldelio.workcorpsales.model.modelclasses.Client;
import com.jaldelio.workcorpsales.model.modelclasses.Dosage;
import com.jaldelio.workcorpsales.model.modelclasses.Image;
import com.jaldelio.workcorpsales.model.modelclasses.Invoice;
import com.jaldelio.workcorpsales.model.modelclasses.Item;
import com.jaldelio.workcorpsales.model.modelclasses.Parameter;
import com.jaldelio.workcorpsales.model.modelclasses.Person;
import com.jaldelio.workcorpsales.model.modelclasses.Sale;
import com.jaldelio.workcorpsales.model.modelclasses.SaleItem;
import com.jaldelio.workcorpsales.model.modelclasses.User;

import java.io.Serializable;
import java.util.List;

public class DatabaseData implements Serializable {

    public List<User> users;
    public List<Brand> brands;
    public List<Category> categories;
    public List<Item> items;
    public List<Client> clients;
    public List<Parameter> parameters;
    public List<Person> persons;
    public List<Invoice> invoices;
    public List<SaleItem> saleItems;
    public List<Dosage> dosages;
    public List<Sale> sales;
    public List<Image> images;
}
