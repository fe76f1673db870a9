/*
 * Drives a developer screen that stays hidden until the user draws a matching pattern on a
 * PatternLockView, then reveals a panel of diagnostic buttons. A spinner holds candidate
 * web-service hosts, and the ping and remote-database actions read the host currently selected
 * there. Other buttons back up or restore the local database file through DatabaseController, and
 * one stores a URL and a data string in this screen's SharedPreferences. All results are shown as
 * toasts. Network results come back through the three listener callbacks each request class takes:
 * ok, incorrect and error.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.controller.communication.WSDevGetMobileDatabase;
import com.jaldelio.workcorpsales.controller.communication.WSDevPingPong;
import com.jaldelio.workcorpsales.controller.controllers.DatabaseController;
import com.jaldelio.workcorpsales.utils.GsonHelper;
import com.jaldelio.workcorpsales.utils.HotUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class DevActivity extends AppCompatActivity implements PatternLockViewListener {

    /**
     * Preference keys under which buttonPingWebServices keeps the last entered URL and data, so
     * the dialogs open pre-filled on the next use.
     */
    public static final String URL_WEBSERVICE_URL = "URL_WEBSERVICE_URL";
    public static final String URL_WEBSERVICE_DATA = "URL_WEBSERVICE_DATA";

    /**
     * Bound by ButterKnife.bind in onCreate; none of these fields can be used before that call.
     */
    @BindView(R.id.pattern_lock_view)
    PatternLockView mPatternLockView;
    @BindView(R.id.layoutDevOptions)
    LinearLayout layoutDevOptions;
    @BindView(R.id.hostSpinner)
    Spinner hostSpinner;
    @BindView(R.id.buttonGetMobileDatabase)
    Button buttonGetMobileDatabase;

    /**
     * Preferences file named after the simple class name and opened in private mode in onCreate.
     */
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((JaldelioSalesApp) getApplication()).getDatabaseComponent().inject(this);

        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // the content that is already inflated.
        setContentView(R.layout.act_developer);

        // Debug mode makes ButterKnife log its binding lookups.
        ButterKnife.setDebug(true);
        ButterKnife.bind(this);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The listener is only attached when the view was found; otherwise a toast reports it, and
        // the pattern can never unlock the options panel.
        if (mPatternLockView != null) {
            mPatternLockView.addPatternLockListener(this);
        } else {
            HotUtils.showToast(this, "NULL");
        }

        prefs = getSharedPreferences(getClass().getSimpleName(), MODE_PRIVATE);

        // Position 0 is JaldelioSalesApp.baseUrl, so until the user picks another entry every
        // host-based request goes to the app's own base URL.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        adapter.addAll(Arrays.asList(
                JaldelioSalesApp.baseUrl,
                "http://192.168.1.124:82/app_service_one/index.php",
                "http://192.168.1.124:82/app_service_two/index.php",
                "http://sales-host.example/web_service/app_service/index.php",
                "http://sales-host.example/web_service/prueba/app_service_two/index.php",
                "http://sales-host.example/web_service/app_service_one/index.php"));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The listener only reports the choice in a toast; the other methods read
        // hostSpinner.getSelectedItem() when they run, not a stored copy.
        hostSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                HotUtils.showToast(DevActivity.this, "Selected " + hostSpinner.getSelectedItem()
                  .toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        hostSpinner.setAdapter(adapter);
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onProgress(List<PatternLockView.Dot> progressPattern) {

    }

    /**
     * The drawn pattern is turned into a string of dot indices and compared with a fixed string.
     * Putting the literal first keeps equals from failing on a null result. A non-matching pattern
     * changes nothing and stays on screen.
     */
    @Override
    public void onComplete(List<PatternLockView.Dot> pattern) {
        Log.d(getClass().getName(), "Pattern complete: " + PatternLockUtils.patternToString(mPatternLockView, pattern));
        if ("246780".equals(PatternLockUtils.patternToString(mPatternLockView, pattern))) {
            HotUtils.showToast(this, "Correcto");
            // Unlocking shows the options, whitens the container and hides and clears the lock
            // view; nothing resets this state for the life of the activity.
            layoutDevOptions.setVisibility(View.VISIBLE);
            findViewById(R.id.layoutDevContainer).setBackgroundColor(Color.WHITE);
            mPatternLockView.setVisibility(View.GONE);
            mPatternLockView.clearPattern();
        }
    }

    @Override
    public void onCleared() {

    }

    @OnClick(R.id.buttonPingPongWebServices)
    void pingpongWS() {
        // The selected spinner text is passed as the full endpoint, with no path appended.
        WSDevPingPong pingPong = new WSDevPingPong(hostSpinner.getSelectedItem()
          .toString());
        pingPong.doSendRequest(new WSDevPingPong.OnOkListener() {
            @Override
            public void onEvent(String resp) {
                // Only the exact body "pong" counts as success. Any other response, including
                // null, is shown verbatim.
                if (resp != null && resp.equals("pong"))
                    HotUtils.showToast(DevActivity.this, "Pong received");
                else
                    HotUtils.showToast(DevActivity.this, "Received: " + resp);
            }
        }, new WSDevPingPong.OnSendErrorIncorrectListener() {
            @Override
            public void onEvent(String incorrectProblem) {
                HotUtils.showToast(DevActivity.this, incorrectProblem);
            }
        }, new WSDevPingPong.OnSendErrorListener() {
            @Override
            public void onEvent(String errorProblem) {
                HotUtils.showToast(DevActivity.this, errorProblem);
            }
        });
    }

    @OnClick(R.id.buttonRestore)
    public void restoreDB() {
        // The backup file is read from the app's data directory, and the live database file named
        // jaldelioSalesDB is the restore target.
        String dbPath = JaldelioSalesApp.getJaldelioSalesApp().getApplicationInfo().dataDir + "/wcsbackup.db";

        // A false result shows no message, so a failed restore is silent here.
        if (DatabaseController.restoreDatabase(JaldelioSalesApp.getJaldelioSalesApp().getDatabasePath("jaldelioSalesDB")
          .getPath(),
          dbPath)) {
            HotUtils.showToast(this, "Restore OK");
        }
    }

    @OnClick(R.id.buttonBackup)
    public void backup() {
        HotUtils.showToast(this, "Calling");
        // A null File means no backup file was produced; the second step below is run either way.
        File backupF = DatabaseController.backupDatabase();
        if (backupF != null) {
            Toast.makeText(this, "Backup Successful! " + backupF.getAbsolutePath(), Toast.LENGTH_SHORT)
              .show();
        }

        // A separate call fetches the database as a string. Only its presence is reported: null or
        // empty gives the failure toast, and anything else gives the OK toast.
        String backup = DatabaseController.getBackupDatabase();
        if (HotUtils.isNullOrEmpty(backup)) {
            HotUtils.showToast(this, "Database data as Base64 String returned NULL");
        } else {
            HotUtils.showToast(this, "Database data as Base64 OK");
        }
    }

    /**
     * Despite the method name, nothing is sent over the network; the method only collects and
     * stores two strings.
     */
    @OnClick(R.id.buttonSendDataWebServices)
    public void buttonPingWebServices() {
        // StringBuilders are used because the anonymous listeners can only capture effectively
        // final locals; mutating the builder lets the nested callbacks replace the text.
        StringBuilder url = new StringBuilder(prefs.getString(URL_WEBSERVICE_URL, ""));
        StringBuilder data = new StringBuilder(prefs.getString(URL_WEBSERVICE_DATA, ""));

        HotUtils.showInputDialog(this, "IP", url.toString(), InputType.TYPE_CLASS_TEXT, new HotUtils.InputDialogListener() {
            @Override
            public void onOkEvent(String result) {
                // Clearing before appending replaces the pre-filled value. The URL is saved as
                // soon as the first dialog is confirmed, even if the second one is cancelled.
                url.delete(0, url.length());
                url.append(result);
                prefs.edit()
                  .putString(URL_WEBSERVICE_URL, result)
                  .apply();

                // The data dialog opens only after the URL dialog is confirmed, so the two prompts
                // always run in that order.
                HotUtils.showInputDialog(DevActivity.this, "Data", data.toString(), InputType.TYPE_CLASS_TEXT, new HotUtils.InputDialogListener() {
                    @Override
                    public void onOkEvent(String result) {
                        data.delete(0, data.length());
                        data.append(result);
                        prefs.edit()
                          .putString(URL_WEBSERVICE_DATA, result)
                          .apply();

                        HotUtils.showToast(DevActivity.this, "URL: " + url.toString() + " - DATA: " + data.toString());
                    }

                    @Override
                    public void onCancelEvent() {

                    }
                });
            }

            @Override
            public void onCancelEvent() {

            }
        });
    }

    @OnClick(R.id.buttonGetMobileDatabase)
    void getMobileDatabaseByUserName() {
        // The entered text is passed to the request together with the endpoint; an empty entry is
        // still sent.
        HotUtils.showInputDialog(this, "Get DB", "", InputType.TYPE_CLASS_TEXT, new HotUtils.InputDialogListener() {
            @Override
            public void onOkEvent(String result) {
                // The endpoint is the selected host plus "/api/get_backup". For example, a host
                // ending in index.php yields ".../index.php/api/get_backup".
                WSDevGetMobileDatabase devGetMobileDatabase = new WSDevGetMobileDatabase(hostSpinner.getSelectedItem()
                  .toString() + "/api/get_backup", result);

                devGetMobileDatabase.doSendRequest(new WSDevGetMobileDatabase.OnOkListener() {
                    @Override
                    public void onEvent(String base64File) {
                        if (!HotUtils.isNullOrEmpty(base64File)) {
                            // The response string is converted to raw bytes and written over the
                            // file at the backup path, which restoreDB can then load.
                            byte[] bytes = GsonHelper.StringAsByteArray(base64File);
                            try {
                                // FileOutputStream opened this way truncates any existing file, so
                                // a previous backup is replaced rather than appended to.
                                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(DatabaseController.getDatabaseBackupAbsolutePath()));
                                bos.write(bytes);
                                bos.flush();
                                bos.close();
                                HotUtils.showToast(DevActivity.this, "Proceso sin errores");

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                HotUtils.showToast(DevActivity.this, e.getMessage());
                            } catch (IOException e) {
                                e.printStackTrace();
                                HotUtils.showToast(DevActivity.this, e.getMessage());
                            }


                        } else {
                            // A null or empty response writes nothing and leaves any existing
                            // backup file untouched.
                            HotUtils.showToast(DevActivity.this, "Empty String");
                        }

                    }
                }, new WSDevGetMobileDatabase.OnSendErrorIncorrectListener() {
                    @Override
                    public void onEvent(String incorrectProblem) {
                        HotUtils.showToast(DevActivity.this, incorrectProblem);
                    }
                }, new WSDevGetMobileDatabase.OnSendErrorListener() {
                    @Override
                    public void onEvent(String errorProblem) {
                        HotUtils.showToast(DevActivity.this, errorProblem);
                    }
                });

            }

            @Override
            public void onCancelEvent() {

            }
        });
    }

}
