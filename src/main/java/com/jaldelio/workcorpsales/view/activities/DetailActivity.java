/*
 * Runs the final checkout of a sale as a three-page ViewPager: pick the client and contact, review
 * items with discount and cash, then render the printable invoice or sale note. Totals, cash,
 * change, discount, the selected client and the items live in static fields of JaldelioSalesApp,
 * which the dialogs, the grid listener and the page listener all read and rewrite. Page 2 opens
 * only after verifyAndUpdate accepts the cash. checkConnectionsAndAvailability then fills mTheSale
 * and mTheInvoice, renders the receipt into bitmaps and wires buttons that save the record and
 * either print through a Zebra connection or StarIoExtManager, or only save. A save starts a
 * background synchronization when unsynced records remain and a connection exists. The activity
 * finishes with a result that carries dataChanged.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.starmicronics.starioextension.ConnectionCallback;
import com.starmicronics.starioextension.StarIoExt;
import com.starmicronics.starioextension.StarIoExtManager;
import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.controller.communication.WSSynchronization;
import com.jaldelio.workcorpsales.controller.controllers.ClientController;
import com.jaldelio.workcorpsales.controller.controllers.ContactController;
import com.jaldelio.workcorpsales.controller.controllers.DosageController;
import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;
import com.jaldelio.workcorpsales.controller.controllers.ItemController;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController;
import com.jaldelio.workcorpsales.controller.dosificacion.ControlCode;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.ClientSyncDate;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.ClientsSync;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.InvoiceData;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.ItemSyncDate;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.ItemsSync;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.SaleData;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.SaleItemData;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.SynchronizationDataObject;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.SynchronizationResponse;
import com.jaldelio.workcorpsales.model.modelclasses.Client;
import com.jaldelio.workcorpsales.model.modelclasses.Contact;
import com.jaldelio.workcorpsales.model.modelclasses.Dosage;
import com.jaldelio.workcorpsales.model.modelclasses.Invoice;
import com.jaldelio.workcorpsales.model.modelclasses.Parameter;
import com.jaldelio.workcorpsales.model.modelclasses.Sale;
import com.jaldelio.workcorpsales.model.modelclasses.SaleItem;
import com.jaldelio.workcorpsales.utils.ClientAdapter;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;
import com.jaldelio.workcorpsales.utils.GrouperInvoiceSale;
import com.jaldelio.workcorpsales.utils.HotUtils;
import com.jaldelio.workcorpsales.utils.NumberToLiteral;
import com.jaldelio.workcorpsales.utils.Timer;
import com.jaldelio.workcorpsales.utils.observerpattern.ResultListener;
import com.jaldelio.workcorpsales.view.adapters.CustomGridCatalog;
import com.jaldelio.workcorpsales.view.adapters.DetailGridAdapter;
import com.jaldelio.workcorpsales.view.fragments.CatalogoItemsFragment;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import starprntsdk.Communication;
import starprntsdk.ModelCapability;
import starprntsdk.PrinterSettingManager;
import starprntsdk.PrinterSettings;
import starprntsdk.functions.PrinterFunctions;

/**
 * Much of the state lives in instance fields that CustomPagerAdapter fills only as each page is
 * instantiated, so many view fields stay null until their page exists. Methods that touch them
 * either check for null or run only after that page has been reached.
 */
public class DetailActivity extends AppCompatActivity {
    // native library required by the photo filters
    static {
        System.loadLibrary("NativeImageProcessor");
    }

    private static final String TAG = DetailActivity.class.getSimpleName();
    /**
     * Width and height in pixels requested from the QR encoder in encodeAsBitmap, which also uses
     * it as the row stride when copying pixels.
     */
    public static final int SIZE_QR = 500;
    /**
     * Static, so the discount dialog is a class member. Each onCreate replaces it with a new
     * dialog bound to the new instance.
     */
    public static Dialog dialogChooseDiscountMethod;
    /**
     * Opaque ARGB colors that encodeAsBitmap paints for clear and set QR modules.
     */
    public static int white = 0xffffffff;
    public static int black = 0xff000000;
    /**
     * Values for typeTransaction. dialogSetInvoiceOrSale stores one before page 2 opens, and
     * generateImages and checkConnectionsAndAvailability branch on it to take the invoice path or
     * the sale-note path.
     */
    private static final int TYPE_TRANSACTION_SALE_NOTE = 0;
    private static final int TYPE_TRANSACTION_INVOICE = 1;
    /**
     * Handed to DetailGridAdapter in poblateGrid. When it fires, totals are recomputed, the cash
     * is checked again and any applied discount is dropped.
     */
    private ResultListener.OnResultListener onChangeDetail;
    Button buttonPrint,buttonSell;
    /**
     * File paths of the three captured receipt parts that printPart returns, set in generateImages
     * and printed one by one by the Zebra branch of connectAndPrint. partTotal is the path of the
     * merged image shown on page 2.
     */
    String part1;
    String part2;
    String part3;
    String partTotal;
    DetailGridAdapter catalogGrid;
    LinearLayout detailLayout;
    GridView gridViewScrolling;
    Dialog dialogChooseSaleMethod;
    Dialog dialogTypeSale;
    SharedPreferences preferences;
    EditText edit_discount;
    TextView txt_subtotal_discount;
    TextView txt_total_discount;
    TextWatcher txt_event;
    BroadcastReceiver broadcastReceiver;
    private Intent returnedIntent;
    ProgressDialog progressDialog;
    ProgressDialog progressDialogSynchronization;
    ProgressBar progressBarLoadImage;
    /**
     * Set when the grid or the session changes, and sent back as the dataChanged extra when the
     * activity finishes through back, a save or the delivery-note result.
     */
    private boolean dataChanged = false;
    /**
     * True only after verifyAndUpdate accepts the cash. The sale-type dialogs and the page-2 guard
     * read it to decide whether the sale may go on.
     */
    private boolean allFinished;
    /**
     * A new checkout starts as a sale note until the invoice-or-sale dialog says otherwise.
     */
    private int typeTransaction = TYPE_TRANSACTION_SALE_NOTE;

    private TextView mTextViewIdentificator;
    private TextView mTextViewClientName;
    private TextView mTextViewClientLastName;
    private TextView mTextViewPhones;
    private AutoCompleteTextView autoCompleteClientIdentificator;
    private AutoCompleteTextView autoCompleteClientName;

    private TextInputEditText edtNit;
    private TextInputEditText edtBillingName;
    private AppCompatSpinner spnContacts;
    private TextInputLayout inputContactName;
    private TextInputEditText edtContactName;
    private ScrollView scrollClientData;
    private Button buttonNext;

    private Button btn_discount;
    private TextView textViewSubTotalDetail;
    private TextView textViewTotalDetail;

    /**
     * The records built for this sale. mTheSale is created once in onCreate and refilled by
     * setSaleData. mTheInvoice is recreated on each generateImages call, mTheDosage is loaded only
     * for invoices, and mTheContact is set when buttonNext accepts a contact.
     */
    private Contact mTheContact;
    private Dosage mTheDosage;
    private Invoice mTheInvoice;
    private Sale mTheSale;

    /**
     * Starts true so that the first doSynchronization_under call is allowed to run.
     */
    boolean canConnectToServer = true;
    /**
     * Created in onCreate only when isZebra() is false and printer settings are stored. onStart
     * connects it, onDestroy disconnects it, and print sends raster data through its port.
     */
    private StarIoExtManager mStarIoExtManager;

    /**
     * The injected fields are set by the inject call in onCreate, and no controller may be used
     * before that call. Several controller types are injected twice under different field names,
     * and the methods below use both names.
     */
    @Inject
    public ParameterController mParameterController;
    @Inject
    public DBOpenHelper mOpenHelper;
    @Inject
    public ItemController mItemController;
    @Inject
    public ClientController mClientController;
    @Inject
    public InvoiceController mInvoiceController;
    @Inject
    public ContactController contactController;
    @Inject
    ItemController itemController;
    @Inject
    ClientController clientController;
    @Inject
    DosageController dosageController;
    @Inject
    public InvoiceController invoiceController;


    /**
     * Reports the result of opening the StarIoExtManager connection. A failure only logs:
     * resultCode -100 selects the in-use message, and any other failure selects the power and
     * pairing message. Success shows a toast.
     */
    private final ConnectionCallback mConnectionCallback = new ConnectionCallback() {
        @Override
        public void onConnected(boolean result, int resultCode)
        {
            String message = null;
            if (!result)
            {
                if (resultCode == -100)
                    message = "Check the device. (In use)\nThen touch up the Refresh button.";
                else
                    message = "Check the device. (Power and Bluetooth pairing)\nThen touch up the Refresh button.";
                Log.i("NEW WAY", "Failed to open port: " + message);
                return;
            }else{
                HotUtils.showComplexToast(DetailActivity.this, getString(R.string.connected_printer),null,R.drawable.ic_print_black_24dp);
            }
        }
        @Override
        public void onDisconnected() { }
    };

    /**
     * Turns the outcome of Communication.sendCommands into a log line. It changes no state and
     * shows nothing to the user.
     */
    private final Communication.SendCallback mCallback = new Communication.SendCallback()
    {
        public void onStatus(boolean result, Communication.Result communicateResult)
        {
            String msg = null;
            switch (communicateResult)
            {
                default:
                    msg = "Unknown error";
                    break;
                case Success:
                    msg = "Success!";
                    break;
                case ErrorOpenPort:
                    msg = "Fail to openPort";
                    break;
                case ErrorBeginCheckedBlock:
                    msg = "Printer is offline (beginCheckedBlock)";
                    break;
                case ErrorEndCheckedBlock:
                    msg = "Printer is offline (endCheckedBlock)";
                    break;
                case ErrorReadPort:
                    msg = "Read port error (readPort)";
                    break;
                case ErrorWritePort:
                    msg = "Write port error (writePort)";
                    break;
            }
            Log.i("NEW WAY", msg);
        }
    };


    /**
     * Written only in the no-printer branch of checkConnectionsAndAvailability: 1 when the bill
     * button is offered, 2 when the sell button is. A later call that offers neither button keeps
     * the old value.
     */
    public int billingState = 0;

    @Override
    protected void onStart()
    {
        super.onStart();
        // Only setups with a manager built in onCreate connect here. Otherwise nothing happens.
        if(mStarIoExtManager != null) {
            mStarIoExtManager.connect(mConnectionCallback);
        }
    }

