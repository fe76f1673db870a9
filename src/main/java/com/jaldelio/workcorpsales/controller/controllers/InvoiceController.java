/*
 * Reads and writes sales, invoices, their line items and related records through DAOs obtained
 * from the injected DBOpenHelper, using ORMLite query builders and transactions. saveInvoice and
 * saveSale each store a sale, its items, stock and purchase counters in one transaction;
 * saveInvoice also numbers the invoice from its dosage and advances that dosage.
 * isAvailableToBilling packs billing preconditions into a bit set that the three bit-test helpers
 * decode. The query methods filter by sync state, invoice presence, dates, client, invoice number
 * and total. getSaleData and getInvoiceData render a sale as labelled text lines for display.
 */
package com.jaldelio.workcorpsales.controller.controllers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.ColumnArg;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.model.entitiesinfo.Constants;
import com.jaldelio.workcorpsales.model.injectmodules.DatabaseModule;
import com.jaldelio.workcorpsales.model.modelclasses.Client;
import com.jaldelio.workcorpsales.model.modelclasses.Dosage;
import com.jaldelio.workcorpsales.model.modelclasses.Inventory;
import com.jaldelio.workcorpsales.model.modelclasses.Invoice;
import com.jaldelio.workcorpsales.model.modelclasses.Item;
import com.jaldelio.workcorpsales.model.modelclasses.Parameter;
import com.jaldelio.workcorpsales.model.modelclasses.Sale;
import com.jaldelio.workcorpsales.model.modelclasses.SaleItem;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;
import com.jaldelio.workcorpsales.utils.HotUtils;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * Declared as a Dagger module that includes DatabaseModule; the controller's own collaborators
 * arrive through field injection.
 */
@dagger.Module(includes = DatabaseModule.class)
public class InvoiceController {

    /**
     * Billing flags are distinct powers of two (0, 1, 2, 4), so isAvailableToBilling can add them
     * without overlap; for example, no dosage plus a missing parameter gives 1 + 4 = 5.
     */
    public static final int BILLING_DOSAGE_OK = 0;
    private static final int BILLING_NO_DOSAGE = 1;
    private static final int BILLING_DOSAGE_EXPIRED = 2;
    private static final int BILLING_SOME_PARAM_EMPTY = 4;


    /**
     * Values stored in the synchronizedState columns of sales and clients: 0 means not yet
     * synchronized and 1 means synchronized.
     */
    private static final byte SALE_NO_SYNCHRONIZED = 0;
    public static final byte SALE_SYNCHRONIZED = 1;
    private static final String TAG = InvoiceController.class.getSimpleName();
    /**
     * Values for the typeQuery argument of querySalesFiltered: 0 adds no invoice condition, 1
     * keeps sales without an invoice and 2 keeps sales with one.
     */
    public static int FILTER_TYPE_SALES_INVOICES = 0;
    public static int FILTER_TYPE_ONLY_SALES = 1;
    public static int FILTER_TYPE_ONLY_INVOICES = 2;

    //region INYECCIONES
    @Inject
    DosageController dosageController;
    @Inject
    InventoryController inventoryController;
    @Inject
    ClientController mClientController;
    @Inject
    public ParameterController mParameterController;
    //endregion

    @Inject
    DBOpenHelper openHelper;

    public InvoiceController(JaldelioSalesApp application) {
        application.getDatabaseComponent().inject(this);
    }

    /**
     * Leaves all injected fields null; an injector such as InvoiceController_MembersInjector must
     * fill them before any database method runs.
     */
    public InvoiceController() {

    }

