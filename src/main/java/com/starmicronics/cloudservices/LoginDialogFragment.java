/*
 * Runs a dialog that signs a user in to a cloud service over HTTPS and then registers or
 * reconnects this device, showing the resulting retailer and device details. Requests are built by
 * the two build methods, sent on AsyncTask background threads through sendRequest, and parsed into
 * the shared parameters map, which onPostExecute callbacks then show, save and act on. A
 * first-time sign-in runs loginFromInput and then creates the device. A sign-in with saved
 * parameters runs login and then reconnects the device. Failed sign-ins loop back into login
 * through onDialogResult. Username and password are kept in the "AllReceiptsParameters"
 * preferences, and isResumed gates every callback that touches the UI.
 */
package com.starmicronics.cloudservices;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.starmicronics.cloudservices.CloudParameters.ParameterKey;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialogFragment extends DialogFragment implements DialogResultListener {

    /**
     * Preference keys read by getUsername and getPassword; saveUsername and savePassword write the
     * same literal keys.
     */
    private final static String USERNAME_KEY = "username";
    private final static String PASSWORD_KEY = "password";

    private EditText usernameEditText;
    private EditText passwordEditText;
    private TextView retailerNameView;
    private TextView deviceNameView;
    private TextView deviceIdView;
    private Button registerButton;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Set only by onResume and onPause; each task and dialog callback returns early while it is
     * false, so no view is updated and no dialog is shown after the fragment has paused.
     */
    private boolean isResumed;
    /**
     * Shared by the background threads (sendRequest merges parsed replies into it) and the UI
     * callbacks that display and save it; onCreateDialog replaces it with the saved parameters or
     * a fresh instance.
     */
    private CloudParameters parameters = new CloudParameters();

    /**
     * Builds the device create-or-reconnect task. isCreate chooses the messages and the input
     * state after a failure, and isUpdate chooses whether success shows an "updated" message. A
     * null request skips the network and yields a null result, which only re-enables all inputs.
     */
    private AsyncTask<Void, Void, ServerResult> createConnectTask(
            final ServerRequest request,
            final boolean isCreate,
            final boolean isUpdate) {

        return new AsyncTask<Void, Void, ServerResult>() {
            @Override
            protected ServerResult doInBackground(final Void... params) {
                if (request == null) {
                    return null;
                }

                return sendRequest(request);
            }

            @Override
            protected void onPostExecute(final ServerResult result) {
                super.onPostExecute(result);

                if (!isResumed) {
                    return;
                }

                // A null result comes only from a null request, as with the cancel task handed to
                // LoginSuccessDialog.
                if (result == null) {
                    setDialogButtonsEnabled(getDialog(), true, true, true);
                } else if (result.isSuccess()) {
                    deviceNameView.setText(parameters.get(ParameterKey.DEVICE_NAME));
                    deviceIdView.setText(parameters.get(ParameterKey.DEVICE_ID));
                    // Neither input is enabled, so setDialogButtonsEnabled also disables the
                    // register button, while the dialog becomes cancelable again.
                    setDialogButtonsEnabled(getDialog(), false, false, true);

                    // The device fields are already shown, but if saving fails no completion
                    // message appears.
                    if (!parameters.save(getActivity())) {
                        Log.e("smcloudservices", "Failed to save AllReceipts Parameters.");
                        return;
                    }

                    MessageDialog.Builder builder = null;
                    if (isCreate) {
                        builder = new MessageDialog.Builder(getActivity(), R.string.common_dialog_id)
                                .setTitle("")
                                .setMessage(resolveString(R.string.title_complete));
                    } else if (isUpdate) {
                        builder = new MessageDialog.Builder(getActivity(), R.string.common_dialog_id)
                                .setTitle("")
                                .setMessage(resolveString(R.string.title_complete_update_information));
                    } else {
                        return;
                    }
                    builder.build().show(getFragmentManager());
                } else {
                    // A failed create returns the dialog to its first-time state. A failed
                    // reconnect keeps the username locked and reopens the password only when the
                    // user asked for the update.
                    if (isCreate) {
                        setDialogButtonsEnabled(getDialog(), true, true, true);
                    } else {
                        setDialogButtonsEnabled(getDialog(), false, isUpdate, true);
                    }

                    new MessageDialog.Builder(getActivity(), R.string.common_dialog_id)
                            .setTitle(result.getTitle())
                            .setMessage(result.getMessage())
                            .build()
                            .show(getFragmentManager());
                }
            }
        };
    }

    /**
     * isCreate true gives POST /devices with the retailer key and session; false gives POST
     * /devices/connect and also sends the saved device id. Both read RETAILER_KEY and
     * RETAILER_SESSION, which a successful login reply has just merged into the parameters.
     */
    private ServerRequest buildConnectRequest(final CloudParameters parameters, final boolean isCreate) {
        ServerRequest.RequestType operation = isCreate ? ServerRequest.RequestType.CreateAndConnect : ServerRequest.RequestType.Connect;
        ServerRequest.HttpMethod method = ServerRequest.HttpMethod.POST;
        String host = resolveString(R.string.connection_server_authority);
        String path = isCreate ? "/devices" : "/devices/connect";

        // Double-brace initialisation, which creates an anonymous HashMap subclass holding the
        // User-Agent header.
        final Map<String, String> requestProperties = new HashMap<String, String>() {{
            put("User-Agent", "StarCloud");
        }};

        final Map<String, String> pairs = new HashMap<String, String>() {{
            put("key", parameters.get(ParameterKey.RETAILER_KEY));
            put("session", parameters.get(ParameterKey.RETAILER_SESSION));

            if (!isCreate) {
                put("device_id", parameters.get(ParameterKey.DEVICE_ID));
            }
        }};

        return new ServerRequest(operation, method, "https", host, path, requestProperties, null, pairs);
    }

    /**
     * GET request to /api/login carrying the user name and password as pairs. A successful reply
     * supplies the retailer session and key that buildConnectRequest needs next.
     */
    private ServerRequest buildLoginRequest(final String username, final String password) {
        ServerRequest.RequestType operation = ServerRequest.RequestType.Login;
        ServerRequest.HttpMethod method = ServerRequest.HttpMethod.GET;
        String host = resolveString(R.string.login_server_authority);

        final Map<String, String> requestProperties = new HashMap<String, String>() {{
            put("User-Agent", "StarCloud");
        }};

        final Map<String, String> pairs = new HashMap<String, String>() {{
            put("user_name", username);
            put("password", password);
        }};

        return new ServerRequest(operation, method, "https", host, "/api/login", requestProperties, null, pairs);
    }

    /**
     * Runs on a background thread and always returns a ServerResult: failure for a non-200 status,
     * an "error" key in the JSON, an IOException or a JSONException, and success otherwise. On
     * success the parsed fields are merged into the shared parameters as a side effect. statusCode
     * stays -1 when the failure happens before any response code is read.
     */
    private ServerResult sendRequest(final ServerRequest request) {
        Map<ParameterKey, String> result = null;
        int statusCode = -1;

        HttpURLConnection connection = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            String url = request.getUrl();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The enum's toString supplies the verb, for example "GET" for buildLoginRequest and
            // "POST" for buildConnectRequest.
            connection.setRequestMethod(request.getHttpMethod().toString());

            for (Map.Entry<String, String> entry : request.getRequestProperties().entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            connection.setDoInput(true);
            // Only a request with a body writes one; output would turn a GET into a POST.
            if (request.getBody() != null) {
                connection.setDoOutput(true);
                // A chunk length of 0 selects the default chunk size, so the body is streamed
                // without a Content-Length header.
                connection.setChunkedStreamingMode(0);
            }
            // The value is in milliseconds, so 10000 is 10 seconds. It limits only connecting; no
            // read timeout is set.
            connection.setConnectTimeout(10000);
            connection.connect();

            if (request.getBody() != null) {
                OutputStream os = connection.getOutputStream();

                os.write(request.getBody().toString().getBytes("UTF-8"));
                os.flush();
                os.close();
            }

            // Reading the status code is retried once on failure.
            try {
                statusCode = connection.getResponseCode();
            } catch (IOException e) {
                // If the second attempt also throws, the IOException reaches the outer catch and
                // the result keeps status -1.
                statusCode = connection.getResponseCode();
            }

            if (statusCode != HttpURLConnection.HTTP_OK) {
                Log.e("smcloudservices", "Status Code: " + statusCode);

                String title = resolveString(R.string.title_failed_to_communicate_service);
                String message = null;

                // Only a failed reconnect is reported as invalid login data; login and create
                // failures ask the user to try again.
                if (request.getRequestType() == ServerRequest.RequestType.Connect) {
                    message = resolveString(R.string.message_invalid_login_data);
                } else {
                    message = resolveString(R.string.message_try_again);
                }

                // Returning here still runs the finally block, which disconnects; the readers are
                // still null at this point.
                return new ServerResult(false, statusCode, title, message);
            }

            InputStream is = connection.getInputStream();
            isr = new InputStreamReader(is, "UTF-8");
            br = new BufferedReader(isr);
            String response = "";

            while (true) {
                final String line = br.readLine();

                if (line == null) {
                    break;
                }

                // readLine strips line breaks, so a multi-line JSON reply is joined into one line
                // before parsing.
                response += line;
            }

            final JSONObject jsonObject = new JSONObject(response);

            // A 200 reply can still carry an "error" field; it is treated as invalid login data
            // and nothing is merged into the parameters.
            if (jsonObject.has("error")) {
                Log.e("smcloudservices", response);

                final String title = resolveString(R.string.title_failed_to_communicate_service);
                final String message = resolveString(R.string.message_invalid_login_data);

                return new ServerResult(false, statusCode, title, message);
            } else {
                switch (request.getRequestType()) {
                    case Login:
                        result = parseLoginResult(response);
                        parameters.putAll(result);
                        break;

                    case CreateAndConnect:
                    case Connect:
                        result = parseDeviceResult(response);
                        parameters.putAll(result);
                        break;

                    default:
                        // Any other request type escapes as an unchecked exception, because only
                        // IOException and JSONException are caught.
                        throw new UnsupportedOperationException("Unexpected operation [" + request.getRequestType().toString() + "]");
                }
            }
        } catch (IOException e) {
            Log.e("smcloudservices", e.toString());

            final String title = "Error";
            final String message = e.getLocalizedMessage();

            return new ServerResult(false, statusCode, title, message);
        } catch (JSONException e) {
            Log.e("smcloudservices", e.toString());

            final String title = resolveString(R.string.title_failed_to_communicate_service);
            final String message = resolveString(R.string.message_invalid_login_data);

            return new ServerResult(false, statusCode, title, message);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e("smcloudservices", e.toString());
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    Log.e("smcloudservices", e.toString());
                }
            }

            if (connection != null) {
                connection.disconnect();
            }
        }

        // Reached only after a reply has been parsed and merged; the title and message are null
        // because the success paths never show them.
        return new ServerResult(true, statusCode, null, null);
    }

    /**
     * Returns an empty string when the fragment is detached, so background code and late callbacks
     * can build messages without a null activity.
     */
    private String resolveString(final int id) {
        if (getActivity() == null) {
            return "";
        }

        return getActivity().getString(id);
    }

    /**
     * Reads the nested "result" object; when it is missing, an empty map is returned and the
     * parameters are left unchanged. optString yields an empty string for an absent field, so each
     * present "result" object writes all four keys, some possibly empty.
     */
    private Map<ParameterKey, String> parseLoginResult(final String result) throws JSONException {
        Map<ParameterKey, String> pairs = new HashMap<>();
        JSONObject jsonObject = new JSONObject(result);

        if (jsonObject.has("result")) {
            final JSONObject resultObject = jsonObject.getJSONObject("result");
            final String session = resultObject.optString("session");

            if (session != null) {
                pairs.put(ParameterKey.RETAILER_SESSION, session);
            }

            final String retailerName = resultObject.optString("name");

            if (retailerName != null) {
                pairs.put(ParameterKey.RETAILER_NAME, retailerName);
            }

            final String retailerKey = resultObject.optString("key");

            if (retailerKey != null) {
                pairs.put(ParameterKey.RETAILER_KEY, retailerKey);
            }

            final String retailerId = resultObject.optString("retailer_id");

            if (retailerId != null) {
                pairs.put(ParameterKey.RETAILER_ID, retailerId);
            }
        }

        return pairs;
    }

    /**
     * The register button is enabled exactly when at least one input is. For example, (false,
     * true, true) gives a locked username, an editable password, an enabled button and a
     * cancelable dialog.
     */
    private void setDialogButtonsEnabled(final Dialog dialog, final boolean usernameEnabled, final boolean passwordEnabled, final boolean cancelable) {
        // Set the inputs editability.
        usernameEditText.setEnabled(usernameEnabled);
        passwordEditText.setEnabled(passwordEnabled);

        // Clear the hint of a disabled password input.
        if (!passwordEnabled) {
            // The hint is not restored when the password input is enabled again.
            passwordEditText.setHint("");
        }

        // Set the buttons editability.
        registerButton.setEnabled(usernameEnabled || passwordEnabled);
        dialog.setCancelable(cancelable);
    }

    /**
     * Unlike parseLoginResult, a reply without "result" throws JSONException, which sendRequest
     * turns into an invalid-login-data failure. Through optString, every field read here is
     * stored, as an empty string when absent.
     */
    private Map<ParameterKey, String> parseDeviceResult(final String result) throws JSONException {
        Map<ParameterKey, String> pairs = new HashMap<>();
        JSONObject jsonObject = new JSONObject(result).getJSONObject("result");

        final String deviceSession = jsonObject.optString("session");

        if (deviceSession != null) {
            pairs.put(ParameterKey.DEVICE_SESSION, deviceSession);
        }

        final String retailerId = jsonObject.optString("retailer_id");

        if (retailerId != null) {
            pairs.put(ParameterKey.RETAILER_ID, retailerId);
        }

        final String deviceName = jsonObject.optString("name");

        if (deviceName != null) {
            pairs.put(ParameterKey.DEVICE_NAME, deviceName);
        }

        final String retailerKey = jsonObject.optString("key");

        if (retailerKey != null) {
            pairs.put(ParameterKey.RETAILER_KEY, retailerKey);
        }

        final String deviceId = jsonObject.optString("device_id");

        if (deviceId != null) {
            pairs.put(ParameterKey.DEVICE_ID, deviceId);
        }

        return pairs;
    }

    /**
     * Signs in with the saved username and the given password, then reconnects the existing
     * device. shouldSave is true when the user pressed register with saved parameters, and
     * isPasswordChanged is true when the password came from a retry or re-entry dialog. Both false
     * is the silent sign-in started from onCreateDialog.
     */
    private void login(final String password, final boolean shouldSave, final boolean isPasswordChanged) {
        final ServerRequest request = buildLoginRequest(getUsername(), password);
        new AsyncTask<Void, Void, ServerResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The silent sign-in keeps the state set by onCreateDialog: inputs locked but the
                // dialog cancelable.
                if (shouldSave || isPasswordChanged) {
                    setDialogButtonsEnabled(getDialog(), false, false, false);
                }
            }

            @Override
            protected ServerResult doInBackground(Void... params) {
                if (isNetworkConnected()) {
                    return sendRequest(request);
                }

                // Offline is reported as status 1000 with empty texts. That is outside 400–499, so
                // it leads to the retry or plain failure message instead of the password prompt.
                return new ServerResult(false, 1000, "", "");
            }

            protected void onPostExecute(ServerResult result) {
                super.onPostExecute(result);

                if (!isResumed) {
                    return;
                }
                if (!result.isSuccess()) {
                    MessageDialog.Builder builder = null;

                    // A 4xx status is taken as a rejected password and asks for a new one; its
                    // result returns through onDialogResult as a changed-password login.
                    if (result.getStatusCode() >= 400 && result.getStatusCode() < 500) {
                        PasswordDialog dialog = PasswordDialog.newInstance(getActivity(), R.string.reenter_password_dialog_id, isPasswordChanged);
                        dialog.resultListener = LoginDialogFragment.this;
                        dialog.show(getFragmentManager(), "");
                    } else if (isPasswordChanged) {
                        builder = new MessageDialog.Builder(getActivity(), R.string.login_failed_after_retry_dialog_id)
                                .setTitle(getString(R.string.title_star_cloud_service))
                                .setMessage(getString(R.string.message_failed_to_login))
                                .setPositiveButtonText("Retry")
                                .setNegativeButtonText("Cancel")
                                .setStringValue(password)
                                .setListener(LoginDialogFragment.this);
                        builder.build().show(getFragmentManager());
                    } else {
                        // This dialog has no listener set, so it only informs the user.
                        builder = new MessageDialog.Builder(getActivity(), R.string.login_failed_before_retry_dialog_id)
                                .setTitle(getString(R.string.title_star_cloud_service))
                                .setMessage(getString(R.string.message_failed_to_login));
                        builder.build().show(getFragmentManager());
                    }
                    // The username stays locked, and the password is reopened only for a
                    // user-started update.
                    setDialogButtonsEnabled(getDialog(), false, shouldSave, true);
                } else {
                    // The dialog stays non-cancelable until the connect task finishes or the
                    // fragment pauses.
                    setDialogButtonsEnabled(getDialog(), false, false, false);

                    if (isPasswordChanged) {
                        final MessageDialog.Builder builder = new MessageDialog.Builder(getActivity(), R.string.common_dialog_id)
                                .setTitle(resolveString(R.string.title_star_cloud_service))
                                .setMessage(resolveString(R.string.message_login_success_after_changing_password));

                        builder.build().show(getFragmentManager());
                    }


                    if (shouldSave || isPasswordChanged) {
                        // The silent sign-in does not store anything, because its password was
                        // already read from storage.
                        savePassword(password);
                    }

                    retailerNameView.setText(parameters.get(ParameterKey.RETAILER_NAME));

                    // The shared parameters now hold the fresh session from the login reply, which
                    // the reconnect request needs.
                    final ServerRequest request = buildConnectRequest(parameters, false);
                    // isUpdate is shouldSave, so only a user-started update shows the "information
                    // updated" message.
                    AsyncTask<Void, Void, ServerResult> connectTask = createConnectTask(request, false, shouldSave);
                    connectTask.execute();
                }
            }
        }.execute();
    }

    private void openCloudServicePage() {
        // The package name is lowercased before the switch, and any package not matched falls
        // through to the SDK page.
        final String packageName = getActivity().getPackageName().toLowerCase();
        int urlId;

        switch (packageName) {
            case "jp.star_m.passprnt":
                urlId = R.string.welcome_PassPRNT_url;
                break;

            case "com.starmicronics.starwebprnt":
            case "com.starmicronics.starwebprntpaid":
                urlId = R.string.welcome_WebPRNT_url;
                break;

            case "com.StarMicronics.StarIOSDK":
            default:
                urlId = R.string.welcome_StarPRNT_sdk_url;
                break;
        }

        // The fixed suffix is appended to the resolved base URL to form the final address.
        final String url = resolveString(urlId) + "1.4.1";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        startActivity(intent);
    }

    private void openWebDashboard() {
        String arguments = null;
        String value = usernameEditText.getText().toString();

        // The username is percent-encoded for the query; for example "a b" gives "?login=a%20b",
        // and an empty field adds no query at all.
        arguments = (!value.isEmpty()) ? "?login=" + Uri.encode(value) : "";

        String url = "https://" + resolveString(R.string.login_server_authority) + "/login" + arguments;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        startActivity(intent);
    }

    DialogInterface.OnDismissListener getOnDismissListener() {
        return dismissListener;
    }

    private void saveUsername(final String username) {
        // apply writes asynchronously, so a read right after it may still see the old value.
        getActivity().getSharedPreferences("AllReceiptsParameters", Context.MODE_PRIVATE).edit().putString("username", username).apply();
    }

    /**
     * First-time sign-in from the typed credentials. On success it offers to create a new device,
     * unlike login, which reconnects an existing one.
     */
    private void loginFromInput() {
        String username = usernameEditText.getText().toString();
        final String password = passwordEditText.getText().toString();

        // The username is stored before the request, so it is kept even when sign-in fails.
        saveUsername(username);

        final ServerRequest loginRequest = buildLoginRequest(username, password);
        new AsyncTask<Void, Void, ServerResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                setDialogButtonsEnabled(getDialog(), false, false, false);
            }

            @Override
            protected ServerResult doInBackground(Void... params) {
                return sendRequest(loginRequest);
            }

            @Override
            protected void onPostExecute(ServerResult result) {
                super.onPostExecute(result);

                if (!isResumed) {
                    return;
                }

                if (!result.isSuccess()) {
                    new MessageDialog.Builder(getActivity(), R.string.common_dialog_id)
                            .setTitle(result.getTitle())
                            .setMessage(result.getMessage())
                            .build()
                            .show(getChildFragmentManager());
                    setDialogButtonsEnabled(getDialog(), true, true, true);
                } else {
                    savePassword(password);
                    retailerNameView.setText(parameters.get(ParameterKey.RETAILER_NAME));

                    LoginSuccessDialog loginSuccessfulDialog = LoginSuccessDialog.newInstance(resolveString(R.string.title_login_success), resolveString(R.string.message_login_success), "OK");
                    final ServerRequest connectRequest = buildConnectRequest(parameters, true);

                    // The OK task creates the device (isCreate true). The cancel task has no
                    // request, so it only re-enables all inputs. The success dialog is made
                    // non-cancelable so that one of its buttons is used.
                    loginSuccessfulDialog.okTask = createConnectTask(connectRequest, true, false);
                    loginSuccessfulDialog.cancelTask = createConnectTask(null, true, false);
                    loginSuccessfulDialog.setCancelable(false);
                    loginSuccessfulDialog.show(getFragmentManager(), "");
                }
            }
        }.execute();
    }

    private void savePassword(String password) {
        getActivity().getSharedPreferences("AllReceiptsParameters", Context.MODE_PRIVATE).edit().putString("password", password).apply();
    }

    /**
     * Only Wi-Fi and mobile states are checked, and a missing NetworkInfo counts as UNKNOWN. Other
     * transports therefore report not connected, and login then fails with status 1000.
     */
    private boolean isNetworkConnected() {
        final ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }

        final NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        final NetworkInfo.State wifiState = (wifiInfo != null) ?
                wifiInfo.getState() : NetworkInfo.State.UNKNOWN;
        final NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        final NetworkInfo.State mobileState = (mobileInfo != null) ?
                mobileInfo.getState() : NetworkInfo.State.UNKNOWN;

        return mobileState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTED;
    }

    private String getUsername() {
        // Both getters return an empty string when nothing is stored, so callers' null checks and
        // isEmpty checks treat absent and empty alike.
        return getActivity().getSharedPreferences("AllReceiptsParameters", Context.MODE_PRIVATE).getString(USERNAME_KEY, "");
    }

    private String getPassword() {
        return getActivity().getSharedPreferences("AllReceiptsParameters", Context.MODE_PRIVATE).getString(PASSWORD_KEY, "");
    }

    void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    @Override
    public void onDialogResult(final String tag, final Bundle result) {
        if (!isResumed) {
            return;
        }

        if (getString(R.string.login_failed_after_retry_dialog_id).equals(tag)) {
            boolean isPressedPositiveButton = result.getBoolean("IsPressedPositive");

            if (!isPressedPositiveButton) {
                return;
            }

            final String pwd = result.getString("String");
            login(pwd, false, true);
        } else if (getString(R.string.reenter_password_dialog_id).equals(tag)) {
            boolean ok = result.getBoolean("IsPressedOk");

            if (!ok) {
                return;
            }

            final String pwd = result.getString("Password");
            login(pwd, false, true);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Builds the dialog and wires its controls. It then picks the starting state from saved
        // parameters: a first-time form when none exist, a password prompt when a password is
        // missing, or otherwise a locked form with a silent sign-in.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_setting, null);

        builder.setView(view);

        final AlertDialog dialog = builder.create();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        registerButton = view.findViewById(R.id.registButton);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Parameters are reloaded at click time, so the choice between first-time
                // registration and update follows what is stored now, not what existed when the
                // dialog opened.
                final CloudParameters savedParameters = new CloudParameters();
                savedParameters.load(getActivity());

                if (savedParameters.isEmpty()) {
                    loginFromInput();
                } else {
                    final String pwd = passwordEditText.getText().toString();
                    // shouldSave true: a successful sign-in stores this password and the reconnect
                    // reports an update.
                    login(pwd, true, false);
                }
            }
        });

        usernameEditText = view.findViewById(R.id.userNameEditText);
        // The username field suppresses suggestions.
        usernameEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS |
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        passwordEditText = view.findViewById(R.id.passwordEditText);
        // The password field masks its text and suppresses suggestions.
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD |
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Either field being empty disables the register button.
                if (usernameEditText.getText().toString().length() == 0 ||
                        passwordEditText.getText().toString().length() == 0) {
                    registerButton.setEnabled(false);
                    return;
                }

                final String password = getPassword();

                // Once both fields are filled, the button is enabled only when no retailer name is
                // loaded or no password is stored; otherwise it keeps its current state.
                if (parameters.get(ParameterKey.RETAILER_NAME) == null ||
                        password == null || password.isEmpty()) {
                    registerButton.setEnabled(true);
                }
            }
        };

        usernameEditText.addTextChangedListener(textWatcher);
        passwordEditText.addTextChangedListener(textWatcher);

        retailerNameView = view.findViewById(R.id.retailerName);
        deviceNameView = view.findViewById(R.id.deviceName);
        deviceIdView = view.findViewById(R.id.deviceId);

        final ImageButton showCloudServicePageButton = view.findViewById(R.id.showCloudServicePageButton);
        showCloudServicePageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openCloudServicePage();
            }
        });

        final ImageButton showWebDashboardButton = view.findViewById(R.id.showWebDashboardButton);
        showWebDashboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebDashboard();
            }
        });

        final CloudParameters savedParameters = new CloudParameters();
        savedParameters.load(getActivity());
        final String password = getPassword();

        // isEmpty is the same test the register click uses to choose between loginFromInput and
        // login.
        if (savedParameters.isEmpty()) {
            parameters = new CloudParameters();
            setDialogButtonsEnabled(dialog, true, true, true);
        } else {
            parameters = savedParameters;
            retailerNameView.setText(parameters.get(CloudParameters.ParameterKey.RETAILER_NAME));
            deviceIdView.setText(parameters.get(CloudParameters.ParameterKey.DEVICE_ID));
            deviceNameView.setText(parameters.get(CloudParameters.ParameterKey.DEVICE_NAME));

            if (password == null || password.isEmpty()) {
                setDialogButtonsEnabled(dialog, false, true, true);
                // A saved registration without a stored password can only be resumed by typing the
                // password and pressing register.
                Toast.makeText(getActivity(), resolveString(R.string.toast_input_password), Toast.LENGTH_LONG).show();
            } else {
                setDialogButtonsEnabled(dialog, false, false, true);
                // Silent sign-in and reconnect with the stored password; on success it shows no
                // message unless a retry path was taken.
                login(password, false, false);
            }
        }

        // Done last; setting the text fires the text watcher, so while the password field is empty
        // the register button ends up disabled even if setDialogButtonsEnabled enabled it.
        usernameEditText.setText(getUsername());

        return dialog;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The external listener runs before the fragment's own dismiss handling.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();

        isResumed = false;
        // Results that arrive while paused are dropped and may leave the inputs locked, so the
        // dialog is made cancelable and the user can still close it.
        setCancelable(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        isResumed = true;
    }
}
