/*
 * Lists recorded sales in a RecyclerView and lets the user narrow them through a filter dialog.
 * onCreate injects the three controllers, loads every invoice and sale into a SaleItemViewAdapter,
 * then builds the filter dialog and two date pickers. The dialog's widgets and the date pickers'
 * callback write the filter state into fields: sale type, date bounds, invoice number, client text
 * and amount range. The query button reads that state in processFilters, asks the invoice
 * controller for the matching sales and swaps in a new adapter. The dialog is created once and
 * only hidden between uses, so entered values stay in place until the activity is destroyed.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.controller.controllers.DosageController;
import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController;
import com.jaldelio.workcorpsales.model.modelclasses.Sale;
import com.jaldelio.workcorpsales.model.modelclasses.SaleItem;
import com.jaldelio.workcorpsales.utils.HotUtils;
import com.jaldelio.workcorpsales.view.adapters.SaleItemViewAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class ListSalesActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {


    @Inject
    public InvoiceController invoiceController;
    @Inject
    public ParameterController parameterController;
    @Inject
    public DosageController dosageController;

    /**
     * Filter dialog built once in initializeDialog; it must exist before the menu action,
     * onDateSet or onDestroy use it.
     */
    Dialog dialog;
    public static List<SaleItem> generalListSaleItems;
    private RecyclerView mRecyclerView;
    private List<Sale> listSales;
    private DatePickerDialog beforeDateDialog, afterDateDialog;
    /**
     * Current date bounds shown in the dialog; they start as the first and last moments of the
     * current year and are replaced by onDateSet.
     */
    public Date beforeDate, afterDate;
    /**
     * Spinner position: 0, 1 or 2, in the order the three options are added in initializeDialog;
     * static, so the value is held by the class rather than by one activity.
     */
    private static int filter_type_query = 0;
    Spinner spinnerTypeSale;
    Button listSalesButtonQuery, listSalesButtonClose, buttonBefore, buttonAfter;
    TextView listSalesEditTextInvoiceNumber, listSalesEditTextClientName, listSalesEditTextMinAmount, listSalesEditTextMaxAmount;
    CheckBox checkBoxBefore, checkBoxAfter;
    TextView listsalesCheckboxTextBefore, listsalesCheckboxTextAfter;
    /**
     * Null when the matching box is left empty, so the query gets no text condition for it.
     */
    public String invoiceNumber, clientNameNit;
    public BigDecimal minAmount, maxAmount;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_list_sales, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home case is the toolbar's up arrow enabled in onCreate; the filter action reopens
        // the dialog that was already built.
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_apply_filters:
                configureDetail();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void configureDetail() {
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is only hidden while in use, so it is dismissed here along with the activity.
        dialog.dismiss();
    }

    private void initializeDialog() {

        Calendar calendar = Calendar.getInstance();
        // getMinimum(DAY_OF_MONTH) is 1, so this gives January 1 of the current year at 00:00:00.
        calendar.set(calendar.get(Calendar.YEAR), Calendar.JANUARY, calendar.getMinimum(Calendar.DAY_OF_MONTH), 0, 0, 0);
        beforeDate = calendar.getTime();

        // The maxima are 31, 23, 59 and 59, giving December 31 at 23:59:59 of the same year.
        calendar.set(calendar.get(Calendar.YEAR), Calendar.DECEMBER, calendar.getMaximum(Calendar.DAY_OF_MONTH), calendar.getMaximum(Calendar.HOUR_OF_DAY), calendar.getMaximum(Calendar.MINUTE), calendar.getMaximum(Calendar.SECOND));
        afterDate = calendar.getTime();

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.act_listsales_filters_dialog);
        dialog.setTitle(getString(R.string.action_apply_filters));

        spinnerTypeSale = (Spinner) dialog.findViewById(R.id.spinnerTypeSale);
        List<String> listSpinner = new ArrayList<>();
        listSpinner.add(getString(R.string.sales_and_invoices));
        listSpinner.add(getString(R.string.only_sales));
        listSpinner.add(getString(R.string.only_invoices));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listSpinner);
        spinnerTypeSale.setAdapter(dataAdapter);
        // Only the chosen index is stored; it is read later, when the query button runs
        // processFilters.
        spinnerTypeSale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                filter_type_query = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        listsalesCheckboxTextBefore = (TextView) dialog.findViewById(R.id.listsalesCheckboxTextBefore);
        listsalesCheckboxTextAfter = (TextView) dialog.findViewById(R.id.listsalesCheckboxTextAfter);
        // Shows the default bounds before the user picks any dates.
        listsalesCheckboxTextBefore.setText(HotUtils.formatDate(beforeDate));
        listsalesCheckboxTextAfter.setText(HotUtils.formatDate(afterDate));

        buttonBefore = (Button) dialog.findViewById(R.id.listsales_button_date_before);
        buttonBefore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // beforeDateDialog is created at the end of onCreate, after this listener is set;
                // it is only read on click, by which point it exists.
                beforeDateDialog.show();
            }
        });
        checkBoxBefore = (CheckBox) dialog.findViewById(R.id.listsales_checkbox_date_before);

        checkBoxAfter = (CheckBox) dialog.findViewById(R.id.listsales_checkbox_date_after);
        buttonAfter = (Button) dialog.findViewById(R.id.listsales_button_date_after);
        buttonAfter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afterDateDialog.show();
            }
        });

        listSalesEditTextInvoiceNumber = (TextView) dialog.findViewById(R.id.listSalesEditTextInvoiceNumber);
        listSalesEditTextClientName = (TextView) dialog.findViewById(R.id.listSalesEditTextClientName);
        listSalesEditTextMinAmount = (TextView) dialog.findViewById(R.id.listSalesEditTextMinAmount);
        listSalesEditTextMaxAmount = (TextView) dialog.findViewById(R.id.listSalesEditTextMaxAmount);

        listSalesButtonQuery = (Button) dialog.findViewById(R.id.listSalesButtonQuery);
        listSalesButtonQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HotUtils.isNullOrEmpty(listSalesEditTextInvoiceNumber.getText().toString())) {
                    invoiceNumber = listSalesEditTextInvoiceNumber.getText().toString();
                } else {
                    invoiceNumber = null;
                }
                if (!HotUtils.isNullOrEmpty(listSalesEditTextClientName.getText().toString())) {
                    clientNameNit = listSalesEditTextClientName.getText().toString();
                } else {
                    clientNameNit = null;
                }
                // An empty amount box becomes -1, which is passed through to the query for an
                // unset bound; text that is not a number is marked on its box and nothing is
                // queried.
                if (!HotUtils.isNullOrEmpty(listSalesEditTextMinAmount.getText().toString())) {
                    try {
                        minAmount = new BigDecimal(listSalesEditTextMinAmount.getText().toString());
                    } catch (NumberFormatException e) {
                        listSalesEditTextMinAmount.setError(getString(R.string.listsales_invalid_amount));
                        return;
                    }
                } else {
                    minAmount = new BigDecimal("-1");
                }
                if (!HotUtils.isNullOrEmpty(listSalesEditTextMaxAmount.getText().toString())) {
                    try {
                        maxAmount = new BigDecimal(listSalesEditTextMaxAmount.getText().toString());
                    } catch (NumberFormatException e) {
                        listSalesEditTextMaxAmount.setError(getString(R.string.listsales_invalid_amount));
                        return;
                    }
                } else {
                    maxAmount = new BigDecimal("-1");
                }
                // All text filters are stored in fields before the query runs; an invalid amount
                // returns above this line, so no query runs.
                processFilters();
            }
        });
        listSalesButtonClose = (Button) dialog.findViewById(R.id.listSalesButtonClose);
        listSalesButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide rather than dismiss, so typed values and checkbox states are still there
                // the next time the dialog opens.
                dialog.hide();
            }
        });
    }

    private void processFilters() {
        Date mBeforeDate = null, mAfterDate = null;
        // A date bound is sent only if its checkbox is ticked; otherwise null is sent, so that
        // side of the range is open.
        if (checkBoxBefore.isChecked()) {
            mBeforeDate = beforeDate;
        }
        if (checkBoxAfter.isChecked()) {
            mAfterDate = afterDate;
        }
        if (!checkBoxAfter.isChecked()) {
            afterDate = null;
        }
        // The result replaces the list for the whole screen; the adapter is rebuilt because the
        // list object itself changes.
        listSales = invoiceController.querySalesFiltered(filter_type_query, mBeforeDate, mAfterDate, invoiceNumber, clientNameNit, minAmount, maxAmount);
        loadInvoiceSaleData();
        dialog.hide();

    }


    private void loadInvoiceSaleData() {
        // A new adapter is built on each load instead of updating the old one, since listSales is
        // replaced by a new list.
        SaleItemViewAdapter mAdapter = new SaleItemViewAdapter(invoiceController, parameterController, dosageController, this, listSales);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_list_sales);
        ((JaldelioSalesApp) getApplication()).getDatabaseComponent().inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Initial view with no filters: every invoice and sale.
        listSales = invoiceController.queryAllInvoiceSales();
        loadInvoiceSaleData();
        // Must run before any onDateSet call, which looks up the dialog's text views through
        // dialog.
        initializeDialog();
        Calendar calendar = Calendar.getInstance();
        // This activity is the listener for both pickers. The before picker opens on January 1 of
        // this year, since getMinimum(MONTH) is 0 and the minimum day is 1. The after picker opens
        // on December 31, since the maximum month is 11 and the maximum day is 31.
        beforeDateDialog = new DatePickerDialog(this, this, calendar.get(Calendar.YEAR), calendar.getMinimum(Calendar.MONTH), calendar.getMinimum(Calendar.DAY_OF_MONTH));
        afterDateDialog = new DatePickerDialog(this, this, calendar.get(Calendar.YEAR), calendar.getMaximum(Calendar.MONTH), calendar.getMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Both pickers share this callback, so the sending DatePicker tells which bound to set.
        // Before becomes the start of the day, for example 2 March at 00:00:00.000.
        if (view == beforeDateDialog.getDatePicker()) {
            calendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
            TextView checkboxTextBefore = (TextView) dialog.findViewById(R.id.listsalesCheckboxTextBefore);
            checkboxTextBefore.setText(HotUtils.formatDate(calendar.getTime()));
            beforeDate = calendar.getTime();
        }
        // The after bound becomes the end of the chosen day, 23:59:59.999, so sales made on that
        // day are still inside the range.
        if (view == afterDateDialog.getDatePicker()) {

            calendar.set(Calendar.HOUR_OF_DAY, calendar.getMaximum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getMaximum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getMaximum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, calendar.getMaximum(Calendar.MILLISECOND));

            TextView checkboxTextAfter = (TextView) dialog.findViewById(R.id.listsalesCheckboxTextAfter);
            checkboxTextAfter.setText(HotUtils.formatDate(calendar.getTime()));
            afterDate = calendar.getTime();
        }
    }


}
