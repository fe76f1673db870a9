/*
 * Shows a sale's delivery note and prints it on a connected receipt printer. onCreate reads the
 * sale, invoice and item list from the launching Intent and fills the note layouts. After layout,
 * it renders the three note sections into bitmaps, stacks them into one image, saves them as JPEG
 * files and shows the stacked image in a zoomable preview. The print button runs connectAndPrint
 * on a background task, which either sends the three saved section files to a Zebra printer or
 * passes the stacked bitmap through print() to the StarIO manager opened in onCreate and closed in
 * onDestroy. The bitmap and path fields are written by the post-layout runnable and read by the
 * print paths, so printing depends on that runnable having run first. Both button handlers end by
 * finishing the activity with a result that carries the dataChanged flag.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.starmicronics.starioextension.ConnectionCallback;
import com.starmicronics.starioextension.StarIoExt;
import com.starmicronics.starioextension.StarIoExtManager;
import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.controller.controllers.DosageController;
import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController;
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
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import starprntsdk.Communication;
import starprntsdk.ModelCapability;
import starprntsdk.PrinterSettingManager;
import starprntsdk.PrinterSettings;
import starprntsdk.functions.PrinterFunctions;

public class PrintDeliveryNoteActivity extends AppCompatActivity {

    /**
     * Passed to setResult as the result code whenever the activity finishes, so the caller can
     * match on it.
     */
    static final int newPrintDeliveryRequestCode = 2000;
    private final static String TAG = ReprintActivity.class.getSimpleName();

    private static final int TYPE_TRANSACTION_SALE_NOTE = 0;
    private static final int TYPE_TRANSACTION_INVOICE = 1;

    static {
        // Loads the native library that the photofilters Filter used in print() depends on; it
        // runs once when the class is loaded, before any Filter can be processed.
        System.loadLibrary("NativeImageProcessor");
    }

    @Inject public InvoiceController invoiceController;
    @Inject public ParameterController mParameterController;
    @Inject
    DosageController dosageController;

    SharedPreferences preferences;
    private Invoice mTheInvoice;
    private Sale mTheSale;
    private int typeTransaction = TYPE_TRANSACTION_SALE_NOTE;
    ProgressBar progressBarLoadImage;
    Button buttonPrint;
    Button buttonSell;
    LinearLayout detailLayout;
    private Intent returnedIntent;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    /**
     * bitmap1 to bitmap3 are captured by printPart in the post-layout runnable; bitmapTotal is
     * their vertical stack and is what print() rasterizes.
     */
    Bitmap bitmapTotal, bitmap1, bitmap2, bitmap3;
    /**
     * Paths of the saved JPEGs: part1 to part3 are printed as images on the Zebra path, and
     * partTotal is the file the preview loads.
     */
    String partTotal, part1, part2, part3;
    private ResultListener.OnResultListener onChangeDetail;
    private boolean dataChanged = false;
    List<SaleItem> listSalesItem;
    /**
     * Created and connected only for non-Zebra printers with saved settings; print() sends through
     * it, and it keeps its default null when that setup is skipped.
     */
    private StarIoExtManager mStarIoExtManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_delivery_note);

        // Must be assigned before getSaleNote runs, because that method reads the currency word
        // from these preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        progressBarLoadImage = findViewById(R.id.progressBarSubsamplingPrintDeliveryNote);
        buttonPrint = findViewById(R.id.imprimirPrintDeliveryNote);
        returnedIntent = new Intent();

        findViewById(R.id.detailToGridLayoutPrintDeliveryNote).setVisibility(View.VISIBLE);
        findViewById(R.id.imageViewSubsamplingPrintDeliveryNote).setVisibility(View.VISIBLE);

        //Cargando la ventana de progreso cuando se trata imprimir
        progressDialog = new ProgressDialog(this);
        // Non-cancelable, so the user can't dismiss it while the background print task runs;
        // onPostExecute dismisses it.
        progressDialog.setMessage(getString(R.string.please_wait_printer));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        mTheSale = new Sale();
        mTheInvoice = new Invoice();
        // The caller must put Serializable extras under "sale", "invoice" and "list"; they replace
        // the objects created just above, and the list is iterated right away by
        // poblateInvoiceOrSaleDetail.
        Bundle objetoEnviado = getIntent().getExtras();
        mTheSale = (Sale) objetoEnviado.getSerializable("sale");
        mTheInvoice = (Invoice) objetoEnviado.getSerializable("invoice");
        listSalesItem = (List<SaleItem>) objetoEnviado.getSerializable("list");

        // Rows and totals are filled before the post-layout runnable below captures them, and this
        // call also assigns detailLayout, the view that runnable is posted on.
        poblateInvoiceOrSaleDetail();
        getSaleNote(mTheSale, mTheInvoice);

        // The printer state is read once here to choose the button's click handler; it is checked
        // again at click time in doInBackground.
        if (JaldelioSalesApp.isPrinterConnected()) {
            HotUtils.showComplexToast(this, getString(R.string.connected_printer), "Impresora Conectada", R.drawable.ic_print_black_24dp);
            buttonPrint.setVisibility(View.VISIBLE);
            buttonPrint.setText(getString(R.string.print_bill));
            buttonPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled at once so repeated taps can't start a second print task; it is not
                    // re-enabled, since onPostExecute finishes the activity.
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
                            // Runs on the UI thread after doInBackground, also when
                            // connectAndPrint caught an error, so the activity closes with the
                            // dataChanged result either way.
                            returnedIntent.putExtra("dataChanged", dataChanged);
                            setResult(newPrintDeliveryRequestCode, returnedIntent);
                            finish();
                        }

                        @Override
                        protected Object doInBackground(Object[] params) {
                            if (JaldelioSalesApp.isPrinterConnected()) {
                                // Blocking printer I/O happens here, off the UI thread.
                                connectAndPrint(JaldelioSalesApp.bluetoothConnection, true);
                            } else {
                                // Toasts need the UI thread, so the message is posted from this
                                // worker thread through runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        HotUtils.showToast(PrintDeliveryNoteActivity.this, getString(R.string.not_found_printer));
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
            HotUtils.showComplexToast(this, getString(R.string.not_found_printer), "Impresora no configurada o no encontrada", R.drawable.ic_print_black_24dp);

            // Without a printer, the button only closes the activity with the same result the
            // print path returns.
            buttonPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buttonPrint.setText(getString(R.string.go_back));
                    returnedIntent.putExtra("dataChanged", dataChanged);
                    setResult(newPrintDeliveryRequestCode, returnedIntent);
                    finish();
                }
            });
        }

        // Posted so it runs after detailLayout has been laid out, when the section views have
        // their measured sizes and can be drawn into bitmaps.
        detailLayout.post(new Runnable() {
            public void run() {

                // Order matters: parts 0, 1 and 2 fill bitmap1 to bitmap3, and the merges below
                // stack them top to bottom in that order.
                part1 = printPart(findViewById(R.id.invoiceLayoutPart1PrintDeliveryNote),
                        0);
                part2 = printPart(findViewById(R.id.detailToGridLayoutPrintDeliveryNote), 1);

                part3 = printPart(findViewById(R.id.invoiceLayoutPart2PrintDeliveryNote),
                        2);

                // Example: sections 300, 500 and 200 pixels tall at equal width give a
                // 1000-pixel-tall bitmapTotal, and its width comes from bitmap1.
                bitmapTotal = mergeBitmaps(bitmap1, bitmap2);
                bitmapTotal = mergeBitmaps(bitmapTotal, bitmap3);

                String path = getFilesDir() + File.separator + "facturas" + File.separator + "screenTotal.jpeg";

                partTotal = path;

                // Saved before showInvoiceInMainLayout because the preview loads the image from
                // this file path, not from the bitmap.
                HotUtils.saveImage(bitmapTotal, path);

                // The source layouts are hidden only after capture, leaving the saved image as the
                // on-screen preview.
                findViewById(R.id.invoiceToPrintPrintDeliveryNote).setVisibility(View.GONE);
                findViewById(R.id.detailToGridLayoutPrintDeliveryNote).setVisibility(View.GONE);

                showInvoiceInMainLayout();

            }
        });

        // Only non-Zebra printers use StarIoExtManager, and only when PrinterSettingManager
        // returns saved settings.
        if (!JaldelioSalesApp.isZebra()) {
            PrinterSettingManager mgr = new PrinterSettingManager(this);
            PrinterSettings settings = mgr.getPrinterSettings();

            if (settings != null) {
                // 10000 is passed as the manager's I/O timeout in milliseconds.
                mStarIoExtManager = new StarIoExtManager(
                        StarIoExtManager.Type.Standard,
                        settings.getPortName(),
                        settings.getPortSettings(),
                        10000,
                        this
                );
                mStarIoExtManager.setCashDrawerOpenActiveHigh(settings.getCashDrawerOpenActiveHigh());
                // The port is opened now, as print() writes to it; onDestroy closes it.
                mStarIoExtManager.connect(mConnectionCallback);
            } else {
                HotUtils.showComplexToast(this, getString(R.string.not_found_printer), "Impresora no configurada o no encontrada", R.drawable.ic_print_black_24dp);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the port connected in onCreate; this is skipped when no manager was created,
        // either for Zebra or when there were no saved settings.
        if (mStarIoExtManager != null)
            mStarIoExtManager.disconnect(mConnectionCallback);
        super.onDestroy();
    }

    /**
     * Both callbacks are empty, so the outcome of connect and disconnect is ignored.
     */
    private final ConnectionCallback mConnectionCallback = new ConnectionCallback() {
        @Override
        public void onConnected(boolean result, int resultCode) { }

        @Override
        public void onDisconnected() { }
    };

    /**
     * Builds one inflated row per SaleItem with quantity, name, price and subtotal. detailLayout
     * is looked up lazily and kept; if the layout has no such view, the method returns without
     * adding rows. removeAllViews runs first so rows don't double if this runs again.
     * toPlainString avoids scientific notation, so a quantity held as 2.5E+1 shows as 25.
     */
    private void poblateInvoiceOrSaleDetail() {
        if (detailLayout == null)
            detailLayout = findViewById(R.id.gridViewInvoiceDetailPrintDeliveryNote);

        if (detailLayout == null) return;

        detailLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (SaleItem saleItem : listSalesItem) {
            // attachToRoot is false, so the row takes detailLayout's layout params but is added
            // explicitly by addView below.
            View view = inflater.inflate(R.layout.act_detail_printers_productdetail, detailLayout, false);

            String q = saleItem.getQuantity().toPlainString();

            TextView productDetailQuantity = view.findViewById(R.id.productDetailQuantity);
            productDetailQuantity.setText(q);

            TextView productDetailDescription = view.findViewById(R.id.productDetailDescription);
            productDetailDescription.setText(HotUtils.subString(saleItem.getItem().getName(), 1000));

            TextView productDetailSubtotal = view.findViewById(R.id.productDetailSubtotal);
            productDetailSubtotal.setText(HotUtils.formatNumber(saleItem.getSubtotal()));

            TextView productDetailPrice = view.findViewById(R.id.productDetailPrice);
            productDetailPrice.setText(HotUtils.formatNumber(saleItem.getPrice()));

            detailLayout.addView(view);
        }
    }

    /**
     * Fills the header, client, totals and footer views. Company, branch, address, phones and city
     * come from the invoice; client, totals, cash and change come from the sale; date and time are
     * the moment of display; the cashier is the app's current user. Subtotal and discount rows
     * show only when the subtotal is strictly greater than the total: subtotal 100.00 with total
     * 90.00 shows them, while equal values hide them.
     */
    protected void getSaleNote(Sale sale, Invoice invoiceSaleNote) {
        BigDecimal subtotal = new BigDecimal(String.valueOf(sale.getSubtotal()));
        Invoice mInvoiceSaleNote = invoiceSaleNote;
        Sale mSale = sale;

        //DESCUENTOS
        if (subtotal.compareTo(mSale.getTotal()) == 1) {
            findViewById(R.id.invoiceSubtotalTextPrintDeliveryNote).setVisibility(View.VISIBLE);
            findViewById(R.id.invoiceSubtotalPrintDeliveryNote).setVisibility(View.VISIBLE);

            findViewById(R.id.invoiceDiscountTextPrintDeliveryNote).setVisibility(View.VISIBLE);
            findViewById(R.id.invoiceDiscountPrintDeliveryNote).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.invoiceSubtotalTextPrintDeliveryNote).setVisibility(View.GONE);
            findViewById(R.id.invoiceSubtotalPrintDeliveryNote).setVisibility(View.GONE);

            findViewById(R.id.invoiceDiscountTextPrintDeliveryNote).setVisibility(View.GONE);
            findViewById(R.id.invoiceDiscountPrintDeliveryNote).setVisibility(View.GONE);
        }

        TextView invoiceBusinessPrintDeliveryNote = findViewById(R.id.invoiceBusinessPrintDeliveryNote);
        invoiceBusinessPrintDeliveryNote.setText(mInvoiceSaleNote.getCompanyName());

        TextView invoiceBranchOfficePrintDeliveryNote = findViewById(R.id.invoiceBranchOfficePrintDeliveryNote);
        invoiceBranchOfficePrintDeliveryNote.setText(mInvoiceSaleNote.getBranchOffice());

        TextView invoiceAddressPrintDeliveryNote = findViewById(R.id.invoiceAddressPrintDeliveryNote);
        invoiceAddressPrintDeliveryNote.setText(mInvoiceSaleNote.getBranchOfficeAddress());

        TextView invoicePhonesPrintDeliveryNote = findViewById(R.id.invoicePhonesPrintDeliveryNote);
        invoicePhonesPrintDeliveryNote.setText("Telefono: " + mInvoiceSaleNote.getPhones());

        TextView invoiceCityPrintDeliveryNote = findViewById(R.id.invoiceCityPrintDeliveryNote);
        invoiceCityPrintDeliveryNote.setText(mInvoiceSaleNote.getBranchOfficeCity());

        // The currency word comes from shared preferences, with a string-resource default, and
        // NumberToLiteral uses it to spell out the total after "Son: ".
        NumberToLiteral numberToLiteral = new NumberToLiteral(preferences.getString(getString(R.string.sharedpreferences_money_literal), getString(R.string.sharedpreferences_money_literal_default)));

        TextView invoiceTotalLiteralPrintDeliveryNote = findViewById(R.id.invoiceTotalLiteralPrintDeliveryNote);
        invoiceTotalLiteralPrintDeliveryNote.setText("Son: " + numberToLiteral.Convertir(mSale.getTotal().toPlainString(), true));

        TextView invoiceDatePrintDeliveryNote = findViewById(R.id.invoiceDatePrintDeliveryNote);
        invoiceDatePrintDeliveryNote.setText("Fecha: " + HotUtils.formatOnlyDate(new Date()));

        TextView invoiceHourPrintDeliveryNote = findViewById(R.id.invoiceHourPrintDeliveryNote);
        invoiceHourPrintDeliveryNote.setText("Hora: " + HotUtils.formatOnlyHour(new Date()));

        TextView invoiceClientNamePrintDeliveryNote = findViewById(R.id.invoiceClientNamePrintDeliveryNote);
        invoiceClientNamePrintDeliveryNote.setText("Nombre: " + mSale.getClient().getName());

        TextView invoiceClientNitPrintDeliveryNote = findViewById(R.id.invoiceClientNitPrintDeliveryNote);
        invoiceClientNitPrintDeliveryNote.setText("NIT/CI: " + mSale.getClient().getIdentificator());

        TextView invoiceSubtotalPrintDeliveryNote = findViewById(R.id.invoiceSubtotalPrintDeliveryNote);
        invoiceSubtotalPrintDeliveryNote.setText(HotUtils.formatNumberMoney(mSale.getSubtotal()));

        TextView invoiceDiscountPrintDeliveryNote = findViewById(R.id.invoiceDiscountPrintDeliveryNote);
        invoiceDiscountPrintDeliveryNote.setText(HotUtils.formatNumberMoney(mSale.getDiscount()));

        TextView invoiceTotalPrintDeliveryNote = findViewById(R.id.invoiceTotalPrintDeliveryNote);
        invoiceTotalPrintDeliveryNote.setText(HotUtils.formatNumberMoney(mSale.getTotal()));

        TextView invoiceCashPrintDeliveryNote = findViewById(R.id.invoiceCashPrintDeliveryNote);
        invoiceCashPrintDeliveryNote.setText(HotUtils.formatNumberMoney(mSale.getCash()));

        TextView invoiceChangePrintDeliveryNote = findViewById(R.id.invoiceChangePrintDeliveryNote);
        // Change is cash minus total: cash 100.00 and total 85.50 show 14.50, and cash below the
        // total gives a negative figure.
        invoiceChangePrintDeliveryNote.setText(HotUtils.formatNumberMoney(mSale.getCash().subtract(mSale.getTotal())));

        TextView invoiceFooterLastPrintDeliveryNote = findViewById(R.id.invoiceFooterLastPrintDeliveryNote);
        invoiceFooterLastPrintDeliveryNote.setText("Cajero: " + JaldelioSalesApp.user.getUsername());

        findViewById(R.id.invoiceLineSeparatorPrintDeliveryNote).setVisibility(View.GONE);
    }

    /**
     * Sends the note to whichever printer type the app is set to, on the caller's thread, which
     * here is the AsyncTask worker. For Zebra it opens conn, sends a utility block, prints the
     * section files part1 and part2, sends a second block that differs only in its SETFF values,
     * prints part3, and logs the elapsed time. Other printers go through print(). Any exception
     * marks the app printer as disconnected and shows a long toast on the UI thread; the exception
     * is not rethrown, so the task still reaches onPostExecute.
     */
    private void connectAndPrint(final Connection conn, final boolean isInvoice) {
        try {

            Timer timerPrint = new Timer();

            if (JaldelioSalesApp.isZebra()) {
                conn.open();

                timerPrint.restart();

                ZebraPrinter printer = JaldelioSalesApp.zebraPrinter;
                conn.write("! UTILITIES\r\nIN-MILLIMETERS\r\nSETFF 0 0\r\nPRINT\r\n".getBytes());
                printer.printImage(part1, 0, 0);
                printer.printImage(part2, 0, 0);
                conn.write("! UTILITIES\r\nIN-MILLIMETERS\r\nSETFF 10 10\r\nPRINT\r\n".getBytes());
                printer.printImage(part3, 0, 0);

                Log.d("Tiempo de impresion", timerPrint.showElapsedSeconds());
                Thread.sleep(100);
            } else {
                print();
            }
        } catch (Exception e) {
            e.printStackTrace();
            JaldelioSalesApp.setDisconnectedPrinter();
            runOnUiThread(new Runnable() {
                public void run() {
                    HotUtils.showLongToast(PrintDeliveryNoteActivity.this, getString(R.string.printer_disconnected));
                }
            });
        }
    }

    /**
     * Rasterizes bitmapTotal for the Star printer, using the emulation and paper size from the
     * saved settings. It then sends the data through mStarIoExtManager, whose port was connected
     * in onCreate, and mCallback receives the send outcome. It relies on saved settings and the
     * manager created in onCreate.
     */
    private void print() {
        Log.d("PRINTER STAR", "emepzando a imprimir");
        PrinterSettingManager mgr = new PrinterSettingManager(this);

        PrinterSettings settings = mgr.getPrinterSettings();
        StarIoExt.Emulation emulation = ModelCapability.getEmulation(settings.getModelIndex());
        int paperSize = settings.getPaperSize();
        Log.i("PRINTER STAR", "PAPER SIZE: " + paperSize);
        Log.i("PRINTER STAR", "PORT NAME: " + settings.getPortName());
        Log.i("PRINTER STAR", "PORT SETTINGS: " + settings.getPortSettings());

        // The brightness- and contrast-filtered copy is saved to the public pictures directory as
        // lastInvoiceSale.jpeg; the raster data below is created from bitmapTotal.
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new BrightnessSubfilter(-64));
        myFilter.addSubFilter(new ContrastSubfilter(2.0f));
        Bitmap outputImage = myFilter.processFilter(bitmapTotal);

        HotUtils.saveImage(outputImage, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/lastInvoiceSale.jpeg");

        byte[] data = PrinterFunctions.createRasterData(emulation, bitmapTotal, paperSize, true);
        Communication.sendCommands(mStarIoExtManager, data, mStarIoExtManager.getPort(), mCallback);
    }

    /**
     * Captures a view as a bitmap and stores it in bitmap1, bitmap2 or bitmap3 for part 0, 1 or 2.
     * It saves the bitmap under the files directory as facturas/screen<part>.jpeg, so part 1 gives
     * .../facturas/screen1.jpeg, and returns that path. Any other part number still saves a file
     * but sets no bitmap field.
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

        String path = getFilesDir() + File.separator + "facturas" + File.separator + "screen" + part + ".jpeg";
        HotUtils.saveImage(bmp, path);
        return path;
    }

    /**
     * Stacks bmp2 directly below bmp1 on a new bitmap with bmp1's width and config and their
     * combined height. A wider bmp2 is clipped at bmp1's width, and a narrower one leaves the
     * right side blank. Example: 384x200 over 384x500 gives 384x700, with bmp2 drawn from y=200.
     */
    private Bitmap mergeBitmaps(Bitmap bmp1, Bitmap bmp2) {

        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight() + bmp2.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, bmp1.getHeight(), null);

        return bmOverlay;
    }

    /**
     * Loads the saved partTotal file into the zoomable preview, kept centred and fitted inside at
     * minimum zoom; the loading spinner is hidden once the full image loads, and a toast reports a
     * load failure.
     */
    private void showInvoiceInMainLayout() {

        SubsamplingScaleImageView imageView = findViewById(R.id.imageViewSubsamplingPrintDeliveryNote);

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
                HotUtils.showToast(PrintDeliveryNoteActivity.this, "Error to load image..");
            }

            @Override
            public void onTileLoadError(Exception e) {
            }

            @Override
            public void onPreviewReleased() {
            }
        });
    }

    /***
     * Callback del StarIoExtManager que registra el resultado del envio
     */
    private final Communication.SendCallback mCallback = new Communication.SendCallback() {

        // Only turns the send result into a log message under the tag NEW WAY; neither the boolean
        // nor the message reaches the user or the finishing logic.
        @Override
        public void onStatus(boolean result, Communication.Result communicateResult) {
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
        }
    };
}
