/*
 * Shows a printable sale document picked by the integer extra transaction_type, which chooses the
 * layout inflated into a view stub; the switch handles only value 0, the sale note, whose print
 * view is tied to print. prepareSale fills that layout's text views from its arguments plus the
 * shared JaldelioSalesApp total, change and user and a currency-name preference. encodeAsBitmap
 * turns a string into a black-and-white QR bitmap using ZXing.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ViewStubCompat;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.utils.HotUtils;
import com.jaldelio.workcorpsales.utils.NumberToLiteral;

import java.math.BigDecimal;
import java.util.Date;

public class PrintActivity extends AppCompatActivity {

    /**
     * Width and height in pixels requested from the QR encoder.
     */
    public static final int SIZE_QR = 500;
    /**
     * Opaque ARGB colours for empty and filled QR modules.
     */
    public static int white = 0xFFFFFFFF;
    public static int black = 0xFF000000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_print);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Read before any layout is filled, since prepareSale takes the currency name for the
        // literal total from these preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Bundle extras = getIntent().getExtras();
        // Stays -1 only when there are no extras; Bundle.getInt returns 0 for a missing key, so
        // extras without transaction_type still select the sale note.
        int transaction_type = -1;
        if (extras != null) {
            transaction_type = extras.getInt("transaction_type");
        }

        layoutStub = findViewById(R.id.layoutStub);

        progressBarSubsampling = findViewById(R.id.progressBarSubsampling);
        imageViewSubsampling = findViewById(R.id.imageViewSubsampling);

        switch (transaction_type) {
            case 0:
                layoutStub.setLayoutResource(R.layout.printable_sale_note);
                // inflate swaps the stub for the layout and returns its root, so the print view is
                // looked up within that root.
                final View layout = layoutStub.inflate();
                layout.findViewById(R.id.print).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        print();
                    }
                });
                break;
        }
    }

    SharedPreferences preferences;
    ViewStubCompat layoutStub;

    ProgressBar progressBarSubsampling;
    SubsamplingScaleImageView imageViewSubsampling;

    protected void prepareSale(View layoutView, String businessName, String branchOffice,
                               String address, String phone, String city, String invoiceType,
                               String NIT, String invoiceNumber, String clientNames,
                               String clientNIT, BigDecimal cash) {
        TextView tBusiness = layoutView.findViewById(R.id.invoiceBusiness);
        TextView tBranchOffice = layoutView.findViewById(R.id.invoiceBranchOffice);
        TextView tAddress = layoutView.findViewById(R.id.invoiceAddress);
        TextView tPhone = layoutView.findViewById(R.id.invoicePhones);
        TextView tCity = layoutView.findViewById(R.id.invoiceCity);
        TextView tInvoiceType = layoutView.findViewById(R.id.invoiceInvoiceType);
        TextView tNIT = layoutView.findViewById(R.id.invoiceNIT);
        TextView tInvoiceNumber = layoutView.findViewById(R.id.invoiceNumber);
        TextView tTotalLiteral = layoutView.findViewById(R.id.invoiceTotalLiteral);
        TextView tDate = layoutView.findViewById(R.id.invoiceDate);
        TextView tHour = layoutView.findViewById(R.id.invoiceHour);
        TextView tNames = layoutView.findViewById(R.id.invoiceClientName);
        TextView tClientNIT = layoutView.findViewById(R.id.invoiceClientNit);
        TextView tImport = layoutView.findViewById(R.id.invoiceTotal);
        TextView tCash = layoutView.findViewById(R.id.invoiceCash);
        TextView tChange = layoutView.findViewById(R.id.invoiceChange);
        TextView constancy = layoutView.findViewById(R.id.invoiceFooterLast);

        tBusiness.setText(businessName);
        tBranchOffice.setText(branchOffice);
        tAddress.setText(address);
        tPhone.setText("Telefono: " + phone);
        tCity.setText(city);
        tInvoiceType.setText(invoiceType);
        tNIT.setText("NIT:" + NIT);
        tInvoiceNumber.setText("FACTURA No.:" + invoiceNumber);
        // The currency name comes from preferences, falling back to a string resource when unset.
        NumberToLiteral nl = new NumberToLiteral(preferences.getString(getString(R.string.sharedpreferences_money_literal), getString(R.string.sharedpreferences_money_literal_default)));
        // toPlainString keeps the total out of exponent form, for example a BigDecimal of 1E+3 is
        // passed as "1000".
        tTotalLiteral.setText("Son: " + nl.Convertir(JaldelioSalesApp.total.toPlainString(), true));
        // Date and hour each read the clock separately.
        tDate.setText("Fecha: " + HotUtils.formatOnlyDate(new Date()));
        tHour.setText("Hora: " + HotUtils.formatOnlyHour(new Date()));
        tNames.setText("Nombre: " + clientNames);
        tClientNIT.setText("NIT/CI: " + clientNIT);
        tImport.setText(HotUtils.formatNumberMoney(JaldelioSalesApp.total));
        tCash.setText(HotUtils.formatNumberMoney(cash));
        tChange.setText(HotUtils.formatNumberMoney(JaldelioSalesApp.change));
        // Needs JaldelioSalesApp.user to be set, otherwise this line throws.
        constancy.setText("Cajero: " + JaldelioSalesApp.user.getUsername());

    }

    private void print() {
    }

    /**
     * Despite the throws clause, any encoding failure is caught and null is returned, so callers
     * must check for null.
     */
    Bitmap encodeAsBitmap(String str) throws WriterException {
        try {
            BitMatrix result = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, SIZE_QR, SIZE_QR, null);
            int w = result.getWidth();
            int h = result.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                // Pixels are stored row by row, so with w = 500 the module at x = 3, y = 2 lands
                // at index 2 * 500 + 3 = 1003.
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = result.get(x, y) ? black : white;
                }
            }
            // ARGB_8888 keeps the full alpha byte of the two colours.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, SIZE_QR, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
