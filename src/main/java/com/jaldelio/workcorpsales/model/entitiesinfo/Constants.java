/*
 * Maps each model entity's fields to string keys, with one static field per entity and attribute,
 * named Entity_attribute. Many values repeat across entities, such as name, state and
 * modificationDate, so a key alone does not tell which entity it belongs to, and a lookup must
 * already know the entity. The fields are static but not final, so they are not compile-time
 * constants: they are read at run time and cannot serve as switch case labels.
 */
package com.jaldelio.workcorpsales.model.entitiesinfo;

public class Constants {

    public static String Brand_idBrand = "idBrand";
    public static String Brand_name = "name";
    public static String Brand_country = "country";
    public static String Brand_state = "state";
    /**
     * Category has two separate keys for its parent, parentCategory and parentCategoryId, so
     * reading one does not give the other.
     */
    public static String Category_idCategory = "idCategory";
    public static String Category_name = "name";
    public static String Category_parentCategory = "parentCategory";
    public static String Category_parentCategoryId = "parentCategoryId";
    public static String Image_idImage = "idImage";
    public static String Image_name = "name";
    public static String Image_tags = "tags";
    public static String Image_path = "path";
    public static String Item_idItem = "idItem";
    public static String Item_name = "name";
    public static String Item_category = "category";
    public static String Item_price = "price";
    public static String Item_brand = "brand";
    public static String Item_itemCode = "itemCode";
    public static String Item_description = "description";
    public static String Item_image = "image";
    public static String Item_realData = "realData";
    public static String Item_timesBuyed = "timesBuyed";
    public static String Item_quantityBuyed = "quantityBuyed";
    public static String Item_rate = "rate";
    public static String Item_state = "state";
    public static String Item_impuestoICE = "impuestoICE";
    /**
     * These item keys share their values with Brand_idBrand and Category_idCategory, so either
     * constant yields the same string.
     */
    public static String Item_idBrand = "idBrand";
    public static String Item_idCategory = "idCategory";
    /**
     * The modificationDate, synchronizedDate and synchronizedState keys recur with identical
     * values for Client, Contact and Client_Type. Sale has only the last two.
     */
    public static String Item_modificationDate = "modificationDate";
    public static String Item_synchronizedDate = "synchronizedDate";
    public static String Item_synchronizedState = "synchronizedState";
    /**
     * The value is orden, not the order that the field name suggests, so code must use this
     * constant rather than a literal.
     */
    public static String Item_order = "orden";
    public static String Client_idClient = "idClient";
    public static String Client_name = "name";
    public static String Client_identificator = "identificator";
    public static String Client_registerDate = "registerDate";
    public static String Client_state = "state";
    public static String Client_telephoneNumbers = "telephoneNumbers";
    public static String Client_cellphoneNumbers = "cellphoneNumbers";
    public static String Client_address = "address";
    public static String Client_email = "email";
    public static String Client_bankName = "bankName";
    public static String Client_accountNumber = "accountNumber";
    public static String Client_discount = "discount";
    public static String Client_interestRate = "interestRate";
    public static String Client_modificationDate = "modificationDate";
    public static String Client_synchronizedDate = "synchronizedDate";
    public static String Client_synchronizedState = "synchronizedState";
    public static String Client_nit = "nit";
    public static String Client_nameInvoiced = "nameInvoiced";
    public static String Parameter_idParameter = "idParameter";
    public static String Parameter_name = "name";
    public static String Parameter_description = "description";
    public static String Parameter_value = "value";
    public static String Person_idPerson = "idPerson";
    public static String Person_identificator = "identificator";
    public static String Person_name = "name";
    public static String Person_lastName = "lastName";
    public static String Person_telephoneNumbers = "telephoneNumbers";
    public static String Person_cellphoneNumbers = "cellphoneNumbers";
    public static String Person_address = "address";
    public static String Person_email = "email";
    public static String User_idUser = "idUser";
    public static String User_username = "username";
    public static String User_password = "password";
    public static String User_person = "person";
    public static String User_registerDate = "registerDate";
    public static String User_modificationDate = "modificationDate";
    public static String User_imei = "imei";
    public static String User_insecurePassword = "insecurePassword";
    /**
     * Invoice holds the company tax number under nitCompany, while the matching field in
     * CompanyData is named companyNit, so the two spellings are not interchangeable.
     */
    public static String Invoice_idInvoice = "idInvoice";
    public static String Invoice_dosage = "dosage";
    public static String Invoice_companyName = "companyName";
    public static String Invoice_branchOffice = "branchOffice";
    public static String Invoice_branchOfficeAddress = "branchOfficeAddress";
    public static String Invoice_phones = "phones";
    public static String Invoice_branchOfficeCity = "branchOfficeCity";
    public static String Invoice_nitCompany = "nitCompany";
    public static String Invoice_invoiceNumber = "invoiceNumber";
    public static String Invoice_controlCode = "controlCode";
    public static String Invoice_clientName = "clientName";
    public static String Invoice_clientNit = "clientNit";
    public static String Invoice_qrCode = "qrCode";
    /**
     * SaleItem's id key is invoiceItemDetailId rather than following the idEntity pattern that the
     * other entities use.
     */
    public static String SaleItem_invoiceItemDetailId = "invoiceItemDetailId";
    public static String SaleItem_sale = "sale";
    public static String SaleItem_item = "item";
    public static String SaleItem_quantity = "quantity";
    public static String SaleItem_price = "price";
    public static String Dosage_idDosage = "idDosage";
    public static String Dosage_authorizationNumber = "authorizationNumber";
    public static String Dosage_economicActivity = "economicActivity";
    public static String Dosage_emisionDateLimit = "emisionDateLimit";
    public static String Dosage_legendLaw453 = "legendLaw453";
    public static String Dosage_dosageKey = "dosageKey";
    public static String Dosage_currentInvoiceNumber = "currentInvoiceNumber";
    public static String Dosage_state = "state";
    public static String Sale_idSale = "idSale";
    public static String Sale_user = "user";
    public static String Sale_cash = "cash";
    public static String Sale_client = "client";
    public static String Sale_dateSale = "dateSale";
    public static String Sale_subtotal = "subtotal";
    public static String Sale_discount = "discount";
    public static String Sale_total = "total";
    public static String Sale_invoice = "invoice";
    /**
     * The constant is named Sale_type_sale, but its value is typeSale.
     */
    public static String Sale_type_sale = "typeSale";
    public static String Sale_synchronizedDate = "synchronizedDate";
    public static String Sale_synchronizedState = "synchronizedState";
    public static String Contact_idContact = "idContact";
    /**
     * Contact keeps a local idContact key and a separate idContactServer key, and Client_Type
     * repeats this pattern with idClientTypeServer.
     */
    public static String Contact_idContactServer = "idContactServer";
    public static String Contact_name = "name";
    public static String Contact_identificator = "identificator";
    public static String Contact_registerDate = "registerDate";
    public static String Contact_modificationDate = "modificationDate";
    public static String Contact_synchronizedDate = "synchronizedDate";
    public static String Contact_synchronizedState = "synchronizedState";
    public static String Contact_state = "state";
    public static String Contact_clientId = "clientId";

    public static String Client_Type_idClientType = "idClientType";
    public static String Client_Type_idClientTypeServer = "idClientTypeServer";
    public static String Client_Type_name = "name";
    public static String Client_Type_description = "description";
    public static String Client_Type_registerDate = "registerDate";
    public static String Client_Type_modificationDate = "modificationDate";
    public static String Client_Type_synchronizedDate = "synchronizedDate";
    public static String Client_Type_synchronizedState = "synchronizedState";
    public static String Client_Type_state = "state";

    /**
     * Inventory defines only two keys, an item code and a warehouse id.
     */
    public static String Inventory_itemCode = "itemCode";
    public static String Inventory_warehouseId = "warehouseId";

}