    /**
     * Sends the merged receipt image bitmapTotal through mStarIoExtManager. It needs
     * generateImages to have built bitmapTotal and onCreate to have created the manager. It runs
     * on the AsyncTask worker thread through connectAndPrint, whose catch handles any exception
     * thrown here.
     */
    private void print(){
        Log.d("PRINTER STAR","emepzando a imprimir");
        PrinterSettingManager settingManager = new PrinterSettingManager(this);
        PrinterSettings printerSetting = settingManager.getPrinterSettings();

        // The emulation follows from the configured model index. createRasterData uses it, with
        // the paper size, to encode the image for that printer model.
        StarIoExt.Emulation emulation = ModelCapability.getEmulation(printerSetting.getModelIndex());
        int paperSize = printerSetting.getPaperSize();

        Log.i("PRINTER STAR","PAPER SIZE: "+paperSize);
        Log.i("PRINTER STAR","PORT NAME: "+printerSetting.getPortName());
        Log.i("PRINTER STAR","PORT SETTINGS: "+printerSetting.getPortSettings());

        boolean compressionEnable = true;
        // Writes the receipt to the public Pictures folder twice: once as it is, and once after
        // BrightnessSubfilter(-64) and ContrastSubfilter(2.0f) are applied.
        HotUtils.saveImage(bitmapTotal,Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/original.jpeg");
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new BrightnessSubfilter(-64));
        myFilter.addSubFilter(new ContrastSubfilter(2.0f));
        Bitmap outputImage = myFilter.processFilter(bitmapTotal);
        HotUtils.saveImage(outputImage,Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/lastInvoiceSale.jpeg");

        // The raster commands are built from bitmapTotal with compression on and sent through the
        // manager's port. mCallback only logs the outcome.
        byte[] commands = PrinterFunctions.createRasterData(emulation, bitmapTotal, paperSize, compressionEnable);

        Communication.sendCommands(mStarIoExtManager, commands, mStarIoExtManager.getPort(), mCallback);
    }

    /**
     * Builds everything that does not depend on page views: the dialogs, the listeners, the
     * printer manager and the starting totals. The pages themselves are built later by
     * CustomPagerAdapter, so code here reaches page views only through callbacks or null-checked
     * helpers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_detail);

        ((JaldelioSalesApp) getApplication()).getDatabaseComponent().inject(this);

        // A horizontal progress dialog from 0 to 100 that neither back nor a touch outside can
        // close.
        progressDialogSynchronization = new ProgressDialog(this);
        progressDialogSynchronization.setMessage(getString(R.string.please_wait_synchronization_message));
        progressDialogSynchronization.setCancelable(false);
        progressDialogSynchronization.setCanceledOnTouchOutside(false);
        progressDialogSynchronization.setIndeterminate(false);
        progressDialogSynchronization.setMax(100);
        progressDialogSynchronization.setProgress(0);
        progressDialogSynchronization.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // CustomPagerAdapter creates the three pages and, as each one is instantiated, fills most
        // of the view fields used below.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(new CustomPagerAdapter(this));
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // setup the Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setSubtitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        requestQueue = Volley.newRequestQueue(this);
        // One result Intent is reused for every setResult call, so an extra put on one path is
        // still there on a later path.
        returnedIntent = new Intent();

        // Order matters. refreshTotal first resets total and subtotal to getTotal, so
        // verifyAndUpdate checks the cash against the new total and refreshChangeCash shows the
        // matching change. The discount is then set to zero and the button label restored, so a
        // discount applied earlier is discarded whenever the grid changes.
        onChangeDetail = new ResultListener.OnResultListener(){
            @Override
            public void OnEvent(int codeResult, Object anotherData) {
                refreshTotal();
                dataChanged = true;
                verifyAndUpdate();
                refreshChangeCash();
                poblateInvoiceDetail();
                Log.e("RNT","1");
                BigDecimal nuevo = new BigDecimal("0.00");
                JaldelioSalesApp.discount = nuevo;
                btn_discount.setText(R.string.discount);
                Log.e("MOSTRAR","SUBTOTAL:"+JaldelioSalesApp.subtotal);
                Log.e("MOSTRAR","DESCUENTO:"+JaldelioSalesApp.discount);
                Log.e("MOSTRAR","TOTAL:"+JaldelioSalesApp.getTotal());

            }
        };

        // onPause removes this listener and onResume adds it again. onResume removes it first, so
        // the registration made here is never doubled.
        mViewPager.addOnPageChangeListener(pageChangeListener);

        // A single Sale per activity. setSaleData overwrites its fields each time page 2 is
        // reached.
        mTheSale = new Sale();

        // A modal dialog shown while the AsyncTask in checkConnectionsAndAvailability saves and
        // prints.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait_printer));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Posted so it runs after the first layout pass, when the decor view has a real size. The
        // help marker is placed at the right edge, halfway down.
        mViewPager.post(new Runnable()
        {
            @Override
            public void run()
            {
                Parameter wasSeen = mParameterController.queryByName(getString(R.string.parameter_detail_swipe_help_seen));
                // Help appears when the parameter was never saved or holds "false". Saving "true"
                // right after makes it appear only once.
                if(wasSeen == null  || wasSeen.getValue().equals("false"))
                {
                    HotUtils.showShowcaseHelpAtPoint(DetailActivity.this,
                            getWindow().getDecorView().getWidth(),
                            (getWindow().getDecorView().getHeight()/2),
                            getString(R.string.swipe),
                            getString(R.string.detail_help_1),
                            null);
                    mParameterController.saveParameterOverriding(getString(R.string.parameter_detail_swipe_help_seen),"true",null);

                }
            }
        });

        // The checkout starts with no discount. The subtotal is taken from getTotal, the sum the
        // session computes for the selected items.
        BigDecimal cero = new BigDecimal("0.00");
        JaldelioSalesApp.subtotal = JaldelioSalesApp.getTotal();
        JaldelioSalesApp.discount = cero;
        // While page 2 is not inflated, detailLayout stays null and this call returns without
        // effect.
        poblateInvoiceDetail();
        Log.e("RNT","5");
        Log.e("MOSTRAR","SUBTOTAL:"+JaldelioSalesApp.subtotal);
        Log.e("MOSTRAR","DESCUENTO:"+JaldelioSalesApp.discount);
        Log.e("MOSTRAR","TOTAL:"+JaldelioSalesApp.getTotal());

        // The discount dialog. Its subtotal label holds the value that both the TextWatcher and
        // the apply button parse as a BigDecimal, so it must contain a plain number such as
        // 120.00.
        dialogChooseDiscountMethod = new Dialog(DetailActivity.this);
        dialogChooseDiscountMethod.setContentView(R.layout.act_detail_includer_dialog_discount);
        dialogChooseDiscountMethod.setTitle(R.string.discount);
        txt_subtotal_discount = (TextView) dialogChooseDiscountMethod.findViewById(R.id.txt_discount_subtotal);
        txt_subtotal_discount.setText(""+JaldelioSalesApp.getTotal());
        edit_discount = (EditText) dialogChooseDiscountMethod.findViewById(R.id.edit_discount);

        txt_total_discount = (TextView) dialogChooseDiscountMethod.findViewById(R.id.txt_discount_total);
        // Previews the total as subtotal minus discount. A discount above the subtotal closes the
        // dialog instead of showing a negative total. Text that is not yet a number, such as a
        // lone decimal point, leaves the preview as it was.
        txt_event = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The subtotal label is parsed again on every keystroke. Example: subtotal 120.00
                // and typed 20 give a preview of 100.00. Typing 150 instead closes the dialog and
                // leaves the preview at its previous value.
                BigDecimal subtotal = new BigDecimal(txt_subtotal_discount.getText().toString());
                BigDecimal discount;
                if (edit_discount.getText().toString().isEmpty())
                    discount = new BigDecimal("0.00");
                else {
                    try {
                        discount = new BigDecimal(edit_discount.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
                BigDecimal new_total = subtotal.subtract(discount);
                if(discount.compareTo(subtotal)>0){
                    dialogChooseDiscountMethod.hide();
                }else{
                    txt_total_discount.setText(""+new_total);
                }

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void afterTextChanged(Editable s) {}
        };

        edit_discount.addTextChangedListener(txt_event);

        // Applies the previewed values. total is read back from the preview label, so it reflects
        // the last accepted keystroke. A discount that is not a number is not applied.
        dialogChooseDiscountMethod.findViewById(R.id.btn_apply_discount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigDecimal discount;
                if (edit_discount.getText().toString().isEmpty())
                    discount = new BigDecimal("0.00");
                else {
                    try {
                        discount = new BigDecimal(edit_discount.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
                BigDecimal subtotal = new BigDecimal(txt_subtotal_discount.getText().toString());
                // Example: subtotal 120.00 and entry 20 with preview 100.00 store subtotal 120.00,
                // discount 20 and total 100.00, and the page labels show them formatted as money.
                BigDecimal total = new BigDecimal(txt_total_discount.getText().toString());
                // setSaleData, prepareInvoice and verifyAndUpdate read these three static values
                // later. refreshTotal or a grid change overwrites them again.
                JaldelioSalesApp.subtotal=subtotal;
                JaldelioSalesApp.discount=discount;
                JaldelioSalesApp.total=total;
                textViewSubTotalDetail.setText(getString(R.string.subtotal)+": "+ HotUtils.formatNumberMoney(JaldelioSalesApp.subtotal));
                btn_discount.setText(HotUtils.formatNumberMoney(JaldelioSalesApp.discount));
                textViewTotalDetail.setText(getString(R.string.total)+": "+ HotUtils.formatNumberMoney(JaldelioSalesApp.total));
                Log.e("MOSTRAR","SUBTOTAL:"+JaldelioSalesApp.subtotal);
                Log.e("MOSTRAR","DESCUENTO:"+JaldelioSalesApp.discount);
                Log.e("MOSTRAR","TOTAL:"+JaldelioSalesApp.total);
                dialogChooseDiscountMethod.hide();
            }
        });






        // Asks whether the sale is paid now or on credit. Both buttons set
        // JaldelioSalesApp.typeSale and cash, then run the cash check again.
        dialogTypeSale = new Dialog(DetailActivity.this);
        dialogTypeSale.setContentView(R.layout.act_detail_includer_type_sale);
        dialogTypeSale.setTitle(getString(R.string.type_of_sale));
        // Cash sale: cash defaults to the earlier cash or the total. An empty entry, or one that is
        // not a number, is rejected. Once the cash covers the total, the invoice-or-sale-note
        // choice opens.
        dialogTypeSale.findViewById(R.id.btn_counted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JaldelioSalesApp.typeSale = 0;
                // The input dialog accepts digits and a decimal point. Its starting text is the
                // earlier cash, or the total when no cash was entered, so a total of 85.50 with no
                // cash shows 85.50.
                HotUtils.showInputDialog(DetailActivity.this, getString(R.string.cash), (JaldelioSalesApp.cash != null ? JaldelioSalesApp.cash : JaldelioSalesApp.total).toPlainString(), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, new HotUtils.InputDialogListener() {
                    @Override
                    public void onOkEvent(String result) {
                        if (HotUtils.isNullOrEmpty(result)) {
                            HotUtils.showToast(DetailActivity.this, getString(R.string.cash_cannot_empty_zero));
                            return;
                        } else {
                            try {
                                JaldelioSalesApp.cash = new BigDecimal(result);
                            } catch (NumberFormatException e) {
                                HotUtils.showToast(DetailActivity.this, getString(R.string.cash_cannot_empty_zero));
                                return;
                            }
                            // Example: total 85.50 and cash 100 give change 14.50 and allFinished
                            // true, so the invoice-or-sale dialog opens. Cash 80 shows the
                            // validation toasts, clears the cash line and leaves allFinished
                            // false.
                            verifyAndUpdate();
                            refreshChangeCash();
                            dialogTypeSale.hide();
                            if(allFinished)
                                showDialogInvoiceOrSaleNote();
                            else{
                                // When the cash is rejected, the invoice-or-sale dialog is closed
                                // as well, whether or not it was showing.
                                dialogChooseSaleMethod.hide();
                                dialogChooseSaleMethod.dismiss();
                            }
                            Log.e("MOSTRAR","SUBTOTAL:"+JaldelioSalesApp.subtotal);
                            Log.e("MOSTRAR","DESCUENTO:"+JaldelioSalesApp.discount);
                            Log.e("MOSTRAR","TOTAL:"+JaldelioSalesApp.total);
                        }
                    }

                    @Override
                    public void onCancelEvent() {

                    }
                });
            }
        });

        // Credit sets the cash equal to the total, so verifyAndUpdate accepts it with change 0 and
        // the invoice-or-sale dialog opens.
        dialogTypeSale.findViewById(R.id.btn_credit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JaldelioSalesApp.typeSale = 1;
                String cash = (JaldelioSalesApp.cash != null? JaldelioSalesApp.cash : JaldelioSalesApp.total).toPlainString();
                JaldelioSalesApp.cash = JaldelioSalesApp.total;
                verifyAndUpdate();
                refreshChangeCash();
                dialogTypeSale.hide();
                if(allFinished)
                    showDialogInvoiceOrSaleNote();
                Log.e("MOSTRAR","SUBTOTAL:"+JaldelioSalesApp.subtotal);
                Log.e("MOSTRAR","DESCUENTO:"+JaldelioSalesApp.discount);
                Log.e("MOSTRAR","TOTAL:"+JaldelioSalesApp.total);
            }
        });

        // The second step after the cash choice. Each button records the transaction type and
        // moves to page 2.
        dialogChooseSaleMethod = new Dialog(DetailActivity.this);
        dialogChooseSaleMethod.setContentView(R.layout.act_detail_includer_dialog_invoiceorsale);
        dialogChooseSaleMethod.setTitle(getString(R.string.invoice_or_sale));

        dialogChooseSaleMethod.findViewById(R.id.buttonDoInvoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSetInvoiceOrSale(true);
            }
        });

        dialogChooseSaleMethod.findViewById(R.id.buttonDoSaleNote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSetInvoiceOrSale(false);
            }
        });

        // StarIoExtManager setup is skipped when isZebra() is true. Without stored settings, a
        // toast reports the missing printer and mStarIoExtManager stays null.
        if(!JaldelioSalesApp.isZebra())
        {
            PrinterSettingManager settingManager = new PrinterSettingManager(DetailActivity.this);
            PrinterSettings printerSetting = settingManager.getPrinterSettings();
            if (printerSetting != null)
            {
                // The manager uses the stored port name and port settings, and the cash-drawer
                // active-high flag comes from the same settings.
                mStarIoExtManager = new StarIoExtManager(StarIoExtManager.Type.Standard, printerSetting.getPortName(), printerSetting.getPortSettings(), 10000, this);
                mStarIoExtManager.setCashDrawerOpenActiveHigh(printerSetting.getCashDrawerOpenActiveHigh());
            }
            else
            {
                HotUtils.showComplexToast(this, getString(R.string.not_found_printer), "Impresora no configurada o no encontrada", R.drawable.ic_print_black_24dp);
            }
        }
    }

    /**
     * Only delegates to the superclass, so view inflation behaves as it does in AppCompatActivity.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Checks the entered cash against the current total and derives the change. allFinished is
     * cleared first, so every early return leaves it false. A null cash returns quietly, and a
     * cash below the total shows two toasts.
     */
    private void verifyAndUpdate(){
        allFinished = false;
        if(JaldelioSalesApp.cash==null){
            return;
        }else if(JaldelioSalesApp.cash.compareTo(JaldelioSalesApp.total)<0){
            HotUtils.showToast(DetailActivity.this, getString(R.string.validation_cash_major));
            HotUtils.showComplexToast(getApplicationContext(),"EFECTIVO DEBE SER MAYOR",getString(R.string.validation_cash_major),R.drawable.ic_dollar);
            return;
        }
        // Example: cash 100.00 and total 85.50 give change 14.50. Cash equal to the total gives
        // change 0.00.
        JaldelioSalesApp.change = JaldelioSalesApp.cash.subtract(JaldelioSalesApp.total);
        allFinished = true;
    }

    /**
     * Cash and change are cleared whenever verifyAndUpdate would reject the cash, so a stale change
     * is never shown.
     */
    private void refreshChangeCash(){
        // Shows JaldelioSalesApp.change as verifyAndUpdate last stored it, and every caller here
        // runs that method just before. Cash is printed with toPlainString, so 100 shows as 100
        // and 100.00 shows as 100.00.
        if(JaldelioSalesApp.cash==null || JaldelioSalesApp.cash.compareTo(JaldelioSalesApp.total)<0){
            ((TextView)findViewById(R.id.textViewCash)).setText("");
            ((TextView)findViewById(R.id.textViewChange)).setText("");
            return;
        }
        ((TextView)findViewById(R.id.textViewCash)).setText(
                getString(R.string.cash) + ": "+ HotUtils.moneySymbol()+" "+ JaldelioSalesApp.cash.toPlainString());
        ((TextView)findViewById(R.id.textViewChange)).setText(
                getString(R.string.change) + ": "+JaldelioSalesApp.change.toPlainString());
    }

    /**
     * Brings the grid and the total labels back in line with the selected items. Total and
     * subtotal are both reset to getTotal, which removes any applied discount: items worth 100
     * with a discount of 10 go back to a total of 100. Each part is skipped until its page view
     * exists.
     */
    public void refreshTotal(){
        if(catalogGrid!=null) {
            catalogGrid.notifyDataSetChanged();
            gridViewScrolling.setAdapter(catalogGrid);
        }
        if(textViewTotalDetail!=null){
            JaldelioSalesApp.total = JaldelioSalesApp.getTotal();
            JaldelioSalesApp.subtotal = JaldelioSalesApp.getTotal();
            textViewTotalDetail.setText(getString(R.string.total)+": "+ HotUtils.formatNumberMoney(JaldelioSalesApp.total));
            textViewSubTotalDetail.setText(getString(R.string.subtotal)+": "+ HotUtils.formatNumberMoney(JaldelioSalesApp.total));
        }
    }

    /**
     * Shows the selected client's data and rebuilds the contact spinner, or hides the section and
     * clears it when no client is selected. It needs the view fields that page 0 sets.
     */
    public void updateClientData()
    {
        if(JaldelioSalesApp.clienteSeleccionado!=null)
        {
            scrollClientData.setVisibility(View.VISIBLE);
            buttonNext.setVisibility(View.VISIBLE);

            mTextViewIdentificator.setText(JaldelioSalesApp.clienteSeleccionado.getIdentificator());
            mTextViewClientName.setText(JaldelioSalesApp.clienteSeleccionado.getName());
            // Example: cellphone 7001 and telephone 4402 give "7001 / 4402", and a telephone alone
            // gives " / 4402". Results of three characters or fewer are blanked, so two empty
            // numbers leave the label empty.
            StringBuilder phones = new StringBuilder();
            if(!HotUtils.isNullOrEmpty(JaldelioSalesApp.clienteSeleccionado.getCellphoneNumbers()))
            {
                phones.append(JaldelioSalesApp.clienteSeleccionado.getCellphoneNumbers());
            }
            if(!HotUtils.isNullOrEmpty(JaldelioSalesApp.clienteSeleccionado.getTelephoneNumbers()))
            {
                phones.append(" / ");
                phones.append(JaldelioSalesApp.clienteSeleccionado.getTelephoneNumbers());
            }

            if(phones.length()>3)
                mTextViewPhones.setText(phones.toString());
            else
                mTextViewPhones.setText("");

            autoCompleteClientIdentificator.setText(JaldelioSalesApp.clienteSeleccionado.getIdentificator());
            autoCompleteClientName.setText(JaldelioSalesApp.clienteSeleccionado.getName());
            edtNit.setText(JaldelioSalesApp.clienteSeleccionado.getNit());
            edtBillingName.setText(JaldelioSalesApp.clienteSeleccionado.getNameInvoiced());

            // The spinner lists the client's stored contacts followed by a placeholder with id 0.
            // The spinner listener and buttonNext treat id 0 as a request to create a new contact
            // under the typed name.
            ArrayAdapter<Contact> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
            List<Contact> contacts = contactController.getByClientId(JaldelioSalesApp.clienteSeleccionado.getIdClient());
            Contact contact = new Contact();
            contact.setIdContact(0);
            contact.setName("Registrar nuevo contacto");
            contact.setClient(JaldelioSalesApp.clienteSeleccionado);
            contact.setClientId(JaldelioSalesApp.clienteSeleccionado.getIdClient());
            contacts.add(contact);
            arrayAdapter.addAll(contacts);
            spnContacts.setAdapter(arrayAdapter);
        }
        else
        {
            // With no client the section is hidden and the spinner loses its adapter, so it has no
            // selected contact.
            scrollClientData.setVisibility(View.GONE);
            buttonNext.setVisibility(View.GONE);
            mTextViewIdentificator.setText("");
            mTextViewClientLastName.setText("");
            mTextViewPhones.setText("");
            spnContacts.setAdapter(null);
        }
    }

    /**
     * Replaces the grid adapter with one over the given items, and a null list becomes an empty
     * one. The adapter receives onChangeDetail.
     */
    public void poblateGrid(List<CustomGridCatalog.ViewItem> lista){
        if(lista==null)
            lista = new ArrayList<>();

        catalogGrid = new DetailGridAdapter(JaldelioSalesApp.absolutePathImageItemsFolder, this, lista,onChangeDetail);
        gridViewScrolling.setAdapter(catalogGrid);
    }

    /**
     * Fills the shared receipt layout as an invoice. It makes visible the QR, footer, ICE, IVA and
     * discount rows that prepareSaleNote hides. The amounts come from the static JaldelioSalesApp
     * values, and the other texts come from the arguments.
     */
    protected void prepareInvoice(String nombreEmpresa,String unipersonal,
                                  String sucursal,String direccion, String telefono,
                                  String  ciudadPais,String nit,String numeroFactura,
                                  String numeroAutorizacion,String actividadEconomica,
                                  String nombreCliente, String nitCliente, BigDecimal efectivo, String codigoControl,
                                  String fechaLimiteEmision, String datosQr, String legend)
    {
        findViewById(R.id.imageQr).setVisibility(View.VISIBLE);
        findViewById(R.id.invoiceFooterFirst).setVisibility(View.VISIBLE);
        findViewById(R.id.invoiceFooterSecond).setVisibility(View.VISIBLE);
        findViewById(R.id.imageQr).setVisibility(View.VISIBLE);
        findViewById(R.id.invoiceICE).setVisibility(View.VISIBLE);
        findViewById(R.id.invoiceTotalIVA).setVisibility(View.VISIBLE);
        findViewById(R.id.invoiceICEText).setVisibility(View.VISIBLE);
        findViewById(R.id.invoiceTotalIVAText).setVisibility(View.VISIBLE);
        findViewById(R.id.invoiceDiscount).setVisibility(View.VISIBLE);

        ((TextView)findViewById(R.id.invoiceDiscount)).setText(HotUtils.formatNumberMoney(JaldelioSalesApp.discount));
        findViewById(R.id.invoiceLineSeparator4).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.invoiceBusiness)).setText(nombreEmpresa);
        ((TextView)findViewById(R.id.unipersonal)).setText(unipersonal);
        ((TextView)findViewById(R.id.invoiceBranchOffice)).setText(sucursal);
        ((TextView)findViewById(R.id.invoiceAddress)).setText(direccion);
        ((TextView)findViewById(R.id.invoicePhones)).setText(getString(R.string.telephone_shortened) + telefono);
        ((TextView)findViewById(R.id.invoiceCity)).setText(ciudadPais);

