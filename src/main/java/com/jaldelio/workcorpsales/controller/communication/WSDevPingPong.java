/*
 * Posts a fixed ping body to a url with Volley and forwards the reply's data to an ok callback,
 * which is a way to check that the server answers. It does not look at a message field: any reply
 * containing a data key counts as success. Listeners are stored on the instance and read when the
 * reply arrives.
 */
package com.jaldelio.workcorpsales.controller.communication;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldelio.workcorpsales.JaldelioSalesApp;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WSDevPingPong implements Serializable {
    private String url;
    private OnSendErrorListener onErrorListener;
    private OnOkListener onOkListener;
    /**
     * These fields are read by the callbacks at reply time. A second doSendRequest on the same
     * instance replaces the listeners that an earlier pending ping will reach.
     */
    private OnSendErrorIncorrectListener onIncorrectListener;


    public WSDevPingPong(String url) {
        this.url = url;
    }


    /**
     * Any of the listeners may be null. Every callback is checked before use, so a caller can pass
     * only the ones it needs.
     */
    public void doSendRequest(final OnOkListener onOk, OnSendErrorIncorrectListener onIncorrect, OnSendErrorListener onError){
        onOkListener = onOk;
        onIncorrectListener = onIncorrect;
        onErrorListener = onError;


        try {
            JSONObject jsonParams = new JSONObject();
            // The body is always {"data":"ping"}.
            jsonParams.put("data", "ping");
            JsonObjectRequestHeaders jsonRequest = new JsonObjectRequestHeaders(
                    Request.Method.POST,
                    url,
                    jsonParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // aqui se usa el correcto
                            try{
                                // Only the presence of data decides success. getString turns
                                // numbers and booleans into text, so {"data":"pong"} gives
                                // onOk("pong") and {"data":1} gives onOk("1").
                                if (response.has("data")){
                                    if (onOkListener != null){
                                        onOkListener.onEvent(response.getString("data"));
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

            // Disables Volley's cache, so every ping is a real round trip to the server.
            jsonRequest.setShouldCache(false);
            // Each attempt may wait 700000 ms, using Volley's default retries and backoff.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(700000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Returns after queuing, and the listeners run once Volley delivers the reply or
            // error.
            JaldelioSalesApp.getRequestQueue().add(jsonRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            if (onErrorListener!=null)
                onErrorListener.onEvent(e.toString());
        }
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
