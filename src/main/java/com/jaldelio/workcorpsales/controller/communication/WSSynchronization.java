package com.jaldelio.workcorpsales.controller.communication;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.SynchronizationDataObject;
import com.jaldelio.workcorpsales.controller.synchronizationclasses.SynchronizationResponse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the synchronization data to the web service at the given url.
 */

public class WSSynchronization implements Serializable
{
    private String username;
    private String password;
    private String url;

    private String imei;
    private SynchronizationDataObject synchronizationDataObject;

    private OnSynchronizationErrorListener onErrorListener;
    private OnSynchronizationIncorrectListener onIncorrectListener;
    private OnSynchronizationOkListener onOkListener;

    /**
     * Prepares synchronization of new data on the set. Does not call the service.
     *
     * @param username user name to connect with.
     * @param password of the use to login.
     * @param imei of the terminal to be connected
     * @param url location of the service (Url pattern).
     * @param synchronizationDataObject List of items to backup.
     */
     public WSSynchronization(String username, String password, String imei, String url, SynchronizationDataObject synchronizationDataObject)
     {
        this.username = username;
        this.password = password;
        this.url = url;
        this.imei = imei;
        this.synchronizationDataObject = synchronizationDataObject;
    }

    /**
     * Runs synchronization. Sends the data given in the constructor to the service url.
     *
     * @param   onOk        Event called if synchronization went fine.
     * @param   onIncorrect Event invoked in case the server processed the request, but found some error aside of communication.
     * @param   onError     Event invoked in case of any type of error in communication.
     */
    public void doSynchronization(OnSynchronizationOkListener onOk, OnSynchronizationIncorrectListener onIncorrect, OnSynchronizationErrorListener onError)
    {
        // The callbacks read these fields, not the parameters. If this is called again before the
        // first reply arrives, the earlier request reports to the newer listeners.
        onOkListener = onOk; //Events
        onIncorrectListener   = onIncorrect;
        onErrorListener = onError;
        JSONObject jsonObjectSend = new JSONObject();

        // Dates go out as "yyyy-MM-dd HH:mm:ss", and the response listener reuses this same Gson
        // to parse the reply, so both directions share that format and the exclusion strategy.
        final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").setExclusionStrategies(new ExclusionStrategyForWCSales()).create();

        //POST request to server:
        try
        {
            jsonObjectSend.put("username", username);
            jsonObjectSend.put("password", password);
            jsonObjectSend.put("imei", imei);

            /// Convert objects in JSON;
            JSONObject jSynchronizationDataObject = new JSONObject(gson.toJson(synchronizationDataObject));
            // accumulate on an absent key acts like put. "tables" stays a single object only while
            // the key is set once; a second accumulate would turn it into an array.
            jsonObjectSend.accumulate("tables",jSynchronizationDataObject);

            // Log without the password
            JSONObject jsonLogged = new JSONObject(jsonObjectSend.toString());
            jsonLogged.remove("password");
            Log.d("JSON SENT", "json:" + jsonLogged.toString());

            JsonObjectRequestHeaders request = new JsonObjectRequestHeaders( Request.Method.POST, this.url,  jsonObjectSend,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        try
                        {
                            Log.d("MESSAGE RESPONSE", "MESS:"+response.optString("message"));
                            // Outcomes: no "message" goes to incorrect with a fixed text.
                            // "message" without "data" goes to incorrect with the message.
                            // "correcto" with "data" goes to ok. Any other message goes to
                            // incorrect with the data.
                            if(response.has("message"))
                            {
                                if(response.has("data"))
                                {
                                    if ( response.getString("message").equals("correcto"))
                                    {
                                        // The whole response, not only "data", is mapped onto
                                        // SynchronizationResponse.
                                        SynchronizationResponse synResponse = gson.fromJson(response.toString(), SynchronizationResponse.class);
                                        onOkListener.onEvent(synResponse);
                                    } else
                                    {
                                        onIncorrectListener .onEvent(response.getString("data"));
                                    }
                                }
                                else
                                {
                                    onIncorrectListener .onEvent(response.getString("message"));
                                }
                            }
                            else
                                onIncorrectListener .onEvent("Protocol Sync Response Error: Response hasn't \"message\"");
                        }
                        catch (JSONException e)
                        {
                            // JSON read failures go to the error listener, not the incorrect one.
                            onErrorListener.onEvent(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                },new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // The status code is added only when the server answered; connection
                        // failures and timeouts carry no networkResponse.
                        if(error!=null && error.networkResponse!=null)
                        {
                            onErrorListener.onEvent(error.toString() + " \nStatus Code: "+ error.networkResponse.statusCode);

                            Log.e("NetworkDataError toStr", error.networkResponse.toString());
                        }
                        else
                        {
                            onErrorListener.onEvent(error.toString());
                        }
                        error.printStackTrace();
                    }
                } );
            // Caching is off, so every call reaches the server.
            request.setShouldCache(false);
            // The first attempt times out after 700*1000 ms = 700 s. Volley adds timeout*1.0
            // before the single retry, so the retry waits 1400 s. A retry sends the same body
            // again.
            request.setRetryPolicy(new DefaultRetryPolicy(700*1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            JaldelioSalesApp.getRequestQueue().add(request);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // Encoding errors are reported through onErrorListener, so the listeners must already
            // be stored above.
            onErrorListener.onEvent(e.toString());
        }
    }


    public interface OnSynchronizationOkListener
    {
        void onEvent(SynchronizationResponse response);
    }

    public interface OnSynchronizationIncorrectListener
    {
        void onEvent(String error);
    }

    public interface OnSynchronizationErrorListener
    {
        void onEvent(String error);
    }

}