        ((TextView)findViewById(R.id.invoiceInvoiceType)).setText("FACTURA\nORIGINAL");
        ((TextView)findViewById(R.id.invoiceNIT)).setText(getString(R.string.nit_shortened) + nit);
        ((TextView)findViewById(R.id.invoiceNumber)).setText(getString(R.string.invoice_number_shortened) + numeroFactura);
        ((TextView)findViewById(R.id.invoiceAuthorization)).setText(getString(R.string.authorization_number_shortened) + numeroAutorizacion);

        // NumberToLiteral is built with the money-literal preference, or its default when unset,
        // and converts the plain string of the total into the "amount in words" line.
        NumberToLiteral numero = new NumberToLiteral(preferences.getString(getString(R.string.sharedpreferences_money_literal), getString(R.string.sharedpreferences_money_literal_default)));
        ((TextView)findViewById(R.id.invoiceTotalLiteral)).setText(getString(R.string.invoice_it_is_shortened) + numero.Convertir(JaldelioSalesApp.total.toPlainString(), true));
        ((TextView)findViewById(R.id.invoiceEconomicActivity)).setText(actividadEconomica);
        ((TextView)findViewById(R.id.invoiceDate)).setText(getString(R.string.date_shortened)+ HotUtils.formatOnlyDate(new Date()));
        ((TextView)findViewById(R.id.invoiceHour)).setText(getString(R.string.hour_shortened) + HotUtils.formatOnlyHour(new Date()));

        ((TextView)findViewById(R.id.invoiceClientName)).setText(getString(R.string.name_shortened) + nombreCliente);
        ((TextView)findViewById(R.id.invoiceClientNit)).setText(getString(R.string.identificator_shortened) + nitCliente);

        ((TextView)findViewById(R.id.invoiceTotal)).setText(HotUtils.formatNumberMoney(JaldelioSalesApp.subtotal));
        ((TextView)findViewById(R.id.invoiceICE)).setText(HotUtils.formatNumberMoney(JaldelioSalesApp.getTotalImpuestoICE()));
        ((TextView)findViewById(R.id.invoiceTotalIVA)).setText(HotUtils.formatNumberMoney(JaldelioSalesApp.getImporteBaseDebitoFiscal()));
        ((TextView)findViewById(R.id.invoiceCash)).setText(HotUtils.formatNumberMoney(efectivo));
        ((TextView)findViewById(R.id.invoiceChange)).setText(HotUtils.formatNumberMoney(JaldelioSalesApp.change));
        ((TextView)findViewById(R.id.invoiceControlCode)).setText(getString(R.string.control_code_shortened) + codigoControl);
        ((TextView)findViewById(R.id.invoiceEmissionDeadline)).setText(getString(R.string.date_emision_limit_shortened) + fechaLimiteEmision);


        ((TextView)findViewById(R.id.invoiceFooterLast)).setText(getString(R.string.cashier_shortened) + JaldelioSalesApp.user.getUsername());

