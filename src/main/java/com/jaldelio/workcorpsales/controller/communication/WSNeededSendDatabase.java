/*
 * Posts username, password and imei to a url and delivers the Boolean data of a "correcto" reply
 * to the ok callback as needed. Data from any other message goes, as text, to the incorrect
 * callback. Replies missing a key, parse failures and network failures go to the incorrect or
 * error callback. The listeners live in fields that the Volley callbacks read when the reply
 * arrives.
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

public class WSNeededSendDatabase implements Serializable {

    private String url;
    private String username;
    private String password;
    private String imei;
    private OnLogoutErrorListener onErrorListener;
    private OnLogoutListener onOkListener;
    /**
     * Because the callbacks read these fields at reply time, a second doSendRequest before the
     * first reply returns points both replies at the newest listeners.
     */
    private OnLogoutIncorrectListener onIncorrectListener;

    public WSNeededSendDatabase(String username, String password, String imei, String url) {
        this.username = username;
        this.password = password;
        this.url = url;
        this.imei = imei;
    }

    /**
     * The ok and incorrect listeners must be non-null when a reply has both message and data,
     * since those calls are unchecked. The remaining paths check for null.
     */
    public void doSendRequest(final OnLogoutListener onOk, OnLogoutIncorrectListener onIncorrect, OnLogoutErrorListener onError){
        onOkListener = onOk;
        onIncorrectListener = onIncorrect;
        onErrorListener = onError;

        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("username", username);
            jsonParams.put("password", password);
            // The body carries only these three fields, with no data entry.
            jsonParams.put("imei", imei);


            // the password is kept out of the log
            JSONObject logParams = new JSONObject(jsonParams.toString());
            // Because logParams is a re-parsed copy, this removal leaves the password in the body
            // that is actually sent.
            logParams.remove("password");
            Log.d("JSON SENT", "json:" + logParams.toString());

            new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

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
                                        // For example, data true gives onOk(true) and data "FALSE"
                                        // gives onOk(false). Data 1 makes getBoolean throw, so the
                                        // error listener gets the exception message instead.
                                        onOkListener.onEvent(response.getBoolean("data"));
                                    } else {
                                        // Any message other than exactly "correcto" passes the
                                        // data, converted to text, to the incorrect listener.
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

            // The response is never cached, so each check asks the server afresh.
            jsonRequest.setShouldCache(false);
            // Each attempt may take up to 700000 ms, using Volley's default retry count and
            // backoff multiplier.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(700000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queuing returns immediately, and one listener runs later when Volley delivers the
            // result.
            JaldelioSalesApp.getRequestQueue().add(jsonRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            if (onErrorListener!=null)
                onErrorListener.onEvent(e.toString());
        }
    }

    public interface OnLogoutListener{
        /**
         * needed is boxed from a primitive getBoolean, so it is never null.
         */
        void onEvent(Boolean needed);
    }

    public interface OnLogoutIncorrectListener{
        void onEvent(String data);
    }

    public interface OnLogoutErrorListener {
        void onEvent(String data);
    }
}