    /**
     * The invoice is refreshed first so its dosage reference is loaded from the database before
     * that dosage is refreshed in turn. Errors are only printed.
     */
    public void refreshInvoicesSaleDosage(Sale sale) {

        try {
            openHelper.getInvoiceDao().refresh(sale.getInvoice());
            openHelper.getDosageDao().refresh(sale.getInvoice().getDosage());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the records still waiting for synchronization: clients that were never synchronized,
     * clients synchronized earlier but modified after their sync date (except identificator 0),
     * and sales never synchronized. On a database error it returns 0, which looks the same as
     * having nothing pending.
     */
    public long countUnsyncElements() {

        try {
            QueryBuilder<Client, Integer> clientQueryBuilder = openHelper.getClientDao().queryBuilder();

            // Clients modified after their last sync (except identificator 0) or never synchronized
            Where<Client, Integer> w = clientQueryBuilder.where();
            w = w.or(
                    w.and(
                            w.eq(Constants.Client_synchronizedState, SALE_SYNCHRONIZED),
                            w.gt(Constants.Client_modificationDate, new ColumnArg(Constants.Client_synchronizedDate)),
                            w.ne(Constants.Client_identificator, 0)

                    ),
                    w.eq(Constants.Client_synchronizedState, SALE_NO_SYNCHRONIZED)
            );
            Log.d(TAG, "SQL COUNT: " + clientQueryBuilder.prepareStatementString());
            long countClient = clientQueryBuilder.countOf();


            QueryBuilder<Sale, Long> saleQueryBuilder = openHelper.getSaleDao().queryBuilder();
            Where<Sale, Long> wSale = saleQueryBuilder.where();
            wSale.eq(Constants.Sale_synchronizedState, SALE_NO_SYNCHRONIZED);
            long countSale = saleQueryBuilder.countOf();


            return countClient + countSale;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return 0;

    }


    public void refreshInvoicesOfSale(Sale sale) {
        try {
            openHelper.getInvoiceDao().refresh(sale.getInvoice());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateInvoice(Invoice inv) {
        try {
            openHelper.getInvoiceDao().update(inv);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateSale(Sale sale) {
        try {
            openHelper.getSaleDao().update(sale);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void refreshClientOfSale(Sale sale) {
        try {
            openHelper.getClientDao().refresh(sale.getClient());
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds one sale query from the optional filters; a null date, empty string or null amount
     * skips that filter. Conditions on the sale table are counted in ands and then combined with
     * and(ands). The client filter (identificator or name containing the text) and the
     * invoice-number filter sit on joined builders and are not counted. For example, an initial
     * date plus FILTER_TYPE_ONLY_INVOICES gives ands = 2, that is dateSale >= initial AND the
     * invoice column is not null. Results come newest first, or as an empty list on error.
     */
    public List<Sale> querySalesFiltered(int typeQuery,
                                         Date initialDate,
                                         Date finalDate,
                                         String invoiceNumber,
                                         String clientIdentificator,
                                         BigDecimal minimumBill,
                                         BigDecimal maximumBill) {

        try {


            QueryBuilder<Sale, Long> qbSale = openHelper.getSaleDao().queryBuilder();
            QueryBuilder<Invoice, Long> qbInvoice = openHelper.getInvoiceDao().queryBuilder();
            Where<Sale, Long> whereSale = qbSale.where();
            Where<Invoice, Long> whereInvoice = qbInvoice.where();

            QueryBuilder<Client, Integer> qbClient = openHelper.getClientDao().queryBuilder();
            // Must equal the number of clauses added to whereSale, because and(ands) joins exactly
            // that many of the most recent clauses.
            int ands = 0;

            // With both dates the range is inclusive at both ends; with only one date an
            // open-ended bound is used instead.
            if (finalDate != null && initialDate != null) {
                whereSale.between(Constants.Sale_dateSale, initialDate, finalDate);
                ands++;
            } else {
                if (finalDate != null) {
                    ands++;
                    whereSale.le(Constants.Sale_dateSale, finalDate);
                }
                if (initialDate != null) {
                    ands++;
                    whereSale.ge(Constants.Sale_dateSale, initialDate);
                }
            }

            if (!HotUtils.isNullOrEmpty(clientIdentificator)) {
                qbClient
                        .where()
                        .like(Constants.Client_identificator, ("%" + clientIdentificator + "%"))
                        .or()
                        .like(Constants.Client_name, ("%" + clientIdentificator + "%"));
                qbSale.join(qbClient);
            }

            if (typeQuery == FILTER_TYPE_ONLY_SALES) {
                whereSale.isNull(Constants.Invoice_idInvoice);
                ands++;
            } else if (typeQuery == FILTER_TYPE_ONLY_INVOICES) {
                whereSale.isNotNull(Constants.Invoice_idInvoice);
                ands++;
            }


            // A negative minimum or maximum is ignored, just like a null one.
            if (minimumBill != null && minimumBill.compareTo(BigDecimal.ZERO) >= 0) {
                ands++;
                // The total is stored as text, so it is cast to a number, fractions kept, before
                // comparing. For example, a total of 10.90 does not pass a maximum of 10.
                whereSale.raw("(cast(`sale`.`total` as real) >= " + minimumBill + ")");
            }

            if (maximumBill != null && maximumBill.compareTo(BigDecimal.ZERO) >= 0) {
                ands++;
                whereSale.raw("(cast(`sale`.`total` as real) <= " + maximumBill + ")");
            }

            // With no sale conditions the empty where is removed, so the query is not given an
            // empty clause.
            if (ands > 0) {
                whereSale.and(ands);
            }else {
                qbSale.setWhere(null);
            }


            if (!HotUtils.isNullOrEmpty(invoiceNumber)) {
                whereInvoice.eq(Constants.Invoice_invoiceNumber, invoiceNumber);
                qbSale.join(qbInvoice);
            }


            qbSale.orderBy(Constants.Sale_dateSale, false);

            String squery = qbSale.prepareStatementString();
            Log.d(TAG, "querySalesFiltered: " + squery);

            return qbSale.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }


    /**
     * Reads only the item-code column of the item with this id. It returns an empty string when no
     * row matches or on error.
     */
    public String obtainItemCode(long idItem) {
        QueryBuilder<Item, Long> qbItem = openHelper.getItemDao().queryBuilder();
        try {
            qbItem
                    .selectRaw(Constants.Item_itemCode)
                    .where()
                    .eq(Constants.Item_idItem, idItem);

            String query = qbItem.prepareStatementString();
            Log.d(TAG, "obtainItemCode:" + query);
            // queryRawFirst returns null when no row matches.
            String[] raw = qbItem.queryRawFirst();
            return raw == null ? "" : raw[0];

        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Loads the detail rows of the sale by joining items and sales and filtering on the sale id;
     * it returns an empty list on error.
     */
    public List<SaleItem> obtainSaleItems(Sale sale) {

        QueryBuilder<SaleItem, Long> qbSaleItem = openHelper.getInvoiceItemDetailDao().queryBuilder();
        QueryBuilder<Sale, Long> qbSale = openHelper.getSaleDao().queryBuilder();
        QueryBuilder<Item, Long> qbInvItem = openHelper.getItemDao().queryBuilder();


        try {
            qbSaleItem
                    .join(qbInvItem)
                    .join(qbSale)
                    .where()
                    .eq(Constants.Sale_idSale, sale.getIdSale());
            String query = qbSaleItem.prepareStatementString();
            Log.d("SQL JOIN", "s:" + query);
            return qbSaleItem.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }


    /**
     * Sales not yet synchronized that do have an invoice; queryNoSyncSales is its counterpart for
     * sales without one.
     */
    public List<Sale> queryNoSyncInvoices() {

        QueryBuilder<Sale, Long> sqb = openHelper.getSaleDao().queryBuilder();

        try {
            sqb.where().eq(Constants.Sale_synchronizedState, SALE_NO_SYNCHRONIZED)
                    .and()
                    .isNotNull(Constants.Invoice_idInvoice);
            String query = sqb.prepareStatementString();
            Log.d(TAG, "queryNoSyncInvoices: " + query);
            return sqb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * All sales, newest first, or an empty list on error.
     */
    public List<Sale> queryAllInvoiceSales() {
        QueryBuilder<Sale, Long> sqb = openHelper.getSaleDao().queryBuilder();
        try {
            sqb.orderBy(Constants.Sale_dateSale, false);
            String query = sqb.prepareStatementString();
            Log.d(TAG, "queryAllInvoices: " + query);

            return sqb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();

    }


    public List<Sale> queryNoSyncSales() {

        QueryBuilder<Sale, Long> sqb = openHelper.getSaleDao().queryBuilder();

        try {
            sqb.
                    where().eq(Constants.Sale_synchronizedState, SALE_NO_SYNCHRONIZED)
                    .and()
                    .isNull(Constants.Invoice_idInvoice);
            String query = sqb.prepareStatementString();
            Log.d(TAG, "queryNoSyncSales: " + query);
            return sqb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }


    /**
     * @param dosage dosage whose current invoice number is read
     * @return the next invoice number, 1 if there is none yet, or -1 on a database error
     */
    public long getNextInvoiceNumber(Dosage dosage) {

        // The max() query is built on the dosage table but run through the invoice DAO's raw
        // query, and it reads the dosage's stored currentInvoiceNumber; for example, a stored 41
        // gives 42.
        QueryBuilder<Dosage, Long> qbDosage = openHelper.getDosageDao().queryBuilder();
        try {
            qbDosage.selectRaw("max(" + Constants.Dosage_currentInvoiceNumber + ")").
                    where().
                    raw("idDosage = " + dosage.getIdDosage());
            String query = qbDosage.prepareStatementString();
            GenericRawResults<String[]> rowsInvoice = openHelper.getInvoiceDao().queryRaw(query);

            Log.d(TAG, "QUery: " + query);
            String[] firstResult = rowsInvoice.getFirstResult();


            // A null column or the literal text "null" means no number has been stored yet.
            if (firstResult[0] == null || firstResult[0].equals("null")) {
                //If select max(currentInvoiceNumber) gets null, there is no number yet
                return 1;
            }

            Log.d("RESULT SIZE", "FIRST: " + firstResult[0]);

            long i = Long.parseLong(firstResult[0]);


            //The next invoice number follows the last one stored
            return i + 1;

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException ie) {
            //There is not an invoice number yet, so the next one will be 1
            ie.printStackTrace();
            return 1;
        }
        return -1;
    }


    /**
     * Each test reads one bit of an isAvailableToBilling result: bit 0 for no dosage, bit 1 for an
     * expired dosage and bit 2 for a missing parameter.
     */
    public boolean thereIsNotDosage(int isAvailableToBillingResult) {
        return HotUtils.getBit(isAvailableToBillingResult, 0) == 1;
    }

    public boolean dosageIsExpired(int isAvailableToBillingResult) {
        return HotUtils.getBit(isAvailableToBillingResult, 1) == 1;
    }

    public boolean thereIsNotSomeParameter(int isAvailableToBillingResult) {
        return HotUtils.getBit(isAvailableToBillingResult, 2) == 1;
    }

    /**
     * Starts from 0 and adds a flag for each failed check. A missing dosage and an expired dosage
     * exclude each other. The parameter checks stop at the first missing or empty value, so the
     * parameter flag is added at most once; the maximum result is therefore 2 + 4 = 6 or 1 + 4 =
     * 5.
     */
    public int isAvailableToBilling(Context ctx) {
        int result = BILLING_DOSAGE_OK;

        Dosage dosage = dosageController.getLastDosage();

        if (null != dosage) {
            Calendar dosageLimitEmmision = Calendar.getInstance();
            dosageLimitEmmision.setTime(dosage.getEmisionDateLimit());
            // Moves the deadline to one second before the next day; for a limit stored at midnight
            // this gives 23:59:59 of the limit day, so the whole day stays valid. The lenient
            // Calendar carries day overflow into the next month.
            dosageLimitEmmision.set(Calendar.DAY_OF_MONTH, dosageLimitEmmision.get(Calendar.DAY_OF_MONTH) + 1);
            dosageLimitEmmision.set(Calendar.SECOND, dosageLimitEmmision.get(Calendar.SECOND) - 1);

            Calendar today = Calendar.getInstance();
            // Expired only when that deadline is strictly earlier than the current moment.
            if (dosageLimitEmmision.compareTo(today) < 0) {
                result += BILLING_DOSAGE_EXPIRED;
            }

        } else {
            result += BILLING_NO_DOSAGE;
        }


        /*
        Se verifica que todos los parámetros necesarios estén en la base de datos
         */

        Parameter p = mParameterController.queryByName(ctx.getString(R.string.parameter_fragment_general_company_name));
        if (null == p || HotUtils.isNullOrEmpty(p.getValue())) {
            result += BILLING_SOME_PARAM_EMPTY;
            return result;
        }

        p = mParameterController.queryByName(ctx.getString(R.string.parameter_fragment_general_branch_office));
        if (null == p || HotUtils.isNullOrEmpty(p.getValue())) {
            result += BILLING_SOME_PARAM_EMPTY;
            return result;
        }


        p = mParameterController.queryByName(ctx.getString(R.string.parameter_fragment_general_branch_office_address));
        if (null == p || HotUtils.isNullOrEmpty(p.getValue())) {
            result += BILLING_SOME_PARAM_EMPTY;
            return result;
        }


        p = mParameterController.queryByName(ctx.getString(R.string.parameter_fragment_general_branch_office_city));
        if (null == p || HotUtils.isNullOrEmpty(p.getValue())) {
            result += BILLING_SOME_PARAM_EMPTY;
            return result;
        }

        p = mParameterController.queryByName(ctx.getString(R.string.parameter_fragment_general_company_nit));
        if (null == p || HotUtils.isNullOrEmpty(p.getValue())) {
            result += BILLING_SOME_PARAM_EMPTY;
            return result;
        }

        p = mParameterController.queryByName(ctx.getString(R.string.parameter_fragment_general_phones));
        if (null == p || HotUtils.isNullOrEmpty(p.getValue())) {
            result += BILLING_SOME_PARAM_EMPTY;
            return result;
        }

        return result;

    }


    /**
     * Runs everything in one transaction, so a failure rolls back every write and the method
     * returns false. The order matters: the invoice is created before the sale that references it,
     * and the sale is created before the items that reference it. The invoice takes the dosage's
     * stored number + 1. At the end the dosage's counter is advanced by one and saved, so the next
     * invoice for that dosage gets the following number.
     */
    public boolean saveInvoice(final Dosage dosage, final Sale sale, final Invoice invoice, final List<SaleItem> detail) {
        try {
            TransactionManager.callInTransaction(openHelper.getConnectionSource(),
                    new Callable<Void>() {
                        public Void call() throws Exception {

                            long invoiceNumber = getNextInvoiceNumber(dosage);


                            invoice.setInvoiceNumber(invoiceNumber);
                            invoice.setDosage(dosage);

                            // A sale without a client is assigned the client with identificator
                            // "0"; if that client is missing, the error is only logged and the
                            // sale is stored without a client.
                            if (null == sale.getClient()) {
                                //client = "particular" ,
                                Client clienteParticular = mClientController.queryByIdentificator("0");
                                if (null != clienteParticular) {
                                    sale.setClient(clienteParticular);
                                } else {
                                    Log.e("No Client 0 Found", "ERROR");
                                }
                            }


                            openHelper.getInvoiceDao().create(invoice);
                            sale.setInvoice(invoice);

                            sale.setTypeSale(JaldelioSalesApp.typeSale);
                            openHelper.getSaleDao().create(sale);


                            // For each line this adds the quantity to the item's bought quantity
                            // and increments its purchase count. It lowers the matching inventory
                            // stock (for example, stock 10 minus quantity 3 gives 7) when an
                            // inventory row exists, then saves the item and creates the detail
                            // row.
                            for (SaleItem det : detail) {
                                det.setSale(sale);
                                det.getItem().setQuantityBuyed(det.getItem().getQuantityBuyed().add(det.getQuantity()));
                                det.getItem().setTimesBuyed(det.getItem().getTimesBuyed() + 1);


                                Inventory inventory = inventoryController.queryByItemCode(det.getItem().getItemCode());
                                if (null != inventory) {
                                    inventory.setStock(inventory.getStock() - det.getQuantity().doubleValue());
                                    openHelper.getInventoryDao().update(inventory);
                                }

                                openHelper.getItemDao().update(det.getItem());
                                openHelper.getInvoiceItemDetailDao().create(det);
                            }
                            //******************FACTURA CONFIRMADA
                            dosage.setCurrentInvoiceNumber(dosage.getCurrentInvoiceNumber() + 1);
                            openHelper.getDosageDao().update(dosage);

                            return null;
                        }
                    });
            //if we get to this point, it means the transaction went fine
            return true;
        } catch (SQLException e) {
            //this means there were problems doing the transaction or with the DB
            //it already clean up the savepoint
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Works like saveInvoice but has no invoice, numbering or dosage steps. It also updates the
     * bought quantity and stock without changing the item's purchase count.
     */
    public boolean saveSale(final Sale sale, final List<SaleItem> detail) {

        try {
            TransactionManager.callInTransaction(openHelper.getConnectionSource(),
                    new Callable<Void>() {
                        public Void call() throws Exception {


                            if (null == sale.getClient()) {
                                //client = "particular" ,
                                Client clienteParticular = mClientController.queryByIdentificator("0");
                                if (null != clienteParticular) {
                                    sale.setClient(clienteParticular);
                                } else {
                                    Log.e("No Client 0 Found", "ERROR");
                                }
                            }


                            sale.setTypeSale(JaldelioSalesApp.typeSale);
                            openHelper.getSaleDao().create(sale);
                            for (SaleItem det : detail) {
                                det.setSale(sale);
                                det.getItem().setQuantityBuyed(det.getItem().getQuantityBuyed().add(det.getQuantity()));

                                Inventory inventory = inventoryController.queryByItemCode(det.getItem().getItemCode());
                                if (null != inventory) {
                                    inventory.setStock(inventory.getStock() - det.getQuantity().doubleValue());
                                    openHelper.getInventoryDao().update(inventory);
                                }

                                openHelper.getItemDao().update(det.getItem());
                                openHelper.getInvoiceItemDetailDao().create(det);
                            }
                            return null;
                        }
                    });
            //if we get to this point, it means the transaction went fine
            return true;
        } catch (SQLException e) {
            //this means there were problems doing the transaction or with the DB
            //it already clean up the savepoint
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns at most 10 items in ascending order of the Item_order column, or an empty list on
     * error.
     */
    public List<Item> mostSold() {


        QueryBuilder<Item, Long> qb = openHelper.getItemDao().queryBuilder();

        qb.orderBy(Constants.Item_order, true)
                .limit(10L);

        try {
            return qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    /**
     * A null item is only logged. Otherwise each present image, category and brand reference is
     * reloaded from its table.
     */
    public void refreshItem(Item item) {
        try {
            if (null == item) {
                Log.e("NULL ITEM SENT", "");
            }
            if (null != item && null != item.getImage())
                openHelper.getImageDao().refresh(item.getImage());
            if (null != item && null != item.getCategory())
                openHelper.getCategoryDao().refresh(item.getCategory());
            if (null != item && null != item.getBrand())
                openHelper.getBrandDao().refresh(item.getBrand());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one "label: value" line for each field of the sale. The change is cash minus total;
     * for example, cash 100 and total 87.50 give 12.50. The sync date line is shown only when the
     * sale has one. Each detail item is refreshed so its name is loaded before it is printed.
     */
    @SuppressLint("DefaultLocale")
    public static StringBuilder getSaleData(InvoiceController invoiceController, Context ctx, Sale sale) {


        StringBuilder sb = new StringBuilder();

        sb.append(ctx.getString(R.string.name_or_identificator))
                .append(": ")
                .append(sale.getClient().getIdentificator())
                .append("\n");
        sb.append(ctx.getString(R.string.client_data))
                .append(": ")
                .append(sale.getClient().getName())
                .append("\n");


        sb.append(ctx.getString(R.string.subtotal))
                .append(": ")
                .append(sale.getSubtotal())
                .append("\n");


        sb.append(ctx.getString(R.string.discount))
                .append(": ")
                .append(sale.getDiscount())
                .append("\n");


        sb.append(ctx.getString(R.string.total))
                .append(": ")
                .append(sale.getTotal())
                .append("\n");

        sb.append(ctx.getString(R.string.cash))
                .append(": ")
                .append(sale.getCash())
                .append("\n");

        sb.append(ctx.getString(R.string.change))
                .append(": ")
                .append(sale.getCash().subtract(sale.getTotal()))
                .append("\n");
        sb.append(ctx.getString(R.string.date_shortened))
                .append(": ")
                .append(HotUtils.formatDate(sale.getDateSale()))
                .append("\n");


        List<SaleItem> saleItemList = invoiceController.obtainSaleItems(sale);

        if (null != sale.getSynchronizedDate()) {

            sb.append(ctx.getString(R.string.date_sync_shortened))
                    .append(": ")
                    .append(HotUtils.formatDate(sale.getSynchronizedDate()))
                    .append("\n");
        }

        for (SaleItem saleItem : saleItemList) {
            invoiceController.refreshItemFromSaleItem(saleItem);
            // Formatting 0 with %060d gives sixty zeros, which become a line of sixty dashes that
            // separates the items.
            sb.append(String.format("%060d", 0).replace("0", "-"));
            sb.append("\n");
            sb.append(ctx.getString(R.string.item))
                    .append(saleItem.getItem().getName())
                    .append("\n");
            sb.append(ctx.getString(R.string.price_shortened))
                    .append(saleItem.getPrice().toPlainString())
                    .append("\n");
            sb.append(ctx.getString(R.string.quantity_shortened))
                    .append(saleItem.getQuantity().toPlainString())
                    .append("\n");
            sb.append("\n");

        }
        return sb;


    }


    public void refreshItemFromSaleItem(SaleItem detail) {
        try {
            openHelper.getItemDao().refresh(detail.getItem());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each insertion goes at position 0, so they are made in reverse: the final text starts with
     * the invoice-number label, then the number, then a line break, then the sale data.
     */
    public static StringBuilder getInvoiceData(InvoiceController invoiceController, Context ctx, Sale sale) {
        StringBuilder sb;
        sb = getSaleData(invoiceController, ctx, sale);
        sb.insert(0, "\n");
        sb.insert(0, sale.getInvoice().getInvoiceNumber());
        sb.insert(0, ctx.getString(R.string.invoice_number_shortened));
        return sb;
    }
}