        ((TextView) findViewById(R.id.invoiceFooterSecond)).setText(legend);
        // encodeAsBitmap catches every exception itself and returns null, so a failed encoding
        // leaves the QR view with no bitmap rather than reaching this catch.
        try
        {
            Bitmap qrCode = encodeAsBitmap(datosQr);
            ((ImageView) findViewById(R.id.imageQr)).setImageBitmap(qrCode);
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Fills the same receipt layout as a sale note. The ICE row and the invoice-only fields (NIT,
     * number, authorization, activity, control code, deadline, QR, footers and separators) are
     * hidden, while the discount and IVA rows stay visible. Labels here are fixed text rather than
     * string resources.
     */
    protected void prepareSaleNote(String nombreEmpresa, String unipersonal,
                                   String sucursal,String direccion, String telefono,
                                   String  ciudadPais, String nombreCliente,
                                   String nitCliente, BigDecimal efectivo)
    {
        findViewById(R.id.invoiceICE).setVisibility(View.GONE);
        findViewById(R.id.invoiceTotalIVA).setVisibility(View.VISIBLE);
        findViewById(R.id.invoiceICEText).setVisibility(View.GONE);
        findViewById(R.id.invoiceTotalIVAText).setVisibility(View.VISIBLE);
        findViewById(R.id.invoiceTotalIVAText).setVisibility(View.VISIBLE);
        findViewById(R.id.invoiceDiscount).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.invoiceDiscount)).setText(HotUtils.formatNumberMoney(JaldelioSalesApp.discount));
        ((TextView)findViewById(R.id.invoiceBusiness)).setText(nombreEmpresa);
        ((TextView)findViewById(R.id.unipersonal)).setText(unipersonal);
        ((TextView)findViewById(R.id.invoiceBranchOffice)).setText(sucursal);
        ((TextView)findViewById(R.id.invoiceAddress)).setText(direccion);
        ((TextView)findViewById(R.id.invoicePhones)).setText("Telefono: " + telefono);
        ((TextView)findViewById(R.id.invoiceCity)).setText(ciudadPais);

        ((TextView)findViewById(R.id.invoiceInvoiceType)).setText("NOTA DE\nVENTA");

        findViewById(R.id.invoiceNIT).setVisibility(View.GONE);
        findViewById(R.id.invoiceNumber).setVisibility(View.GONE);
        findViewById(R.id.invoiceAuthorization).setVisibility(View.GONE);

