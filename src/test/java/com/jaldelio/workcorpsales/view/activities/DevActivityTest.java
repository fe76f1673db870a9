/*
 * Drives the developer screen (DevActivity) under Robolectric while a local SalesServer, started
 * by SellerSession on a temporary data file, answers its network calls. Each test opens the screen
 * and unlocks it by drawing a pattern on its lock view. It then presses a button and reads the
 * resulting toast, types into input dialogs, or checks files, shared preferences and the number of
 * stored sales. The sales table is shared through an InvoiceController that both inserts sales and
 * counts them.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;
import com.jaldelio.workcorpsales.model.modelclasses.Sale;
import com.jaldelio.workcorpsales.model.modelclasses.SaleItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

import salesserver.SalesServer;

import static com.jaldelio.workcorpsales.view.activities.SellerSession.click;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.idle;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.menu;
import static com.jaldelio.workcorpsales.view.activities.SellerSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The developer screen against the sales server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DevActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private JaldelioSalesApp app;
    /**
     * The server's data file, kept in the per-test temporary folder; the last test reads it to see
     * what the app uploaded.
     */
    private File data;
    private SalesServer server;
    /**
     * Built on the same application as the screen, so sales it saves are the ones backup and
     * restore act on, and its queries see what a restore leaves.
     */
    private InvoiceController sales;
    private DevActivity dev;

    @Before
    public void setUp() throws Exception {
        app = (JaldelioSalesApp) RuntimeEnvironment.getApplication();
        sales = new InvoiceController(app);
        data = folder.newFile("data.json");
        // A fresh server runs before every test, and tearDown stops it; the stopped-server test
        // stops it earlier itself.
        server = SellerSession.startServer(data);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() {
        dev = Robolectric.buildActivity(DevActivity.class).setup().get();
        idle();
    }

    /** Drags a finger over the dots in the order given (index row * 3 + column). */
    private void draw(String pattern) {
        View lock = dev.findViewById(R.id.pattern_lock_view);
        // The lock view is treated as a 3×3 grid of equal square cells, and each touch lands at a
        // cell's centre. For example, dot '5' gives index 5, column 5 % 3 = 2 and row 5 / 3 = 1,
        // so it touches at (2.5 × cell, 1.5 × cell).
        float cell = lock.getWidth() / 3f;
        // Only the first dot starts the gesture with ACTION_DOWN; every later dot is an
        // ACTION_MOVE of the same finger.
        int action = MotionEvent.ACTION_DOWN;
        for (char dot : pattern.toCharArray()) {
            int index = dot - '0';
            lock.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, (index % 3 + 0.5f) * cell, (index / 3 + 0.5f) * cell, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        // ACTION_UP closes the gesture begun by the first ACTION_DOWN.
        lock.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private void openUnlocked() {
        open();
        draw("246780");
        idle();
    }

    private String clickAndWaitForToast(int button) throws Exception {
        // The toast record is cleared first, so a toast left by an earlier action cannot end the
        // wait before this click's own toast appears.
        ShadowToast.reset();
        click(dev, button);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the text into the open input dialog and presses OK. */
    private void answer(String text) {
        // The latest dialog must carry an EditText as its view, or the cast below throws.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Sale sell() {
        Sale sale = new Sale();
        sale.setDateSale(new Date());
        sale.setTotal(new BigDecimal("10.00"));
        // The sale is saved with an empty item list and a total of 10.00, and each call adds one
        // sale to the count the tests check.
        sales.saveSale(sale, new ArrayList<SaleItem>());
        return sale;
    }

    @Test
    public void onlyThePatternShowsTheOptions() {
        open();
        // A different sequence keeps the options hidden.
        draw("0125");
        assertEquals(View.GONE, dev.findViewById(R.id.layoutDevOptions).getVisibility());

        draw("246780");
        assertEquals(View.VISIBLE, dev.findViewById(R.id.layoutDevOptions).getVisibility());
        assertEquals(View.GONE, dev.findViewById(R.id.pattern_lock_view).getVisibility());
    }

    @Test
    public void hostListHoldsTheConfiguredServer() {
        openUnlocked();
        Spinner hosts = dev.findViewById(R.id.hostSpinner);
        assertEquals(JaldelioSalesApp.baseUrl, hosts.getSelectedItem());
        // The spinner's entry at position 3 must be the host named in the expected toast.
        hosts.setSelection(3);
        idle();
        assertEquals("Selected http://sales-host.example/web_service/app_service/index.php", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pingTheConfiguredServer() throws Exception {
        openUnlocked();
        assertEquals("Pong received", clickAndWaitForToast(R.id.buttonPingPongWebServices));
    }

    @Test
    public void pingAStoppedServerShowsTheError() throws Exception {
        // The server is stopped before the screen opens, so the ping gets no connection, and the
        // toast must carry the error's text.
        server.stop();
        openUnlocked();
        String shown = clickAndWaitForToast(R.id.buttonPingPongWebServices);
        assertTrue(shown, shown.contains("NoConnectionError"));
    }

    @Test
    public void backupWritesTheFile() throws Exception {
        openUnlocked();
        sell();
        assertEquals("Database data as Base64 OK", clickAndWaitForToast(R.id.buttonBackup));
        // The backup must match the live database file byte for byte in length, and it must begin
        // with the standard SQLite file header.
        File backup = new File(app.getApplicationInfo().dataDir, "wcsbackup.db");
        assertEquals(app.getDatabasePath("jaldelioSalesDB").length(), backup.length());
        assertTrue(new String(Files.readAllBytes(backup.toPath())).startsWith("SQLite format 3"));
    }

    @Test
    public void restoreDropsTheSaleMadeAfterTheBackup() throws Exception {
        openUnlocked();
        sell();
        clickAndWaitForToast(R.id.buttonBackup);
        // This second sale exists only in the live database, not in the backup taken just before
        // it.
        sell();
        assertEquals(2, sales.queryAllInvoiceSales().size());

        assertEquals("Restore OK", clickAndWaitForToast(R.id.buttonRestore));
        assertEquals(1, sales.queryAllInvoiceSales().size());
    }

    @Test
    public void sendDataStoresItsTwoPreferences() {
        openUnlocked();
        click(dev, R.id.buttonSendDataWebServices);
        // The screen asks for the URL first and then for the data, so the two answers must come in
        // this order.
        answer("http://127.0.0.1:9/receive");
        answer("{\"data\":1}");

        assertEquals("URL: http://127.0.0.1:9/receive - DATA: {\"data\":1}", ShadowToast.getTextOfLatestToast());
        assertEquals("http://127.0.0.1:9/receive", dev.getSharedPreferences("DevActivity", Context.MODE_PRIVATE).getString(DevActivity.URL_WEBSERVICE_URL, null));
        assertEquals("{\"data\":1}", dev.getSharedPreferences("DevActivity", Context.MODE_PRIVATE).getString(DevActivity.URL_WEBSERVICE_DATA, null));
    }

    @Test
    public void databaseUploadedAfterSynchronizationComesBackAndRestores() throws Exception {
        MainActivity hub = SellerSession.logIn("490154203237518", "vendedor2", "clave456");
        sell();
        // Opening hub menu entry 4 is followed by a wait until the server's data file holds a
        // "database" key, which shows the upload has arrived.
        menu(hub, 4);
        waitFor(() -> new String(Files.readAllBytes(data.toPath())).contains("\"database\""));
        // This sale comes after the upload, so the uploaded copy holds one sale and the device
        // holds two.
        sell();
        assertEquals(2, sales.queryAllInvoiceSales().size());

        openUnlocked();
        click(dev, R.id.buttonGetMobileDatabase);
        answer("vendedor2");
        // The downloaded copy is ready once this exact toast appears. This test never presses
        // backup, so the later restore can only apply the copy fetched from the server.
        waitFor(() -> "Proceso sin errores".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Restore OK", clickAndWaitForToast(R.id.buttonRestore));
        assertEquals(1, sales.queryAllInvoiceSales().size());
    }
}
