/*
 * Sends username, password and imei to a logout url and reports the outcome through three
 * callbacks. doLogout builds and logs the request body and queues a POST with Volley. On a
 * "correcto" reply, it hands the ok listener a UserIdResponse built from the credentials this
 * object holds rather than from the reply. Listeners are kept in fields that the reply callbacks
 * read later.
 */
package com.jaldelio.workcorpsales.controller.communication;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.jaldelio.workcorpsales.JaldelioSalesApp;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WSLogOut implements Serializable {

    private String url;
    private String username;
    private String password;
    private String imei;
    private OnLogoutErrorListener onErrorListener;
    private OnLogoutListener onOkListener;
    private OnLogoutIncorrectListener onIncorrectListener;


    public WSLogOut(String username, String password, String imei, String url) {
        this.username = username;
        this.password = password;
        this.url = url;
        this.imei = imei;
    }

    /**
     * All three listeners must be non-null. Every callback, including the network-error path and
     * the catch below, calls them without a check.
     */
    public void doLogout(final OnLogoutListener onOk, OnLogoutIncorrectListener onIncorrect, OnLogoutErrorListener onError){
        onOkListener = onOk;
        onIncorrectListener = onIncorrect;
        onErrorListener = onError;

        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("username", username);
            jsonParams.put("password", password);
            jsonParams.put("imei", imei);

            // the password is kept out of the log
            JSONObject logParams = new JSONObject(jsonParams.toString());
            logParams.remove("password");
            // Logs the copy without the password. The body that is sent still carries it.
            Log.d("JSON SENT", "json:" + logParams.toString());


            new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").setExclusionStrategies(new ExclusionStrategyForWCSales()).create();

            JsonObjectRequestHeaders jsonRequest = new JsonObjectRequestHeaders(
                    Request.Method.POST,
                    url,
                    jsonParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // aqui se usa el correcto
                            try{
                                if (response.has("message") && response.has("data")){
                                    String message = response.getString("message");
                                    if (message.equals("correcto")){
                                        // The reply's data is not read on success. Only the
                                        // presence of both keys and the exact message text choose
                                        // this branch.
                                        onOkListener.onEvent(new UserIdResponse(username, password));
                                    } else {
                                        onIncorrectListener.onEvent(response.getString("data"));
                                    }
                                } else {
                                    // For example, {"message":"correcto"} with no data lands here,
                                    // not in the ok branch.
                                    onIncorrectListener.onEvent("Error de protocolo");
                                }
                            }
                            catch (JSONException e) {
                                onErrorListener.onEvent(e.getMessage());
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The network error is forwarded only as its toString text. Unlike the
                            // other requests, it is not printed first.
                            onErrorListener.onEvent(error.toString());
                        }
                    });

            // Caching is disabled, so every logout call reaches the server.
            jsonRequest.setShouldCache(false);
            // 700000 ms per attempt (about 11.7 minutes), with Volley's default retries and
            // backoff.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(700000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            JaldelioSalesApp.getRequestQueue().add(jsonRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            onErrorListener.onEvent(e.toString());
        }
    }

    public interface OnLogoutListener{
        void onEvent(UserIdResponse userIdResponse);
    }

    public interface OnLogoutIncorrectListener{
        void onEvent(String data);
    }

    public interface OnLogoutErrorListener {
        void onEvent(String data);
    }
}