        NumberToLiteral numero = new NumberToLiteral(preferences.getString(getString(R.string.sharedpreferences_money_literal), getString(R.string.sharedpreferences_money_literal_default)));
        ((TextView)findViewById(R.id.invoiceTotalLiteral)).setText("Son: " + numero.Convertir(JaldelioSalesApp.total.toPlainString(), true));
        findViewById(R.id.invoiceEconomicActivity).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.invoiceDate)).setText("Fecha: " + HotUtils.formatOnlyDate(new Date()));
        ((TextView)findViewById(R.id.invoiceHour)).setText("Hora: " + HotUtils.formatOnlyHour(new Date()));

        ((TextView)findViewById(R.id.invoiceClientName)).setText("Nombre: " + nombreCliente);
        ((TextView)findViewById(R.id.invoiceClientNit)).setText("NIT/CI: " + nitCliente);

        ((TextView)findViewById(R.id.invoiceTotal)).setText(HotUtils.formatNumberMoney(JaldelioSalesApp.subtotal));
        ((TextView)findViewById(R.id.invoiceCash)).setText(HotUtils.formatNumberMoney(efectivo));
        ((TextView)findViewById(R.id.invoiceChange)).setText(HotUtils.formatNumberMoney(JaldelioSalesApp.change));

        ((TextView)findViewById(R.id.invoiceTotalIVA)).setText(HotUtils.formatNumberMoney(JaldelioSalesApp.getImporteBaseDebitoFiscal()));

        findViewById(R.id.invoiceControlCode).setVisibility(View.GONE);
        findViewById(R.id.invoiceEmissionDeadline).setVisibility(View.GONE);

        ((TextView)findViewById(R.id.invoiceFooterLast)).setText("Cajero: " + JaldelioSalesApp.user.getUsername());

        findViewById(R.id.invoiceFooterSecond).setVisibility(View.GONE);
        findViewById(R.id.invoiceLineSeparator).setVisibility(View.GONE);

        findViewById(R.id.imageQr).setVisibility(View.GONE);
        findViewById(R.id.invoiceFooterFirst).setVisibility(View.GONE);
        findViewById(R.id.invoiceFooterSecond).setVisibility(View.GONE);
        findViewById(R.id.imageQr).setVisibility(View.GONE);
        findViewById(R.id.invoiceLineSeparator4).setVisibility(View.GONE);



    }

    /**
     * Encodes str as a QR code of SIZE_QR by SIZE_QR modules and paints it into an ARGB bitmap.
     * Any exception, WriterException included, is caught and logged, and null is returned, so
     * nothing is thrown out of this method.
     */
    Bitmap encodeAsBitmap(String str) throws WriterException {
        try {
            BitMatrix result = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, SIZE_QR, SIZE_QR, null);
            int w = result.getWidth();
            int h = result.getHeight();
            // Pixels are copied row by row: module (x, y) goes to index y*w+x, so with w = 500 the
            // module (3, 2) lands at 1003.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = result.get(x, y) ? black : white;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, SIZE_QR, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the invoice or sale-note data for the current sale and renders it into the receipt
     * layout. After layout it captures three bitmaps and merges them. It needs page 2 inflated and
     * every company parameter stored, since each queryByName result is used without a null check.
     */
    private void generateImages(){
        mTheInvoice = new Invoice();

        if(typeTransaction==TYPE_TRANSACTION_INVOICE)
        {
            // Invoices take the newest dosage and link the invoice to the sale. Sale notes still
            // use the Invoice object to carry header data but leave the sale without one.
            mTheDosage = dosageController.getLastDosage();
            mTheSale.setInvoice(mTheInvoice);
        }
        else
        {
            mTheSale.setInvoice(null);
        }

        Parameter param = mParameterController.queryByName(getString(R.string.parameter_fragment_general_company_name));
        mTheInvoice.setCompanyName(param.getValue());

        param = mParameterController.queryByName(getString(R.string.parameter_fragment_general_branch_office));
        mTheInvoice.setBranchOffice(param.getValue());

        param = mParameterController.queryByName(getString(R.string.parameter_fragment_general_branch_office_address));
        mTheInvoice.setBranchOfficeAddress(param.getValue());

        param = mParameterController.queryByName(getString(R.string.parameter_fragment_general_branch_office_city));
        mTheInvoice.setBranchOfficeCity(param.getValue());

        param = mParameterController.queryByName(getString(R.string.parameter_fragment_general_company_nit));
        mTheInvoice.setNitCompany(param.getValue());

        Parameter param1 = mParameterController.queryByName(getString(R.string.parameter_fragment_general_phones));
        mTheInvoice.setPhones(param1.getValue());

        if(typeTransaction==TYPE_TRANSACTION_INVOICE)
        {
            // Each pass through page 2 computes the number again from mTheDosage and stores it,
            // together with the dosage, on the new invoice.
            long invoiceNumber = invoiceController.getNextInvoiceNumber(mTheDosage);
            mTheInvoice.setInvoiceNumber(invoiceNumber);
            mTheInvoice.setDosage(mTheDosage);
        }
        // Must run before the control code, which reads mTheSale.getDateSale(), and setSaleData
        // sets that date to now.
        setSaleData();
        String clientNit = edtNit.getText().toString();
        String clientName = edtBillingName.getText().toString();

        // Empty billing fields fall back to NIT "0" and the name "Cliente Particular". These
        // values then appear on the receipt, in the control code and in the QR text.
        if (HotUtils.isNullOrEmpty(clientNit)) {
            clientNit = "0";
        }
        if (HotUtils.isNullOrEmpty(clientName))
        {
            clientName = "Cliente Particular";
        }

        String controlCode = "";
        if(typeTransaction==TYPE_TRANSACTION_INVOICE)
        {
            // The arguments are passed in this order: authorization number, invoice number, client
            // NIT, sale date with "/" removed, base amount and dosage key. The result goes onto
            // the invoice and the receipt.
            ControlCode codigoControl = new ControlCode();
            controlCode = codigoControl.generate(mTheDosage.getAuthorizationNumber(),
                    "" + mTheInvoice.getInvoiceNumber(),
                    clientNit,
                    HotUtils.formatOnlyDateReversed(mTheSale.getDateSale()).replace("/", ""),
                    JaldelioSalesApp.getImporteBaseDebitoFiscal().toPlainString(),
                    mTheDosage.getDosageKey()
            );
            mTheInvoice.setControlCode(controlCode);
        }

        mTheInvoice.setClientName(clientName);
        mTheInvoice.setClientNit(clientNit);

        String qrData = "";
        if(typeTransaction==TYPE_TRANSACTION_INVOICE)
        {
            // A positive ICE total is written in plain form. Zero or below is written as "0".
            BigDecimal new_data = new BigDecimal("0");
            String new_ice;
            if(JaldelioSalesApp.getTotalImpuestoICE().compareTo(new_data)>0)
            {
                new_ice = JaldelioSalesApp.getTotalImpuestoICE().toPlainString();
            }
            else
            {
                new_ice = "0";
            }
            // The fields are joined with "|" in this order: company NIT, invoice number,
            // authorization, sale date, subtotal, base amount, control code, client NIT, ICE, two
            // literal zeros and the discount.
            qrData = mTheInvoice.getNitCompany() + "|" +
                    mTheInvoice.getInvoiceNumber() + "|" +
                    mTheDosage.getAuthorizationNumber() + "|" +
                    HotUtils.formatOnlyDate(mTheSale.getDateSale()) + "|" +
                    HotUtils.formatNumber(JaldelioSalesApp.getSubtotal()) + "|" +
                    HotUtils.formatNumber(JaldelioSalesApp.getImporteBaseDebitoFiscal()) + "|" +
                    controlCode + "|" +
                    clientNit + "|" +
                    new_ice + "|0|0|" +HotUtils.formatNumber(mTheSale.getDiscount());

            mTheInvoice.setQrCode(qrData);
        }
            // Read on both paths, and like the other parameters it must exist, since getValue is
            // called on it directly.
            Parameter unipersonal = mParameterController.queryByName(getString(R.string.parameter_fragment_general_unipersonal));

        if(typeTransaction==TYPE_TRANSACTION_INVOICE)
        {
            this.prepareInvoice(
                    mTheInvoice.getCompanyName(),
                    unipersonal.getValue(),
                    mTheInvoice.getBranchOffice(),
                    mTheInvoice.getBranchOfficeAddress(),
                    mTheInvoice.getPhones(),
                    mTheInvoice.getBranchOfficeCity(),
                    mTheInvoice.getNitCompany(),
                    String.valueOf(mTheInvoice.getInvoiceNumber()),
                    mTheInvoice.getDosage().getAuthorizationNumber(),
                    mTheInvoice.getDosage().getEconomicActivity(),
                    clientName,
                    clientNit,
                    mTheSale.getCash(),
                    controlCode,
                    HotUtils.formatOnlyDate(mTheDosage.getEmisionDateLimit()),
                    qrData,
                    mTheDosage.getLegendLaw453()
            );
        }
        else
        {
            this.prepareSaleNote(
                    mTheInvoice.getCompanyName(),
                    unipersonal.getValue(),
                    mTheInvoice.getBranchOffice(),
                    mTheInvoice.getBranchOfficeAddress(),
                    mTheInvoice.getPhones(),
                    mTheInvoice.getBranchOfficeCity(),
                    clientName,
                    clientNit,
                    mTheSale.getCash()
            );
        }
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.detailToGridLayout);

        Log.e("REYES","TAMAÑO:"+linearLayout.getHeight()+"  CANTIDAD:"+amountItems()+"  TOTAL:"+(amountItems()*54));
        // Only with more than 16 items is the detail area given the height from calculateItemSize.
        // Example: 20 items with names of 10 characters give 20 × 27 = 540.
        if(amountItems()>16)
            findViewById(R.id.detailToGridLayout).getLayoutParams().height = calculateItemSize();
        // Posted so the captures run after the new texts and height are laid out. Parts are
        // captured in the order 0, 1, 2 because mergeBitmaps stacks bitmap1, bitmap2 and then
        // bitmap3 from top to bottom. The merged image is saved to partTotal before
        // showInvoiceInMainLayout loads it from that path.
        detailLayout.post(new Runnable() {
            @Override
            public void run() {
                part1 = printPart(findViewById(R.id.invoiceLayoutPart1),0);
                part2 = printPart(findViewById(R.id.detailToGridLayout),1);
                part3 = printPart(findViewById(R.id.invoiceLayoutPart2),2);
                bitmapTotal = mergeBitmaps(bitmap1,bitmap2);
                bitmapTotal = mergeBitmaps(bitmapTotal,bitmap3);
                String path = (getFilesDir() + File.separator + "facturas"+ File.separator +"screenTotal.jpeg");
                partTotal = path;
                HotUtils.saveImage(bitmapTotal,path);
                // Once captured, the source views are hidden and only the zoomable image remains.
                findViewById(R.id.invoiceToPrint).setVisibility(View.GONE);
                findViewById(R.id.detailToGridLayout).setVisibility(View.GONE);

                showInvoiceInMainLayout();
            }
        });
    }

    /**
     * Rebuilds the rows of page 2's detail from JaldelioSalesApp.itemsSelected: one row per item
     * with quantity, name, subtotal and price. detailLayout is looked up lazily, and the call does
     * nothing while page 2 is absent. removeAllViews runs first, so repeated calls do not
     * duplicate rows.
     */
    private void poblateInvoiceDetail(){
        Log.d("Cargando",""+JaldelioSalesApp.getDetailAsString());

        if(detailLayout==null)
            detailLayout = (LinearLayout) findViewById(R.id.gridViewInvoiceDetail);
        if(detailLayout==null)
            return;

        detailLayout.removeAllViews();

        View v;
        LayoutInflater inflater = LayoutInflater.from(DetailActivity.this);
        for(CustomGridCatalog.ViewItem i : JaldelioSalesApp.itemsSelected)
        {
            v = inflater.inflate(R.layout.act_detail_printers_productdetail,detailLayout,false);
            ((TextView)v.findViewById(R.id.productDetailQuantity)).setText(i.detail.getQuantity().toPlainString());
            ((TextView)v.findViewById(R.id.productDetailDescription)).setText(i.item.getName());
            ((TextView)v.findViewById(R.id.productDetailSubtotal)).setText(HotUtils.formatNumber(i.detail.getSubtotal()));
            ((TextView)v.findViewById(R.id.productDetailPrice)).setText(HotUtils.formatNumber(i.detail.getPrice()));
            detailLayout.addView(v);
        }
    }

    /**
     * Counts the selected items by iterating. The result equals itemsSelected.size(), and an empty
     * list gives 0.
     */
    private int amountItems(){
        int cont = 0;
        for(CustomGridCatalog.ViewItem i : JaldelioSalesApp.itemsSelected)
            cont=cont+1;
        return cont;
    }

    // estimated printed height of the detail, by how many lines each item name takes
    private int calculateItemSize(){
        int itemsize = 0;
        int limitThreeLines=58;
        int limitTwoLines=43;
        int limitOneLine=20;
        int fourLines=96;
        int threeLines=75;
        int twoLines=54;
        int oneLine=27;
        for(CustomGridCatalog.ViewItem i : JaldelioSalesApp.itemsSelected) {
            int nameSize = 0;
            nameSize = nameSize + i.item.getName().length();
            // Each name adds by its length: over 58 characters adds 96, 44 to 58 adds 75, 21 to 43
            // adds 54, and up to 20 adds 27. Names of 12, 30 and 60 characters add up to 27 + 54 +
            // 96 = 177.
            if(nameSize>limitThreeLines)
                itemsize = itemsize + fourLines;
            else if(nameSize>limitTwoLines)
                itemsize = itemsize + threeLines;
            else if(nameSize>limitOneLine)
                itemsize = itemsize + twoLines;
            else
                itemsize = itemsize + oneLine;
        }
        return itemsize;
    }

    /**
     * Copies the static session values into mTheSale. The subtotal is recomputed from getTotal,
     * while discount, total and cash keep what the dialogs stored: items of 120 with a discount of
     * 20 give subtotal 120 and total 100. Client and contact keep their earlier values when no
     * client is selected.
     */
    private void setSaleData()
    {
        mTheSale.setSubtotal(JaldelioSalesApp.getTotal());
        mTheSale.setDiscount(JaldelioSalesApp.discount);
        mTheSale.setTotal(JaldelioSalesApp.total);
        mTheSale.setDateSale(new Date());

        mTheSale.setUser(JaldelioSalesApp.user);
        mTheSale.setCash(JaldelioSalesApp.cash);
        if(JaldelioSalesApp.clienteSeleccionado!=null)
        {
            mTheSale.setClient(JaldelioSalesApp.clienteSeleccionado);
            mTheSale.setContact(mTheContact);
        }
    }

    /**
     * Decides which action buttons page 2 shows and what they do. Billing needs
     * isAvailableToBilling to return 0, the billing parameter to equal "0" (a parameter never
     * saved leaves billing off), and the invoice type. Sale notes need the preference to allow them.
     */
    private void checkConnectionsAndAvailability(){
        int availableBilling =  invoiceController.isAvailableToBilling(this);
        Parameter billingActive = mParameterController.queryByName(getString(R.string.parameter_billing_active));
        boolean parameterBilling = billingActive != null && billingActive.getValue().equals("0");
        // The default is a string resource parsed with Boolean.valueOf, so anything other than
        // "true", ignoring case, means sale notes are off.
        boolean settingAvailableSell = preferences.getBoolean(getString(R.string.sharedpreferences_allow_sale_notes_key), Boolean.valueOf(getString(R.string.sharedpreferences_allow_sale_notes_default_value)));
        buttonPrint = (Button)findViewById(R.id.imprimir);
        buttonSell = (Button)findViewById(R.id.vender);

        // The printer-connected flag decides the flow: save and print in an AsyncTask with a
        // progress dialog, or save straight away on the UI thread.
        if(JaldelioSalesApp.isPrinterConnected())
        {
            HotUtils.showComplexToast(getApplicationContext(),"IMPRESORA CONECTADA","IMPRESORA CONECTADA",R.drawable.ic_print_black_24dp);

            // With a printer connected, each button saves and prints in the background and then
            // opens PrintDeliveryNoteActivity with request 2000. That request's result closes this
            // activity. A failed save opens nothing and enables the button again.
            if(availableBilling==InvoiceController.BILLING_DOSAGE_OK && parameterBilling && typeTransaction==TYPE_TRANSACTION_INVOICE)
            {
                buttonPrint.setText(getString(R.string.print_bill));
                buttonPrint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Disabled during the save, so a second tap cannot start a second save and
                        // print.
                        buttonPrint.setEnabled(false);
                        // onPreExecute and onPostExecute run on the UI thread and doInBackground
                        // on a worker thread. The progress dialog and the next screen are
                        // therefore handled outside the save and the print.
                        AsyncTask task = new AsyncTask() {
                            @Override
                            protected void onPreExecute() {
                                progressDialog.show();
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                if(progressDialog != null)
                                {
                                    progressDialog.hide();
                                    progressDialog.dismiss();
                                }
                                // A null result, returned when doInBackground finds the printer
                                // disconnected, is not FALSE, so the delivery-note screen still
                                // opens. Only a failed save brings the button back.
                                if (Boolean.FALSE.equals(o)) {
                                    buttonPrint.setEnabled(true);
                                    return;
                                }
                                GrouperInvoiceSale element = new GrouperInvoiceSale(mTheInvoice,mTheSale);

                                // The saved item lines are loaded again through the controller,
                                // and each gets its Item refreshed before the list is put into the
                                // bundle.
                                List<SaleItem> listSales = invoiceController.obtainSaleItems(element.getSale());
                                SaleItem newSaleItem = new SaleItem();
                                for (SaleItem item : listSales)
                                {
                                    invoiceController.refreshItemFromSaleItem(item);
                                    newSaleItem.setItem(item.getItem());
                                    newSaleItem.setPrice(item.getPrice());
                                    newSaleItem.setQuantity(item.getQuantity());
                                }

                                Bundle bundle = new Bundle();
                                Intent intent = new Intent(DetailActivity.this, PrintDeliveryNoteActivity.class);
                                bundle.putSerializable("sale", element.getSale());
                                bundle.putSerializable("invoice", element.getInvoice());
                                bundle.putSerializable("list", (Serializable) listSales);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, PrintDeliveryNoteActivity.newPrintDeliveryRequestCode);
                            }

                            @Override
                            protected Object doInBackground(Object[] params) {
                                // The connection flag is read again on the worker thread, since it
                                // can change between the tap and the start of the task.
                                if(JaldelioSalesApp.isPrinterConnected())
                                    return connectAndPrint(JaldelioSalesApp.bluetoothConnection,true);
                                else
                                {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HotUtils.showToast(DetailActivity.this,getString(R.string.not_found_printer));
                                        }
                                    });
                                }
                                return null;
                            }
                        };
                        task.execute();
                    }
                });
                buttonPrint.setVisibility(View.VISIBLE);
            }
            else {
                buttonPrint.setVisibility(View.GONE);
            }

            // The sell button follows the same flow as the bill button but saves a sale note,
            // through connectAndPrint with false.
            if(settingAvailableSell && typeTransaction==TYPE_TRANSACTION_SALE_NOTE)
            {
                buttonSell.setText(getString(R.string.print_sale_note));
                buttonSell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buttonSell.setEnabled(false);
                        AsyncTask task = new AsyncTask() {
                            @Override
                            protected void onPreExecute() {
                                progressDialog.show();
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                progressDialog.hide();
                                progressDialog.dismiss();
                                if (Boolean.FALSE.equals(o)) {
                                    buttonSell.setEnabled(true);
                                    return;
                                }

                                GrouperInvoiceSale element = new GrouperInvoiceSale(mTheInvoice,mTheSale);

                                List<SaleItem> listSales = invoiceController.obtainSaleItems(element.getSale());
                                SaleItem newSaleItem = new SaleItem();
                                for (SaleItem item : listSales)
                                {
                                    invoiceController.refreshItemFromSaleItem(item);
                                    newSaleItem.setItem(item.getItem());
                                    newSaleItem.setPrice(item.getPrice());
                                    newSaleItem.setQuantity(item.getQuantity());
                                }


                                Bundle bundle = new Bundle();
                                Intent intent = new Intent(DetailActivity.this, PrintDeliveryNoteActivity.class);
                                bundle.putSerializable("sale", element.getSale());
                                bundle.putSerializable("invoice", element.getInvoice());
                                bundle.putSerializable("list", (Serializable) listSales);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, PrintDeliveryNoteActivity.newPrintDeliveryRequestCode);
                            }

                            @Override
                            protected Object doInBackground(Object[] params) {
                                if(JaldelioSalesApp.isPrinterConnected())
                                    return connectAndPrint(JaldelioSalesApp.bluetoothConnection,false);
                                else
                                {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HotUtils.showToast(DetailActivity.this,getString(R.string.not_found_printer));
                                        }
                                    });
                                }
                                return null;
                            }
                        };
                        task.execute();
                    }
                });
                buttonSell.setVisibility(View.VISIBLE);
            }
            else {
                buttonSell.setVisibility(View.GONE);
            }
        }else{
            HotUtils.showComplexToast(getApplicationContext(),"IMPRESORA NO CONECTADA","IMPRESORA  NO CONECTADA",R.drawable.ic_bluetooth_disabled_black_24dp);
            // Without a printer, the record is saved on the UI thread and the activity finishes
            // right away because finishActivity is true. A sync starts if anything is still
            // pending. A failed save keeps the screen open, with the button enabled again.
            if(parameterBilling && availableBilling==InvoiceController.BILLING_DOSAGE_OK && typeTransaction==TYPE_TRANSACTION_INVOICE)
            {
                billingState = 1;
                buttonPrint.setText(getString(R.string.bill));
                buttonPrint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buttonPrint.setEnabled(false);
                        if (!facturarABasedeDatos(true)) {
                            buttonPrint.setEnabled(true);
                            return;
                        }
                        // Synchronization starts only when at least one record is unsynced and a
                        // connection exists. It runs with no listener, so its success only updates
                        // the unsync counter.
                        if(mInvoiceController.countUnsyncElements()>0L && HotUtils.isConnected()){
                            doSynchronization_under(null);
                        }


                        GrouperInvoiceSale element = new GrouperInvoiceSale(mTheInvoice,mTheSale);

                        List<SaleItem> listSales = invoiceController.obtainSaleItems(element.getSale());
                        SaleItem newSaleItem = new SaleItem();
                        for (SaleItem item : listSales)
                        {
                            invoiceController.refreshItemFromSaleItem(item);
                            newSaleItem.setItem(item.getItem());
                            newSaleItem.setPrice(item.getPrice());
                            newSaleItem.setQuantity(item.getQuantity());
                        }


                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(DetailActivity.this, PrintDeliveryNoteActivity.class);
                        bundle.putSerializable("sale", element.getSale());
                        bundle.putSerializable("invoice", element.getInvoice());
                        bundle.putSerializable("list", (Serializable) listSales);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, PrintDeliveryNoteActivity.newPrintDeliveryRequestCode);
                    }
                });
                buttonPrint.setVisibility(View.VISIBLE);
            }
            else{
                buttonPrint.setVisibility(View.GONE);
            }
            if(settingAvailableSell && typeTransaction==TYPE_TRANSACTION_SALE_NOTE)
            {
                billingState = 2;
                buttonSell.setText(getString(R.string.sell));
                buttonSell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buttonSell.setEnabled(false);
                        // venderABaseDeDatos only saves. The activity is left when the
                        // PrintDeliveryNoteActivity result comes back, and onActivityResult
                        // finishes it.
                        if (!venderABaseDeDatos(true)) {
                            buttonSell.setEnabled(true);
                            return;
                        }
                        if(mInvoiceController.countUnsyncElements()>0L && HotUtils.isConnected()){
                            doSynchronization_under(null);
                        }

                        GrouperInvoiceSale element = new GrouperInvoiceSale(mTheInvoice,mTheSale);

                        List<SaleItem> listSales = invoiceController.obtainSaleItems(element.getSale());
                        SaleItem newSaleItem = new SaleItem();
                        for (SaleItem item : listSales)
                        {
                            invoiceController.refreshItemFromSaleItem(item);
                            newSaleItem.setItem(item.getItem());
                            newSaleItem.setPrice(item.getPrice());
                            newSaleItem.setQuantity(item.getQuantity());
                        }


                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(DetailActivity.this, PrintDeliveryNoteActivity.class);
                        bundle.putSerializable("sale", element.getSale());
                        bundle.putSerializable("invoice", element.getInvoice());
                        bundle.putSerializable("list", (Serializable) listSales);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, PrintDeliveryNoteActivity.newPrintDeliveryRequestCode);
                    }
                });
                buttonSell.setVisibility(View.VISIBLE);
            }else{
                buttonSell.setVisibility(View.GONE);
            }



        }
        // Every pass through this method ends by showing the detail views again, rebuilding the
        // rows and regenerating the receipt images, so the images match the current totals and
        // transaction type.
        findViewById(R.id.detailToGridLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.imageViewSubsampling).setVisibility(View.VISIBLE);
        poblateInvoiceDetail();
        Log.e("RNT","2");
        generateImages();
    }


    /**
     * Loads the merged receipt from the file at partTotal into the zoomable view, which stays
     * centered when panning and can shrink to fit inside the view. The progress bar is hidden once
     * the full image loads. A load error shows a toast and leaves the bar visible.
     */
    private void  showInvoiceInMainLayout(){
        SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) findViewById(R.id.imageViewSubsampling);
        imageView.setImage(ImageSource.uri(partTotal));
        imageView.setPanLimit(SubsamplingScaleImageView.PAN_LIMIT_CENTER);
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        imageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onImageLoaded() {
                progressBarLoadImage.setVisibility(View.GONE);
            }

            @Override
            public void onPreviewLoadError(Exception e) {

            }

            @Override
            public void onImageLoadError(Exception e) {
                HotUtils.showToast(DetailActivity.this,"Error to load image..");
            }

            @Override
            public void onTileLoadError(Exception e) {

            }

            @Override
            public void onPreviewReleased() {

            }
        });
    }

    /**
     * Stacks bmp2 under bmp1 in a new bitmap with bmp1's width and config. Example: 576×400 over
     * 576×300 gives 576×700, with bmp2 drawn from y = 400. Any part of bmp2 wider than bmp1 is cut
     * off.
     */
    private Bitmap mergeBitmaps(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight() + bmp2.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0.0f, bmp1.getHeight(), null);
        return bmOverlay;
    }

    /**
     * Captures of the three receipt parts and their merge. printPart fills the first three, and
     * generateImages fills bitmapTotal.
     */
    Bitmap bitmap1,bitmap2,bitmap3,bitmapTotal;
    /**
     * Captures the view as a bitmap and keeps it in bitmap1, bitmap2 or bitmap3 for part 0, 1 or
     * 2. It saves the capture as screen<part>.jpeg under files/facturas and returns that path. Any
     * other part number saves the file but keeps no bitmap.
     */
    private String printPart(View view, int part){

        amountItems();
        Bitmap capture = HotUtils.getBitmapFromView(view);
        if(part==0)
            bitmap1 = capture;
        if(part==1)
            bitmap2 = capture;
        if(part==2)
            bitmap3 = capture;
        String path = (getFilesDir() + File.separator + "facturas"+File.separator+"screen" + part+".jpeg");
        HotUtils.saveImage(capture,path);
        return path;
    }

    /**
     * Saves the invoice, its sale and its item lines in one controller call. processVariables runs
     * on each detail first, and the details saved are the same objects held by itemsSelected. The
     * error toast is posted with runOnUiThread because connectAndPrint calls this from a worker
     * thread. With finishActivity true, a successful save returns RESULT_OK with dataChanged and
     * finishes.
     */
    private boolean facturarABasedeDatos(boolean finishActivity)
    {
        ArrayList<SaleItem> lista = new ArrayList<>();
        for (CustomGridCatalog.ViewItem viewItem : JaldelioSalesApp.itemsSelected)
        {
            viewItem.detail.processVariables();
            lista.add(viewItem.detail);
        }
        boolean sellResult = invoiceController.saveInvoice(mTheDosage, mTheSale,mTheInvoice,lista);

        if(!sellResult)
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HotUtils.showLongToast(DetailActivity.this, "Unexpected error in billing");
                }
            });
            return false;
        }

        if(finishActivity)
        {
            returnedIntent.putExtra("dataChanged", dataChanged);
            setResult(CatalogoItemsFragment.RESULT_OK, returnedIntent);
            finish();
        }
        return true;
    }

    /**
     * Works like facturarABasedeDatos but stores a sale with no invoice or dosage through
     * saveSale. On success it returns true without setting a result or finishing.
     */
    private boolean venderABaseDeDatos(boolean finishActivity)
    {
        ArrayList<SaleItem> lista = new ArrayList<>();
        for (CustomGridCatalog.ViewItem viewItem : JaldelioSalesApp.itemsSelected)
        {
            viewItem.detail.processVariables();
            lista.add(viewItem.detail);
        }
        boolean sellResult = invoiceController.saveSale(mTheSale,lista);

        if(!sellResult)
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HotUtils.showToast(DetailActivity.this, "Unexpected error in sale");
                }
            });
            return false;
        }

        return true;
    }

    /**
     * Runs on the AsyncTask background thread. The sale or invoice is stored before printing, so a
     * printer failure after that point leaves the record saved. A failed save returns false
     * without printing.
     */
    private boolean connectAndPrint(Connection conn,boolean invoiceOrSaleNote)
    {
        try
        {
            // The timer is restarted after the Zebra connection opens, so the logged time covers
            // the printing only.
            com.jaldelio.workcorpsales.utils.Timer counter = new com.jaldelio.workcorpsales.utils.Timer();
            if(invoiceOrSaleNote)
            {
                if(!facturarABasedeDatos(false))
                    return false;
            }
            else
            {
                if(!venderABaseDeDatos(false))
                    return false;
            }
            // The synchronization starts after the save and before printing, here on the worker
            // thread.
            if(mInvoiceController.countUnsyncElements()>0L && HotUtils.isConnected()){
                doSynchronization_under(null);
            }

            // The Zebra branch prints the three saved part images separately. Other printers
            // receive the single merged image through print().
            if (JaldelioSalesApp.isZebra())
            {
                conn.open();
                counter.restart();

                ZebraPrinter printer = JaldelioSalesApp.zebraPrinter;

                // One command block is written before parts 1 and 2, and a block with other SETFF
                // values is written before part 3.
                String configAndCutComands = "! UTILITIES\r\nIN-MILLIMETERS\r\nSETFF 0 0\r\nPRINT\r\n";
                conn.write(configAndCutComands.getBytes());
                printer.printImage(part1, 0, 0);
                printer.printImage(part2, 0, 0);

                configAndCutComands = "! UTILITIES\r\nIN-MILLIMETERS\r\nSETFF 10 10\r\nPRINT\r\n";
                conn.write(configAndCutComands.getBytes());
                printer.printImage(part3, 0, 0);

                Log.d("Tiempo de impresion",counter.showElapsedSeconds());
                Thread.sleep(100);
            }else{
                print();
            }
        }
        catch(Exception e)
        {
            // Any exception in the try marks the printer as disconnected and shows a toast from
            // the UI thread. Execution then falls through to return true, so onPostExecute opens
            // the delivery-note screen.
            e.printStackTrace();
            JaldelioSalesApp.setDisconnectedPrinter();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HotUtils.showLongToast(DetailActivity.this, getString(R.string.printer_disconnected));

                }
            });
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mViewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // A missing or empty item list ends the checkout at once with RESULT_NO_NEWS and
        // dataChanged true.
        if (JaldelioSalesApp.itemsSelected == null || JaldelioSalesApp.itemsSelected.size() <= 0) {
            returnedIntent.putExtra("dataChanged", true);
            setResult(CatalogoItemsFragment.RESULT_NO_NEWS, returnedIntent);
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Releases what this instance registered: the page listener, a broadcast receiver when one
        // was set, and the StarIoExtManager connection.
        mViewPager.removeOnPageChangeListener(pageChangeListener);

        if(broadcastReceiver!=null){
            unregisterReceiver(broadcastReceiver);
        }

        if(mStarIoExtManager != null)
        {
            mStarIoExtManager.disconnect(mConnectionCallback);
        }

        Log.i(TAG, "Disconnecting printer");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 refreshes the client data and the rows only when ClientCRUDActivity returns
        // RESULT_OK.
        if(requestCode == 1)
        {
            if(resultCode == ClientCRUDActivity.RESULT_OK)
            {
                updateClientData();
                poblateInvoiceDetail();
                Log.e("RNT","3");

            }

        }
        else if(requestCode == NewClientActivity.NewClientRequestCode)
        {
            if(resultCode == RESULT_OK)
            {
                // The new client's id arrives in NewClientRegisteredId. When no record matches,
                // the current selection stays.
                if(data != null && data.hasExtra("NewClientRegisteredId"))
                {
                    Client selected = mClientController.queryById(data.getIntExtra("NewClientRegisteredId",0));
                    if(selected != null)
                    {
                        JaldelioSalesApp.clienteSeleccionado = selected;
                        updateClientData();
                    }
                }
            }
        }
        else if(requestCode == PrintDeliveryNoteActivity.newPrintDeliveryRequestCode)
        {
            // Any result from the delivery-note screen, cancel included, closes this activity with
            // RESULT_OK and dataChanged.
            returnedIntent.putExtra("dataChanged", dataChanged);
            setResult(CatalogoItemsFragment.RESULT_OK, returnedIntent);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back on page 0 leaves the checkout with RESULT_NO_NEWS and the current dataChanged
        // value.
        if (mViewPager.getCurrentItem() == 0) {
            returnedIntent.putExtra("dataChanged", dataChanged);
            setResult(CatalogoItemsFragment.RESULT_NO_NEWS, returnedIntent);
            super.onBackPressed();
        } else {
            // Otherwise, select the previous step.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        else if(id== R.id.action_cancel_sale)
        {
            // Cancel clears the whole session in JaldelioSalesApp before leaving, and the caller
            // gets dataChanged true with RESULT_NO_NEWS.
            JaldelioSalesApp.clearSession();
            dataChanged = true;
            returnedIntent.putExtra("dataChanged", true);
            setResult(CatalogoItemsFragment.RESULT_NO_NEWS, returnedIntent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates one page per CustomPagerEnum value, in enum order, and wires that page's views into
     * the activity's fields. destroyItem only removes the view, so the fields keep pointing at a
     * removed page's views until that page is instantiated again.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;

        CustomPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            CustomPagerEnum customPagerEnum = CustomPagerEnum.values()[position];
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // The page is added to the pager before the lookups below, because they use the
            // activity's findViewById, which searches only views attached to the activity's
            // hierarchy.
            ViewGroup layout = (ViewGroup) inflater.inflate(customPagerEnum.getLayoutResId(), collection, false);
            collection.addView(layout);

            switch (position) {
                case 0:

                    autoCompleteClientIdentificator = (AutoCompleteTextView) findViewById(R.id.autoCompleteClientIdentificator);

                    autoCompleteClientIdentificator.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Every non-empty change queries clients by identificator and replaces
                            // the adapter, so the suggestions follow each keystroke.
                            if (editable != null && editable.toString().length() >= 1)
                            {
                                List<Client> listaConsulta = mClientController.queryByIdentificator(editable.toString(), 14L);
                                ArrayList<Client> arrayList = new ArrayList<Client>(listaConsulta.size());
                                arrayList.addAll(listaConsulta);
                                ClientAdapter adapter = new ClientAdapter(DetailActivity.this, R.layout.autocomplete_client_layout, arrayList, ClientAdapter.AdapterType.SHOW_ONLY_IDENTIFICATOR);
                                autoCompleteClientIdentificator.setAdapter(adapter);
                            }
                        }
                    });

                    autoCompleteClientIdentificator.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId)
                        {
                            // The first space-separated token of the chosen text is used as the
                            // identificator: "12345 ..." looks up "12345". An unknown value leaves
                            // the selection as it was but still hides the keyboard.
                            String id = autoCompleteClientIdentificator.getText().toString().split(" ")[0];

                            Client selected = mClientController.queryByIdentificator(id);
                            if(selected != null)
                            {
                                JaldelioSalesApp.clienteSeleccionado = selected;
                                updateClientData();
                            }
                            HotUtils.hideKeyboard(DetailActivity.this);
                        }
                    });


                    autoCompleteClientName = (AutoCompleteTextView) findViewById(R.id.autoCompleteClientName);

                    autoCompleteClientName.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if (editable != null && editable.toString().length() >= 1)
                            {
                                List<Client> listaConsulta = mClientController.queryByAll(editable.toString(), 14L);
                                ArrayList<Client> arrayList = new ArrayList<Client>(listaConsulta.size());
                                arrayList.addAll(listaConsulta);
                                ClientAdapter adapter = new ClientAdapter(DetailActivity.this, R.layout.autocomplete_client_layout, arrayList, ClientAdapter.AdapterType.SHOW_NAME_LASTNAME);
                                autoCompleteClientName.setAdapter(adapter);
                            }
                        }
                    });

                    autoCompleteClientName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId)
                        {
                            // Selection again reads the first token as an identificator, so it
                            // finds a client only when the text in the field begins with one. The
                            // keyboard is hidden only on a match.
                            String[] splitted = autoCompleteClientName.getText().toString().split(" ");

                            Client selected = mClientController.queryByIdentificator(splitted[0]);
                            if(selected != null)
                            {
                                JaldelioSalesApp.clienteSeleccionado = selected;
                                updateClientData();
                                HotUtils.hideKeyboard(DetailActivity.this);

                            }
                        }
                    });


                    mTextViewIdentificator = (TextView) findViewById(R.id.textview_identificator);
                    mTextViewClientName = (TextView) findViewById(R.id.textview_name);
                    mTextViewClientLastName = (TextView) findViewById(R.id.textview_lastname);
                    mTextViewPhones = (TextView) findViewById(R.id.textview_phones);

                    edtNit = (TextInputEditText)findViewById(R.id.edtNit);
                    edtBillingName = (TextInputEditText)findViewById(R.id.edtBillingName);
                    spnContacts = (AppCompatSpinner) findViewById(R.id.spnContacts);
                    inputContactName = (TextInputLayout)findViewById(R.id.inputContactName);
                    edtContactName = (TextInputEditText)findViewById(R.id.edtContactName);
                    scrollClientData = (ScrollView)findViewById(R.id.scrollClientData);
                    buttonNext = (Button) findViewById(R.id.buttonNext);
                    MaterialButton btnNewClient = (MaterialButton) findViewById(R.id.btnNewClient);

                    // Choosing the id-0 placeholder clears the contact-name input and shows it.
                    // Choosing a stored contact hides the input and copies the contact's name into
                    // it, so buttonNext sees that name.
                    spnContacts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {
                            try {
                                Contact contact = (Contact)spnContacts.getSelectedItem();
                                if(contact.getIdContact() == 0)//NUEVO CONTACTO
                                {
                                    edtContactName.setText("");
                                    inputContactName.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    inputContactName.setVisibility(View.GONE);
                                    edtContactName.setText(contact.getName());
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    btnNewClient.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DetailActivity.this, NewClientActivity.class);
                            startActivityForResult(intent, NewClientActivity.NewClientRequestCode);
                        }
                    });

                    // A contact name is required before leaving page 0. For the placeholder, the
                    // typed name and the client's identificator are set on the placeholder object
                    // itself, which is then saved locally. mTheContact reaches the sale through
                    // setSaleData. Any exception shows a generic toast and stays on page 0.
                    buttonNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(HotUtils.isNullOrEmpty(edtContactName.getText().toString())) {
                                HotUtils.showDialogOkButton(
                                        DetailActivity.this,
                                        getString(R.string.alert),
                                        getString(R.string.msg_client_contact_is_required),
                                        getString(R.string.ok),
                                        new ResultListener.OnResultListener() {
                                            @Override
                                            public void OnEvent(int codeResult, Object anotherData) {

                                            }
                                        });
                            } else {
                                try {
                                    mTheContact = (Contact)spnContacts.getSelectedItem();
                                    if(mTheContact.getIdContact() == 0)//NUEVO CONTACTO
                                    {
                                        mTheContact.setName(edtContactName.getText().toString());
                                        mTheContact.setIdentificator(JaldelioSalesApp.clienteSeleccionado.getIdentificator());
                                        contactController.createContactAsLocal(mTheContact);
                                    }

                                    mViewPager.setCurrentItem(1);
                                }
                                catch (Exception ex) {
                                    ex.printStackTrace();
                                    HotUtils.showToast(DetailActivity.this, getString(R.string.unexpected_error));
                                }
                            }

                        }
                    });

                    // Fills the new page from any client selected before it was built.
                    updateClientData();
                    break;
                // The total views are found before refreshTotal, which needs them.
                // gridViewScrolling is found after it, so that first refreshTotal skips the grid
                // and poblateGrid builds it. The cash check then restores the cash and change
                // lines from earlier values.
                case 1:
                    textViewTotalDetail = (TextView)findViewById(R.id.textViewTotalDetail);
                    textViewSubTotalDetail = (TextView)findViewById(R.id.textViewSubTotalDetail);
                    btn_discount = (Button) findViewById(R.id.btn_discount);
                    refreshTotal();
                    gridViewScrolling = (GridView)findViewById(R.id.gridViewScrolling);
                    poblateGrid(JaldelioSalesApp.itemsSelected);

                    verifyAndUpdate();
                    refreshChangeCash();

                    findViewById(R.id.buttonSetCash).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDialogTypeSale();
                        }
                    });
                    btn_discount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dialog.show returns at once, so this notify runs before any discount
                            // is applied.
                            showDialogDiscount();
                            catalogGrid.notifyDataSetChanged();
                        }
                    });

                    break;
                // Gives generateImages and showInvoiceInMainLayout their views, and fills the rows
                // from the current items.
                case 2:
                    progressBarLoadImage = (ProgressBar)findViewById(R.id.progressBarSubsampling);
                    detailLayout = (LinearLayout) findViewById(R.id.gridViewInvoiceDetail);
                    poblateInvoiceDetail();
                    Log.e("RNT", "4");
                    break;
            }

            // Set once any page is built. onPageSelected skips its page-1 checks until then.
            initialize=true;
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            // Three pages, one per enum value.
            return CustomPagerEnum.values().length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key object, so identity decides the
            // match.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CustomPagerEnum customPagerEnum = CustomPagerEnum.values()[position];
            return mContext.getString(customPagerEnum.getTitleResId());
        }
    }

    private ViewPager mViewPager;

    /**
     * The declaration order fixes page positions 0, 1 and 2, which onPageSelected, onBackPressed
     * and the position switch rely on. Detalle and Factura share one title.
     */
    public enum CustomPagerEnum {

        Clientes(R.string.title_clients, R.layout.act_detail_client),
        Detalle(R.string.title_activity_detail_tabbed, R.layout.act_detail_includer),
        Factura(R.string.title_activity_detail_tabbed, R.layout.act_detail_saleinvoice_print);


        private int mTitleResId;
        private int mLayoutResId;

        CustomPagerEnum(int titleResId, int layoutResId) {
            mTitleResId = titleResId;
            mLayoutResId = layoutResId;
        }

        public int getTitleResId() {
            return mTitleResId;
        }

        public int getLayoutResId() {
            return mLayoutResId;
        }

    }

    /**
     * Checks each page change. Page 1 resolves the client typed on page 0 against the database,
     * sometimes through dialogs. Page 2 requires accepted cash and at least one item, then renders
     * the receipt. previousPage records the last page accepted.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 1) {
                // Moving from page 2 back to page 1 jumps straight to page 0. The client checks
                // below still run for this call.
                if (previousPage == 2)
                    mViewPager.setCurrentItem(0);

                if (!initialize)
                    return;
                refreshTotal();
                // Errors on both client fields are cleared before the fields are checked again.
                autoCompleteClientIdentificator.setError(null);
                autoCompleteClientName.setError(null);

                if (JaldelioSalesApp.clienteSeleccionado != null) {
                    String identificador = JaldelioSalesApp.clienteSeleccionado.getIdentificator();

                    //region se verifica que cumpla con los datos obligatorios
                    if (JaldelioSalesApp.clienteSeleccionado.getIdentificator().equals(autoCompleteClientIdentificator.getText().toString())) {
                        // Same identificator but a different name. Identificators 0, 1 and 2
                        // switch to the stored client with identificator "0". Any other asks
                        // whether to save the typed identificator and name with
                        // saveClientOverriding.
                        if (!JaldelioSalesApp.clienteSeleccionado.getName().equals(autoCompleteClientName.getText().toString())) {
                            //verificar si es un identificador no editable
                            if (identificador.equals("0") || identificador.equals("1") || identificador.equals("2")) {
                                setSaleClienteParticular();
                            } else {
                                //mostrar dialogo si existe ese caso
                                HotUtils.showDialogOkCancelButton(DetailActivity.this,
                                        getString(R.string.ok), getString(R.string.cancel),
                                        getString(android.R.string.dialog_alert_title), getString(R.string.not_equal_register_client_verification),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // On OK the typed pair is saved and loaded back as
                                                // the selected client. A failed save shows a toast
                                                // and returns to page 0, as Cancel does.
                                                boolean res = mClientController.saveClientOverriding(autoCompleteClientIdentificator.getText().toString(), autoCompleteClientName.getText().toString());
                                                if (res) {
                                                    JaldelioSalesApp.clienteSeleccionado = mClientController.queryByIdentificator(autoCompleteClientIdentificator.getText().toString());
                                                    updateClientData();
                                                } else {
                                                    HotUtils.showToast(DetailActivity.this, "Error..");
                                                    mViewPager.setCurrentItem(0);
                                                }
                                                dialog.dismiss();
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mViewPager.setCurrentItem(0);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                    } else {
                        try {
                            // A different identificator that parses to a number above 2 asks
                            // whether to save the typed pair. A value of 2 or below, or text that
                            // is not a number, falls back to client "0" after a warning. Example:
                            // "845" asks, while "1" and "abc" fall back.
                            Long identificadorTexto = Long.parseLong(autoCompleteClientIdentificator.getText().toString());
                            if (identificadorTexto > 2) {
                                HotUtils.showDialogOkCancelButton(DetailActivity.this,
                                        getString(R.string.ok), getString(R.string.cancel),
                                        getString(android.R.string.dialog_alert_title), getString(R.string.not_equal_register_client_identificator_with_previous_identificator),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                boolean res = mClientController.saveClientOverriding(autoCompleteClientIdentificator.getText().toString(), autoCompleteClientName.getText().toString());
                                                if (res) {
                                                    JaldelioSalesApp.clienteSeleccionado = mClientController.queryByIdentificator(autoCompleteClientIdentificator.getText().toString());
                                                    updateClientData();
                                                } else {
                                                    HotUtils.showToast(DetailActivity.this, "Error..");
                                                    mViewPager.setCurrentItem(0);
                                                }
                                                dialog.dismiss();
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mViewPager.setCurrentItem(0);
                                        dialog.dismiss();
                                    }
                                });

                            } else {
                                HotUtils.showLongToast(DetailActivity.this, getString(R.string.no_editable_identificator_less_equal_than_two));
                                setSaleClienteParticular();
                            }
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                            HotUtils.showLongToast(DetailActivity.this, getString(R.string.no_editable_identificator_less_equal_than_two));
                            setSaleClienteParticular();
                        }
                    }

                    //fin region
                }
                else
                {

                    // No client is selected, so both fields must be filled. An identificator that
                    // does not parse returns to page 0 with a warning.
                    if (!HotUtils.isNullOrEmpty(autoCompleteClientIdentificator.getText().toString())
                            && !HotUtils.isNullOrEmpty(autoCompleteClientName.getText().toString()))
                    {
                        Long identificador;
                        try
                        {
                            identificador = Long.parseLong(autoCompleteClientIdentificator.getText().toString());
                        }
                        catch (NumberFormatException ex)
                        {
                            HotUtils.showLongToast(DetailActivity.this, getString(R.string.identificator_warning));
                            mViewPager.setCurrentItem(0);
                            return;
                        }

                        // Above 2, the trimmed identificator is looked up. A stored client becomes
                        // the selection. An unknown one asks whether to register the typed pair,
                        // and Cancel selects client "0" and returns to page 0. At 2 or below,
                        // client "0" is selected and page 0 shown.
                        if (identificador > 2)
                        {
                            Client c = mClientController.queryByIdentificator(autoCompleteClientIdentificator.getText().toString().trim());
                            if (c == null) {
                                HotUtils.showDialogOkCancelButton(DetailActivity.this,
                                        getString(R.string.ok), getString(R.string.cancel),
                                        getString(android.R.string.dialog_alert_title), getString(R.string.not_registered_register_client_verification),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                boolean res = mClientController.saveClientOverriding(autoCompleteClientIdentificator.getText().toString(), autoCompleteClientName.getText().toString());
                                                if (res) {
                                                    JaldelioSalesApp.clienteSeleccionado = mClientController.queryByIdentificator(autoCompleteClientIdentificator.getText().toString());
                                                    updateClientData();
                                                } else {
                                                    HotUtils.showToast(DetailActivity.this, "Error..");
                                                    mViewPager.setCurrentItem(0);
                                                }
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setSaleClienteParticular();
                                        mViewPager.setCurrentItem(0);
                                    }
                                });
                            } else {
                                JaldelioSalesApp.clienteSeleccionado = c;
                                updateClientData();
                            }
                        }
                        else
                        {
                            setSaleClienteParticular();//cliente particular
                            mViewPager.setCurrentItem(0);
                        }
                    }
                    else
                    {
                        boolean noClientForInvoice = false;
                        if(noClientForInvoice)
                        {
                            return;
                        }
                        else
                        {
                            //TODO: revisar si esta validación es la que se necesita
                            setSaleClienteParticular();//cliente particular
                            HotUtils.showLongToast(DetailActivity.this, getString(R.string.no_identification_selected_warning));
                        }
                    }

                }
            }

            if(position==1 && previousPage==2)
                mViewPager.setCurrentItem(0);
            if(position == 2)
            {
                // The receipt page needs cash that covers the total and at least one item.
                // Otherwise the user is sent back to the detail page. allFinished is set only by
                // verifyAndUpdate.
                if(!allFinished || JaldelioSalesApp.itemsSelected.size()==0) {
                    mViewPager.setCurrentItem(1);
                    HotUtils.showToast(DetailActivity.this,getString(R.string.validation_cash_should_exists));
                    return;
                } else {
                    // setSaleData runs before checkConnectionsAndAvailability, which renders the
                    // receipt from mTheSale and wires the buttons.
                    setSaleData();
                    checkConnectionsAndAvailability();
                }
            }
            Log.d("Pagina seleccionada","PAGINA "+ position);
            // A rejected move to page 2 returns before this line, so previousPage keeps the page
            // held before that attempt.
            previousPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private boolean initialize = false;

    private int previousPage = 0;

    /**
     * Selects the client stored with identificator "0" and writes its identificator and name into
     * both search fields. It assumes that client exists and that page 0 is inflated. Setting the
     * text also fires the fields' watchers, which query suggestions.
     */
    void setSaleClienteParticular()
    {
        JaldelioSalesApp.clienteSeleccionado = mClientController.queryByIdentificator("0");//cliente particular
        autoCompleteClientIdentificator.setText(JaldelioSalesApp.clienteSeleccionado.getIdentificator());
        autoCompleteClientName.setText(JaldelioSalesApp.clienteSeleccionado.getName());
    }

    /**
     * The type is stored before the page change, because the smooth move to page 2 triggers
     * onPageSelected, which builds the receipt for that type. Both hide and dismiss close the
     * dialog.
     */
    private void dialogSetInvoiceOrSale(boolean invoiceOrSale)
    {
        if (!invoiceOrSale)
            typeTransaction = TYPE_TRANSACTION_SALE_NOTE;
        else
            typeTransaction = TYPE_TRANSACTION_INVOICE;

        mViewPager.setCurrentItem(2,true);
        dialogChooseSaleMethod.hide();
        dialogChooseSaleMethod.dismiss();
    }

    private void showDialogInvoiceOrSaleNote(){
        dialogChooseSaleMethod.show();
    }
    /**
     * The subtotal label is refreshed before the entry is cleared, because clearing fires the
     * TextWatcher, which parses that label. With an empty entry the preview shows the full
     * subtotal, so 120.00 gives a preview of 120.00.
     */
    private void showDialogDiscount(){
        txt_subtotal_discount.setText(""+JaldelioSalesApp.getTotal());
        edit_discount.setText("");
        dialogChooseDiscountMethod.show();
    }
    private void showDialogTypeSale() {
        dialogTypeSale.show();
    }

    RequestQueue requestQueue;
    /**
     * Collects the local sync dates, the unsynced clients, invoices and sales into one
     * SynchronizationDataObject. It posts them to baseUrl + "/synchronized" with the user's name,
     * password and IMEI. resultListener, when given, gets "Ok" or "No ok". Only success stores the
     * response and updates the counter.
     */
    public void doSynchronization_under(ResultListener.OnResultListener resultListener)
    {
        // canConnectToServer acts as a single-flight latch. Concurrent calls return at once while a
        // request is pending, and every listener below resets it.
        if(!canConnectToServer)
            return;
        else
            canConnectToServer = false;
        // Offline, a toast is shown and nothing is sent.
        if(!HotUtils.isConnected()){
            HotUtils.showComplexToast(DetailActivity.this, getString(android.R.string.dialog_alert_title), getString(R.string.no_internet_connection), R.drawable.ic_portable_wifi_off_black_24dp);
            return;
        }

        final SynchronizationDataObject synchronizationDataObject = new SynchronizationDataObject();
        final List<ClientSyncDate> clientSyncDates = clientController.querySynchronized();
        List<ItemSyncDate> itemSyncDates = itemController.queryItemsSynchronized();

        ClientsSync clientsSync = new ClientsSync();
        ItemsSync itemsSync = new ItemsSync();
        // ids and fechas are parallel lists: entry i of each belongs to the same client, and
        // likewise for items.
        for(ClientSyncDate clientSync : clientSyncDates)
        {
            clientsSync.ids.add(clientSync.identificator);
            clientsSync.fechas.add(clientSync.modificationDate);
        }

        for(ItemSyncDate itemSync : itemSyncDates)
        {
            itemsSync.ids.add(itemSync.itemCode);
            itemsSync.fechas.add(itemSync.modificationDate);
        }

        synchronizationDataObject.idClientsSync = clientsSync;
        synchronizationDataObject.idItemsSync = itemsSync;
        synchronizationDataObject.clients = clientController.queryNoSynchronized();
        synchronizationDataObject.clientsModified = clientController.queryClientsModifiedButSynchronized();

        synchronizationDataObject.dataInvoices = new ArrayList<>();
        synchronizationDataObject.dataSales = new ArrayList<>();

        // Each unsynced invoice is refreshed first, so its invoice and dosage are loaded before
        // the dosage key is read.
        List<Sale> facturasNoSincronizadas = mInvoiceController.queryNoSyncInvoices();
        for(Sale inv : facturasNoSincronizadas)
        {
            InvoiceData data = new InvoiceData();

            mInvoiceController.refreshInvoicesSaleDosage(inv);

            data.invoice = inv.getInvoice();
            data.sale = inv;
            data.dosageKey = inv.getInvoice().getDosage().getDosageKey();
            data.saleItemDatas = new ArrayList<>();
            // A sale with no client is sent with identificator "0", and one with no contact is
            // sent with contact id 0 and an empty name. Otherwise the client identificator and the
            // contact's server id are looked up.
            if(data.sale.getClient() == null){
                data.identificator = "0";
            }else{
                data.identificator = clientController.queryIdentificatorById(data.sale.getClient().getIdClient());
            }
            if(data.sale.getContact() == null){
                data.idContact = 0L;
                data.contactName = "";
            }else{
                Contact contact = contactController.getById(data.sale.getContact().getIdContact());
                data.idContact = contact.getIdContactServer();
                data.contactName = contact.getName();
            }
            List<SaleItem> items = mInvoiceController.obtainSaleItems(data.sale);
            for(SaleItem saleItem : items) {
                SaleItemData saleItemData = new SaleItemData();
                // Each line is sent with its item code, price, quantity and cost price.
                saleItemData.itemCode = mInvoiceController.obtainItemCode(saleItem.getItem().getIdItem());
                saleItemData.price = saleItem.getPrice();
                saleItemData.quantity = saleItem.getQuantity();
                saleItemData.costPrice = saleItem.getCostPrice();
                data.saleItemDatas.add(saleItemData);
            }
            synchronizationDataObject.dataInvoices.add(data);
        }

        // Sale notes take the same shape as invoices but carry no invoice or dosage key.
        List<Sale> ventasNoSincronizadas = mInvoiceController.queryNoSyncSales();
        for(Sale sale : ventasNoSincronizadas)
        {
            SaleData data = new SaleData();
            data.sale = sale;
            data.saleItemDatas = new ArrayList<>();
            if(data.sale.getClient() == null){
                data.identificator = "0";
            }else{
                data.identificator = clientController.queryIdentificatorById(sale.getClient().getIdClient());
            }
            if(data.sale.getContact() == null){
                data.idContact = 0L;
                data.contactName = "";
            }else{

                Contact contact = contactController.getById(data.sale.getContact().getIdContact());
                data.idContact = contact.getIdContactServer();
                data.contactName = contact.getName();
            }
            List<SaleItem> items = mInvoiceController.obtainSaleItems(data.sale);
            for(SaleItem saleItem : items) {
                SaleItemData saleItemData = new SaleItemData();
                saleItemData.itemCode = mInvoiceController.obtainItemCode(saleItem.getItem().getIdItem());
                saleItemData.price = saleItem.getPrice();
                saleItemData.quantity = saleItem.getQuantity();
                saleItemData.costPrice = saleItem.getCostPrice();
                data.saleItemDatas.add(saleItemData);
            }
            synchronizationDataObject.dataSales.add(data);
        }
       WSSynchronization request = new WSSynchronization(JaldelioSalesApp.user.getUsername(), JaldelioSalesApp.user.getInsecurePassword(), JaldelioSalesApp.user.getImei(),
               JaldelioSalesApp.baseUrl + "/synchronized", synchronizationDataObject);
       // The success listener stores the response first, then notifies resultListener, updates the
       // counter and sets canConnectToServer back to true.
       request.doSynchronization(new WSSynchronization.OnSynchronizationOkListener() {

           @Override
           public void onEvent(SynchronizationResponse response) {
               processSynchronizationResponse(response, synchronizationDataObject);
               if(resultListener != null)
                   resultListener.OnEvent(0,"Ok");
               updateUnsyncElements();
               canConnectToServer = true;
           }
       }, new WSSynchronization.OnSynchronizationIncorrectListener() {
           @Override
           public void onEvent(String incorrectProblem) {
               canConnectToServer = true;
               if(resultListener != null)
                   resultListener.OnEvent(0,"No ok");

           }
       }, new WSSynchronization.OnSynchronizationErrorListener() {
           @Override
           public void onEvent(String errorProblem) {
               canConnectToServer = true;
               if(resultListener != null)
                   resultListener.OnEvent(0,"No ok");

           }
       });
    }
    /**
     * Hands both the response and the data that was sent to JaldelioSalesApp.saveDataSynchronized.
     */
    private void processSynchronizationResponse(SynchronizationResponse response,SynchronizationDataObject sentData)
    {
        JaldelioSalesApp.getJaldelioSalesApp().saveDataSynchronized(response,sentData);
    }

    /**
     * Shows the number of unsynced records on MainActivity's static label, or hides the label at
     * zero. It needs that label to be set.
     */
    void updateUnsyncElements(){
        long cantidad = mInvoiceController.countUnsyncElements();
        if(cantidad>0L)
        {
            MainActivity.txt_syncronizacion.setVisibility(View.VISIBLE);
            MainActivity.txt_syncronizacion.setText(String.valueOf(cantidad));
        }
        else{
            MainActivity.txt_syncronizacion.setVisibility(View.GONE);
        }
    }

}
