/*
 * Posts a username to a fixed url with Volley and reports the server's reply through one of three
 * callbacks. The constructor fixes the target. doSendRequest stores the listeners, builds the JSON
 * body and queues the request. The response or error listener later picks which callback to run.
 */
package com.jaldelio.workcorpsales.controller.communication;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldelio.workcorpsales.JaldelioSalesApp;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WSDevGetMobileDatabase implements Serializable {
    private String url;
    private String username;
    /**
     * The anonymous callbacks read these fields, not the method arguments, when the reply arrives.
     * Calling doSendRequest again before an earlier reply comes back therefore sends that earlier
     * reply to the newer listeners.
     */
    private OnSendErrorListener onErrorListener;
    private OnOkListener onOkListener;
    private OnSendErrorIncorrectListener onIncorrectListener;

    public WSDevGetMobileDatabase(String url, String username) {
        this.url = url;
        this.username = username;
    }

    /**
     * The ok, incorrect and error listeners must all be non-null for the response path, which
     * calls them without checks. Only the network-error path tolerates a null error listener.
     */
    public void doSendRequest(final OnOkListener onOk, OnSendErrorIncorrectListener onIncorrect, OnSendErrorListener onError){
        onOkListener = onOk;
        onIncorrectListener = onIncorrect;
        onErrorListener = onError;

        JSONObject jsonParams = new JSONObject();
        try {
            // If username is null, put removes the key, so the body is sent as {} rather than
            // failing.
            jsonParams.put("username",username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequestHeaders jsonRequest = new JsonObjectRequestHeaders(Request.Method.POST,url,jsonParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // aqui se usa el correcto

                        try{
                            Log.d("RESPDEVGET", response.toString());
                            // For example, {"message":"correcto","data":"x"} gives onOk("x"), and
                            // {"message":"otro","data":"y"} gives onIncorrect("y"). A reply
                            // lacking either key gives onIncorrect("Error de protocolo").
                            if (response.has("message") && response.has("data")){
                                String message = response.getString("message");
                                if (message.equals("correcto")){
                                    onOkListener.onEvent(response.getString("data"));
                                } else {
                                    onIncorrectListener.onEvent(response.getString("data"));
                                }
                            } else {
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
                        error.printStackTrace();
                        // Timeouts, connection failures and HTTP error statuses arrive here as a
                        // VolleyError, and its toString text is forwarded.
                        if (onErrorListener!=null)
                            onErrorListener.onEvent(error.toString());
                    }
                });

        // Caching is off, so each call reaches the server instead of reusing a stored reply.
        jsonRequest.setShouldCache(false);
        // Allows 700000 ms (about 11.7 minutes) per attempt, with Volley's default retry count and
        // backoff multiplier.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(700000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queuing returns at once, and exactly one of the listeners runs later when Volley
        // delivers the outcome.
        JaldelioSalesApp.getRequestQueue().add(jsonRequest);
    }

    public interface OnOkListener{
        void onEvent(String data);
    }

    public interface OnSendErrorIncorrectListener{
        void onEvent(String data);
    }

    public interface OnSendErrorListener {
        void onEvent(String data);
    }
}
