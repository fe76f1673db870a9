/*
 * Uploads a data string to a url together with username, password and imei, and reports whether
 * the server accepted it. doSendRequest builds the JSON body, logs a password-free copy and queues
 * a POST through Volley. The reply handler turns a "correcto" message into a Boolean for the ok
 * listener. Other messages and replies missing a key go to the incorrect listener, and parse or
 * network failures go to the error listener.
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

public class WSDevSendDatabase implements Serializable {

    private String url;
    private String data;
    private String username;
    private String password;
    private String imei;
    private OnSendErrorListener onErrorListener;
    private OnOkListener onOkListener;
    /**
     * The reply callbacks read these fields when the response arrives, not the values passed to
     * doSendRequest. A later call on the same instance reroutes replies that are still pending.
     */
    private OnSendErrorIncorrectListener onIncorrectListener;


    /**
     * The argument order differs from the field order: url is the fourth argument and data the
     * fifth, after the three credentials.
     */
    public WSDevSendDatabase( String username, String password, String imei, String url,String data) {

        this.username = username;
        this.password = password;
        this.url = url;
        this.imei = imei;
        this.data = data;

    }

    /**
     * When a reply carries both message and data, the ok and incorrect listeners are called
     * without a null check, so they must be non-null then. The protocol-error path and the error
     * listener tolerate null.
     */
    public void doSendRequest(final OnOkListener onOk, OnSendErrorIncorrectListener onIncorrect, OnSendErrorListener onError){
        onOkListener = onOk;
        onIncorrectListener = onIncorrect;
        onErrorListener = onError;

        try {
            JSONObject jsonParams = new JSONObject();
            new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            jsonParams.put("username", username);
            jsonParams.put("password", password);
            jsonParams.put("imei", imei);
            // data goes in as a plain string value, so any JSON it holds arrives at the server as
            // an escaped string, not as nested objects.
            jsonParams.put("data", data);


            // the password is kept out of the log
            JSONObject logParams = new JSONObject(jsonParams.toString());
            // The copy is parsed from the serialized body, so removing the password here leaves
            // jsonParams, and the request built from it, unchanged.
            logParams.remove("password");
            Log.d("WSDevSendDatabase", "json:" + logParams.toString());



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
                                        // getBoolean accepts a JSON boolean or the strings "true"
                                        // and "false" in any case. A data value of "yes" throws
                                        // instead, and the catch below hands the exception message
                                        // to the error listener, not the ok listener.
                                        onOkListener.onEvent(response.getBoolean("data"));
                                    } else {
                                        // Any other message, including "Correcto" with a capital
                                        // letter, lands here, because equals is case-sensitive.
                                        onIncorrectListener.onEvent(response.getString("data"));
                                    }
                                } else {
                                    if (onIncorrectListener != null){
                                        onIncorrectListener.onEvent("Error de protocolo");
                                    }
                                }
                            }
                            catch (JSONException e) {
                                if (onErrorListener != null)
                                    onErrorListener.onEvent(e.getMessage());
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            if (onErrorListener!=null)
                                onErrorListener.onEvent(error.toString());
                        }
                    });

            // Replies are never cached, so each upload really reaches the server.
            jsonRequest.setShouldCache(false);
            // Each attempt gets 700000 ms before timing out, with Volley's default retry count and
            // backoff multiplier.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(700000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            JaldelioSalesApp.getRequestQueue().add(jsonRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            if (onErrorListener!=null)
                onErrorListener.onEvent(e.toString());
        }
    }

    public interface OnOkListener{
        /**
         * sent comes from a primitive getBoolean, so it is never null.
         */
        void onEvent(Boolean sent);
    }

    public interface OnSendErrorIncorrectListener{
        void onEvent(String data);
    }

    public interface OnSendErrorListener {
        void onEvent(String data);
    }
}
