/*
 * Shows a stored sale again as a sale note or an invoice receipt, and can send it to a connected
 * printer. onCreate reads the sale, invoice and item list from the intent extras and fills the
 * item rows and the header and footer views. Once layout has run, it captures three view regions
 * as bitmaps, saves each one as a JPEG, stacks them into one image and shows that image in a
 * zoomable preview. When a printer is connected, the print button starts a background task that
 * prints the three part files on a Zebra printer, or sends the merged bitmap as raster data
 * through the Star manager opened in onCreate. The task then returns RESULT_OK and closes the
 * screen. The capture fields are written by the posted runnable and read by the print path, so
 * printing relies on that capture having run first.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.starmicronics.starioextension.ConnectionCallback;
import com.starmicronics.starioextension.StarIoExt;
import com.starmicronics.starioextension.StarIoExtManager;
import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.controller.controllers.DosageController;
import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController;
import com.jaldelio.workcorpsales.model.modelclasses.Dosage;
import com.jaldelio.workcorpsales.model.modelclasses.Invoice;
import com.jaldelio.workcorpsales.model.modelclasses.Sale;
import com.jaldelio.workcorpsales.model.modelclasses.SaleItem;
import com.jaldelio.workcorpsales.utils.HotUtils;
import com.jaldelio.workcorpsales.utils.NumberToLiteral;
import com.jaldelio.workcorpsales.utils.Timer;
import com.jaldelio.workcorpsales.utils.observerpattern.ResultListener;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import starprntsdk.Communication;
import starprntsdk.ModelCapability;
import starprntsdk.PrinterSettingManager;
import starprntsdk.PrinterSettings;
import starprntsdk.functions.PrinterFunctions;

public class ReprintActivity extends AppCompatActivity {

    /**
     * Side length in pixels of the square QR bitmap built by encodeAsBitmap, so 500 gives 500 x
     * 500 = 250000 pixels.
     */
    public static final int SIZE_QR = 500;
    static {
        // Loads the native library that the photofilters Filter used in print() needs; it runs
        // once, when the class is first loaded.
        System.loadLibrary("NativeImageProcessor");
    }
    private static final String TAG = ReprintActivity.class.getSimpleName();
    private static final int TYPE_TRANSACTION_SALE_NOTE = 0, TYPE_TRANSACTION_INVOICE = 1;
    /**
     * ARGB colours (opaque white and opaque black) that encodeAsBitmap writes for unset and set QR
     * modules.
     */
    public static int                                                       white  = 0xFFFFFFFF;
    public static int                                                       black  = 0xFF000000;
    public InvoiceController invoiceController;
    @Inject
    public ParameterController mParameterController;
    @Inject
    DosageController dosageController;
    ProgressDialog progressDialog;
    Button buttonPrint, buttonSell;
    SharedPreferences preferences;
    ProgressBar progressBarLoadImage;
    /**
     * Filled by printPart (parts 0, 1 and 2) and by the stacking step in onCreate; bitmapTotal is
     * what the Star path rasterises.
     */
    Bitmap bitmap1, bitmap2, bitmap3, bitmapTotal;
    LinearLayout detailLayout;
    /**
     * File paths of the saved captures; the Zebra path prints part1 to part3, and partTotal feeds
     * the preview.
     */
    String part1, part2, part3, partTotal;
    private Sale mTheSale;
    private Invoice mTheInvoice;
    private Dosage mTheDosage;
    private Intent returnedIntent;
    private int typeTransaction = TYPE_TRANSACTION_SALE_NOTE;
    private boolean dataChanged = false;
    RequestQueue requestQueue;
    List<SaleItem> listSalesItem;
    private StarIoExtManager mStarIoExtManager;
    /**
     * Maps each Communication result to a text that is only logged; no dialog or toast reports the
     * outcome to the user.
     */
    private final Communication.SendCallback mCallback = (result, communicateResult) -> {
        String msg;
        switch (communicateResult) {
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
            default:
                msg = "Unknown error";
                break;
        }
        Log.i("NEW WAY", msg);
    };
    private ResultListener.OnResultListener onChangeDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reprint);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        progressBarLoadImage = (ProgressBar) findViewById(R.id.progressBarSubsamplingReprint);
        buttonPrint = (Button) findViewById(R.id.imprimirReprint);
        returnedIntent = new Intent();
        findViewById(R.id.detailToGridLayoutReprint).setVisibility(View.VISIBLE);
        findViewById(R.id.imageViewSubsamplingReprint).setVisibility(View.VISIBLE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait_printer));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        mTheSale = new Sale();
        mTheInvoice = new Invoice();
        // The intent must carry a "type" extra, because equals is called on it below; "0" selects
        // the sale-note layout and any other value selects the invoice layout.
        String typeTransaccion = getIntent().getExtras().getString("type");
        Bundle objetoEnviado = getIntent().getExtras();
        mTheSale = (Sale) objetoEnviado.getSerializable("sale");
        mTheInvoice = (Invoice) objetoEnviado.getSerializable("invoice");
        listSalesItem = (List<SaleItem>) objetoEnviado.getSerializable("list");
        // Builds the item rows before either header method runs, so the detail region is complete
        // when the posted capture renders it.
        poblateInvoiceOrSaleDetail();
        if (typeTransaccion.equals("0")) {
            getSaleNote(mTheSale, mTheInvoice);
        } else {
            getInvoice(mTheSale, mTheInvoice);
        }
        // The printer state is checked once here to decide whether the print button appears at
        // all; doInBackground checks it again because the connection can drop while the screen is
        // open.
        if (JaldelioSalesApp.isPrinterConnected()) {
            HotUtils.showComplexToast(this, getString(R.string.connected_printer), "Impresora Conectada", R.drawable.ic_print_black_24dp);
            buttonPrint.setVisibility(View.VISIBLE);
            buttonPrint.setText(getString(R.string.print_bill));
            buttonPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled at once so a second tap cannot start a second print task; the
                    // button is not re-enabled, because the activity finishes when the task ends.
                    buttonPrint.setEnabled(false);
                    AsyncTask task = new AsyncTask() {
                        @Override
                        protected void onPreExecute() {
                            progressDialog.show();
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            if (progressDialog != null) {
                                progressDialog.hide();
                                progressDialog.dismiss();
                            }
                            returnedIntent.putExtra("dataChanged", dataChanged);
                            // The caller always gets dataChanged, which this screen never sets to true.
                            setResult(RESULT_OK, returnedIntent);
                            finish();
                        }

                        @Override
                        protected Object doInBackground(Object[] params) {
                            if (JaldelioSalesApp.isPrinterConnected()) {
                                // On the Star path this connection argument goes unused, and
                                // print() talks to mStarIoExtManager instead.
                                connectAndPrint(JaldelioSalesApp.bluetoothConnection, true);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HotUtils.showToast(ReprintActivity.this, getString(R.string.not_found_printer));
                                    }
                                });
                            }
                            return null;
                        }
                    };
                    task.execute();
                }
            });
        } else {
            buttonPrint.setVisibility(View.GONE);
            HotUtils.showComplexToast(this, getString(R.string.not_found_printer), "Impresora no configurada o no encontrada", R.drawable.ic_print_black_24dp);
        }
        // Render the laid-out receipt parts to images once the layout has been measured
        detailLayout.post(new Runnable() {
            @Override
            public void run() {
                // Indices 0, 1 and 2 store bitmap1, bitmap2 and bitmap3 and write screen0.jpeg to
                // screen2.jpeg; all three must exist before the merge below.
                part1 = printPart(findViewById(R.id.invoiceLayoutPart1Reprint), 0);
                part2 = printPart(findViewById(R.id.detailToGridLayoutReprint), 1);
                part3 = printPart(findViewById(R.id.invoiceLayoutPart2Reprint), 2);
                // Stacking is done in two steps: header over detail, then that result over the
                // footer, which gives one image whose height is the sum of the three heights.
                bitmapTotal = mergeBitmaps(bitmap1, bitmap2);
                bitmapTotal = mergeBitmaps(bitmapTotal, bitmap3);
                String pathx = getFilesDir() + File.separator + "facturas" + File.separator + "screenTotal.jpeg";
                partTotal = pathx;
                HotUtils.saveImage(bitmapTotal, pathx);
                // The laid-out views are hidden once captured, so afterwards only the image
                // preview shows the receipt.
                findViewById(R.id.invoiceToPrintReprint).setVisibility(View.GONE);
                findViewById(R.id.detailToGridLayoutReprint).setVisibility(View.GONE);
                showInvoiceInMainLayout();
            }
        });
        // The Star manager is created only for non-Zebra printers; if no settings are stored,
        // mStarIoExtManager stays null and only a toast is shown.
        if (!JaldelioSalesApp.isZebra()) {
            PrinterSettingManager settingManager = new PrinterSettingManager(this);
            PrinterSettings settings = settingManager.getPrinterSettings();
            if (settings != null) {
                mStarIoExtManager = new StarIoExtManager(StarIoExtManager.Type.Standard, settings.getPortName(),
                        settings.getPortSettings(), 10000, this);
                mStarIoExtManager.setCashDrawerOpenActiveHigh(settings.getCashDrawerOpenActiveHigh());
                // Opens the port that print() sends to; until then getPort() is null.
                mStarIoExtManager.connect(new ConnectionCallback() {
                    @Override
                    public void onConnected(boolean result, int resultCode) {
                    }

                    @Override
                    public void onDisconnected() {
                    }
                });
            } else {
                HotUtils.showComplexToast(this, getString(R.string.not_found_printer), "Impresora no configurada o no encontrada", R.drawable.ic_print_black_24dp);
            }
        }
    }

    /**
     * Rebuilds the item rows from listSalesItem; it returns quietly if the layout has no row
     * container, and a null list would throw in the loop.
     */
    private void poblateInvoiceOrSaleDetail() {
        if (detailLayout == null) {
            detailLayout = (LinearLayout) findViewById(R.id.gridViewInvoiceDetailReprint);
        }
        if (detailLayout == null) {
            return;
        }
        // Clearing first means a repeat call replaces the rows instead of appending a second copy.
        detailLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view;
        String q;
        for (SaleItem saleItem : listSalesItem) {
            view = inflater.inflate(R.layout.act_detail_printers_productdetail, detailLayout, false);
            // toPlainString keeps the quantity free of exponent notation; for example, a
            // BigDecimal of 1E+1 prints as "10".
            q = saleItem.getQuantity().toPlainString();
            ((TextView) view.findViewById(R.id.productDetailQuantity)).setText(q);
            ((TextView) view.findViewById(R.id.productDetailDescription)).setText(HotUtils.subString(saleItem.getItem().getName(), 1000));
            ((TextView) view.findViewById(R.id.productDetailSubtotal)).setText(HotUtils.formatNumber(saleItem.getSubtotal()));
            ((TextView) view.findViewById(R.id.productDetailPrice)).setText(HotUtils.formatNumber(saleItem.getPrice()));
            detailLayout.addView(view);
        }
    }

    /**
     * Fills the shared receipt layout as a sale note: fiscal views such as the tax ID, number,
     * authorization, control code, tax lines and QR are hidden, and the client comes from the Sale
     * rather than the Invoice.
     */
    protected void getSaleNote(Sale sale, Invoice invoice) {
        findViewById(R.id.invoiceICEReprint).setVisibility(View.GONE);
        findViewById(R.id.invoiceTotalIVAReprint).setVisibility(View.GONE);
        findViewById(R.id.invoiceICETextReprint).setVisibility(View.GONE);
        findViewById(R.id.invoiceTotalIVATextReprint).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.invoiceBusinessReprint)).setText(invoice.getCompanyName());
        ((TextView) findViewById(R.id.invoiceBranchOfficeReprint)).setText(invoice.getBranchOffice());
        ((TextView) findViewById(R.id.invoiceAddressReprint)).setText(invoice.getBranchOfficeAddress());
        ((TextView) findViewById(R.id.invoicePhonesReprint)).setText("Telefono: " + invoice.getPhones());
        ((TextView) findViewById(R.id.invoiceCityReprint)).setText(invoice.getBranchOfficeCity());
        ((TextView) findViewById(R.id.invoiceInvoiceTypeReprint)).setText("NOTA DE\nVENTA");
        findViewById(R.id.invoiceNITReprint).setVisibility(View.GONE);
        findViewById(R.id.invoiceNumberReprint).setVisibility(View.GONE);
        findViewById(R.id.invoiceAuthorizationReprint).setVisibility(View.GONE);
        // The currency word for the amount in words comes from shared preferences, with a resource
        // default when none is saved; the total is passed as a plain decimal string.
        NumberToLiteral numero = new NumberToLiteral(preferences.getString(getString(R.string.sharedpreferences_money_literal), getString(R.string.sharedpreferences_money_literal_default)));
        ((TextView) findViewById(R.id.invoiceTotalLiteralReprint)).setText("Son: " + numero.Convertir(sale.getTotal().toPlainString(), true));
        findViewById(R.id.invoiceEconomicActivityReprint).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.invoiceDateReprint)).setText("Fecha: " + HotUtils.formatOnlyDate(sale.getDateSale()));
        ((TextView) findViewById(R.id.invoiceHourReprint)).setText("Hora: " + HotUtils.formatOnlyHour(sale.getDateSale()));
        ((TextView) findViewById(R.id.invoiceClientNameReprint)).setText("Nombre: " + sale.getClient().getName());
        ((TextView) findViewById(R.id.invoiceClientNitReprint)).setText("NIT/CI: " + sale.getClient().getIdentificator());
        ((TextView) findViewById(R.id.invoiceTotalReprint)).setText(HotUtils.formatNumberMoney(sale.getTotal()));
        ((TextView) findViewById(R.id.invoiceCashReprint)).setText(HotUtils.formatNumberMoney(sale.getCash()));
        ((TextView) findViewById(R.id.invoiceChangeReprint)).setText(HotUtils.formatNumberMoney(sale.getCash().subtract(sale.getTotal())));
        findViewById(R.id.invoiceControlCodeReprint).setVisibility(View.GONE);
        findViewById(R.id.invoiceEmissionDeadlineReprint).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.invoiceFooterLastReprint)).setText("Cajero: " + JaldelioSalesApp.user.getUsername());
        findViewById(R.id.invoiceFooterSecondReprint).setVisibility(View.GONE);
        findViewById(R.id.invoiceLineSeparatorReprint).setVisibility(View.GONE);
        findViewById(R.id.imageQrReprint).setVisibility(View.GONE);
        findViewById(R.id.invoiceFooterFirstReprint).setVisibility(View.GONE);
        findViewById(R.id.invoiceFooterSecondReprint).setVisibility(View.GONE);
        findViewById(R.id.imageQrReprint).setVisibility(View.GONE);
        findViewById(R.id.invoiceLineSeparator4Reprint).setVisibility(View.GONE);
    }

    /**
     * Fills the same layout as an invoice and sets every fiscal view visible again; the dosage
     * supplies the authorization, activity, deadline and legend, and the client comes from the
     * Invoice.
     */
    protected void getInvoice(Sale sale, Invoice invoice) {
        findViewById(R.id.imageQrReprint).setVisibility(View.VISIBLE);
        findViewById(R.id.invoiceFooterFirstReprint).setVisibility(View.VISIBLE);
        findViewById(R.id.invoiceFooterSecondReprint).setVisibility(View.VISIBLE);
        findViewById(R.id.imageQrReprint).setVisibility(View.VISIBLE);
        findViewById(R.id.invoiceICEReprint).setVisibility(View.VISIBLE);
        findViewById(R.id.invoiceTotalIVAReprint).setVisibility(View.VISIBLE);
        findViewById(R.id.invoiceICETextReprint).setVisibility(View.VISIBLE);
        findViewById(R.id.invoiceTotalIVATextReprint).setVisibility(View.VISIBLE);
        findViewById(R.id.invoiceLineSeparator4Reprint).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.invoiceBusinessReprint)).setText(invoice.getCompanyName());
        ((TextView) findViewById(R.id.invoiceBranchOfficeReprint)).setText(invoice.getBranchOffice());
        ((TextView) findViewById(R.id.invoiceAddressReprint)).setText(invoice.getBranchOfficeAddress());
        ((TextView) findViewById(R.id.invoicePhonesReprint)).setText(getString(R.string.telephone_shortened) + invoice.getPhones());
        ((TextView) findViewById(R.id.invoiceCityReprint)).setText(invoice.getBranchOfficeCity());
        ((TextView) findViewById(R.id.invoiceInvoiceTypeReprint)).setText("FACTURA\nORIGINAL");
        ((TextView) findViewById(R.id.invoiceNITReprint)).setText(getString(R.string.nit_shortened) + invoice.getNitCompany());
        ((TextView) findViewById(R.id.invoiceNumberReprint)).setText(getString(R.string.invoice_number_shortened) + invoice.getInvoiceNumber());
        ((TextView) findViewById(R.id.invoiceAuthorizationReprint)).setText(getString(R.string.authorization_number_shortened) + invoice.getDosage().getAuthorizationNumber());
        NumberToLiteral numero = new NumberToLiteral(preferences.getString(getString(R.string.sharedpreferences_money_literal), getString(R.string.sharedpreferences_money_literal_default)));
        ((TextView) findViewById(R.id.invoiceTotalLiteralReprint)).setText(getString(R.string.invoice_it_is_shortened) + numero.Convertir(sale.getTotal().toPlainString(), true));
        ((TextView) findViewById(R.id.invoiceEconomicActivityReprint)).setText(invoice.getDosage().getEconomicActivity());
        ((TextView) findViewById(R.id.invoiceDateReprint)).setText(getString(R.string.date_shortened) + HotUtils.formatOnlyDate(sale.getDateSale()));
        ((TextView) findViewById(R.id.invoiceHourReprint)).setText(getString(R.string.hour_shortened) + HotUtils.formatOnlyHour(sale.getDateSale()));
        ((TextView) findViewById(R.id.invoiceClientNameReprint)).setText(getString(R.string.name_shortened) + invoice.getClientName());
        ((TextView) findViewById(R.id.invoiceClientNitReprint)).setText(getString(R.string.identificator_shortened) + invoice.getClientNit());
        ((TextView) findViewById(R.id.invoiceTotalReprint)).setText(HotUtils.formatNumberMoney(sale.getTotal()));
        ((TextView) findViewById(R.id.invoiceICEReprint)).setText(HotUtils.formatNumberMoney(sale.getTotal()));
        ((TextView) findViewById(R.id.invoiceTotalIVAReprint)).setText(HotUtils.formatNumberMoney(sale.getTotal()));
        ((TextView) findViewById(R.id.invoiceCashReprint)).setText(HotUtils.formatNumberMoney(sale.getCash()));
        ((TextView) findViewById(R.id.invoiceChangeReprint)).setText(HotUtils.formatNumberMoney(sale.getCash().subtract(sale.getTotal())));
        ((TextView) findViewById(R.id.invoiceControlCodeReprint)).setText(getString(R.string.control_code_shortened) + invoice.getControlCode());
        ((TextView) findViewById(R.id.invoiceEmissionDeadlineReprint)).setText(getString(R.string.date_emision_limit_shortened) + HotUtils.formatOnlyDate(invoice.getDosage().getEmisionDateLimit()));
        ((TextView) findViewById(R.id.invoiceFooterLastReprint)).setText(getString(R.string.cashier_shortened) + JaldelioSalesApp.user.getUsername());
        ((TextView) findViewById(R.id.invoiceFooterSecondReprint)).setText(invoice.getDosage().getLegendLaw453());
        // encodeAsBitmap catches every exception itself and returns null, so this catch does not
        // run in practice; a failed encode leaves the image view with a null bitmap.
        try {
            Bitmap qrCode = encodeAsBitmap(invoice.getQrCode());
            ((ImageView) findViewById(R.id.imageQrReprint)).setImageBitmap(qrCode);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the captured receipt to the configured printer, and turns any exception into a
     * disconnected printer state plus a long toast on the UI thread.
     */
    private void connectAndPrint(Connection conn, boolean invoiceOrSaleNote) {
        try {
            Timer counter = new Timer();
            // The Zebra path writes a command block, prints parts 1 and 2, writes a second block
            // with other values, and then prints part 3; each part is sent as its own saved image
            // file.
            if (JaldelioSalesApp.isZebra()) {
                conn.open();
                counter.restart();
                ZebraPrinter printer = JaldelioSalesApp.zebraPrinter;
                conn.write("! UTILITIES\r\nIN-MILLIMETERS\r\nSETFF 0 0\r\nPRINT\r\n".getBytes());
                printer.printImage(part1, 0, 0);
                printer.printImage(part2, 0, 0);
                conn.write("! UTILITIES\r\nIN-MILLIMETERS\r\nSETFF 10 10\r\nPRINT\r\n".getBytes());
                printer.printImage(part3, 0, 0);
                Log.d("Tiempo de impresion", counter.showElapsedSeconds());
                Thread.sleep(100); //GIVE TIME
            } else {
                // The Star path prints the merged bitmapTotal, not the part files.
                print();
            }
        } catch (Exception e) {
            e.printStackTrace();
            JaldelioSalesApp.setDisconnectedPrinter();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HotUtils.showLongToast(ReprintActivity.this, getString(R.string.printer_disconnected));
                }
            });
        }
    }

    /**
     * Reads the stored Star settings again to get the emulation from the model index and the paper
     * size that sizes the raster.
     */
    private void print() {
        Log.d("PRINTER STAR", "emepzando a imprimir");
        PrinterSettingManager settingManager = new PrinterSettingManager(this);
        PrinterSettings settingsPrinter = settingManager.getPrinterSettings();
        StarIoExt.Emulation emulation = ModelCapability.getEmulation(settingsPrinter.getModelIndex());
        int paperSize = settingsPrinter.getPaperSize();
        Log.i("PRINTER STAR", "PAPER SIZE: " + paperSize);
        Log.i("PRINTER STAR", "PORT NAME: " + settingsPrinter.getPortName());
        Log.i("PRINTER STAR", "PORT SETTINGS: " + settingsPrinter.getPortSettings());
        // The filter uses brightness -64 and contrast 2; the filtered copy is only written to the
        // public pictures folder.
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new BrightnessSubfilter(-64));
        myFilter.addSubFilter(new ContrastSubfilter(2.f));
        Bitmap mBitmap = myFilter.processFilter(bitmapTotal);
        HotUtils.saveImage(mBitmap, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/lastInvoiceSale.jpeg");
        // The raster data is built from bitmapTotal itself, and sent over the port that the
        // manager opened in onCreate.
        byte[] data = PrinterFunctions.createRasterData(emulation, bitmapTotal, paperSize, true);
        Communication.sendCommands(mStarIoExtManager, data, mStarIoExtManager.getPort(), mCallback);
    }

    /**
     * Renders one view to a bitmap, stores it in the field chosen by the part index, and saves it
     * as screen<part>.jpeg under the files directory's "facturas" folder; an index other than 0 to
     * 2 saves the file without storing a field.
     */
    private String printPart(View view, int part) {
        Bitmap bmp = HotUtils.getBitmapFromView(view);
        if (part == 0) {
            bitmap1 = bmp;
        }
        if (part == 1) {
            bitmap2 = bmp;
        }
        if (part == 2) {
            bitmap3 = bmp;
        }
        String pathx = getFilesDir() + File.separator + "facturas" + File.separator + "screen" + part + ".jpeg";
        HotUtils.saveImage(bmp, pathx);
        return pathx;
    }

    /**
     * Stacks bmp2 under bmp1 on a new bitmap as wide as bmp1; for example, 576x400 and 576x300
     * give 576x700, with bmp2 drawn from y = 400. A wider bmp2 is cut at bmp1's width.
     */
    private Bitmap mergeBitmaps(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight() + bmp2.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, bmp1.getHeight(), null);
        return bmOverlay;
    }

    /**
     * Loads the saved merged JPEG by its path into the zoomable view, centred and scaled to fit
     * inside; the spinner is hidden once the full image has loaded, and a load error only shows a
     * toast.
     */
    private void showInvoiceInMainLayout() {
        SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) findViewById(R.id.imageViewSubsamplingReprint);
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
                HotUtils.showToast(ReprintActivity.this, "Error to load image..");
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
     * Encodes the text as a 500 x 500 QR matrix, then fills pixels row by row at index y * w + x;
     * for example, module (3, 2) lands at 2 * 500 + 3 = 1003.
     */
    Bitmap encodeAsBitmap(String text) throws WriterException {
        try {
            BitMatrix result =
                    new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, SIZE_QR, SIZE_QR, null);
            int w = result.getWidth();
            int h = result.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = result.get(x, y) ? black : white;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // The row stride is SIZE_QR, which equals w when the writer returns the requested 500
            // columns.
            bitmap.setPixels(pixels, 0, SIZE_QR, 0, 0, w, h);
            return bitmap;
        } catch (Exception iae) {
            iae.printStackTrace();
            return null;
        }
    }
}
