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

/**
 * Validates First login (online login) data forms through webservice on the given url.
 */

public class WSValidatorFirstLogin implements java.io.Serializable
{
    private String username;
    private String password;
    private String imei;
    private String url;

    private OnLoginErrorListener onErrorListener;
    private OnLoginIncorrectListener onIncorrectListener;
    private OnLoginOkListener onOkListener;


    /**
     * Prepare the login. Does not call the service, use {@link #doLogin} with the listeners.
     *
     * @param username Username to login with
     * @param password User password to login with
     * @param imei Imei of the Android
     * @param url of the server to validate
     */
    public WSValidatorFirstLogin(String username, String password, String imei, String url)
    {
        this.username = username;
        this.password = password;
        this.url = url;
        this.imei = imei;
    }

    /**
     * Runs the first online user login with the constructor given data.
     *
     * @param   onOk        Event called if login went fine.
     * @param   onIncorrect Event invoked in case the server processed the request, but found some error aside of communication.
     * @param   onError     Event invoked in case of any type of error in communication.
     */
    public void doLogin(OnLoginOkListener onOk, OnLoginIncorrectListener onIncorrect, OnLoginErrorListener onError)
    {
        // The callbacks read these fields; a second call before the reply replaces the listeners
        // the first request reports to.
        onOkListener = onOk; //Events
        onIncorrectListener   = onIncorrect;
        onErrorListener = onError;
        //POST request to server:
        try
        {
            //Basic Data:
            final JSONObject jsonObjectSend = new JSONObject();
            jsonObjectSend.put("username", username);
            jsonObjectSend.put("password", password);
            jsonObjectSend.put("imei", imei);

            // Log without the password
            JSONObject jsonLogged = new JSONObject(jsonObjectSend.toString());
            jsonLogged.remove("password");
            Log.d("JSON SENT", "json:" + jsonLogged.toString());


            //Server request:
            new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").setExclusionStrategies(new ExclusionStrategyForWCSales()).create();
            JsonObjectRequestHeaders request = new JsonObjectRequestHeaders( Request.Method.POST, this.url,  jsonObjectSend,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        try
                        {
                            // Both keys are required. If either is missing, the fixed protocol
                            // text goes to the incorrect listener, even when "message" is
                            // "correcto".
                            if(response.has("message") && response.has("data"))
                            {
                                if ( response.getString("message").equals("correcto"))
                                {
                                    // The ok result is built from the constructor's credentials,
                                    // not from anything in the response.
                                    onOkListener.onEvent(new UserIdResponse(username, password));
                                } else
                                {
                                    // The text is "message: data", e.g. a message "error" with
                                    // data "x" gives "error: x".
                                    onIncorrectListener .onEvent(response.getString("message")+": "+response.getString("data"));
                                }
                            }
                            else
                                onIncorrectListener .onEvent("Login Protocol error: Response hasn't \"message\" equals to \"correcto\"");
                        }
                        catch (JSONException e)
                        {
                            onErrorListener.onEvent("Login Protocol error: Response getting \"message\" generates error.\n" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Unlike synchronization, no status code is appended and nothing is
                        // logged.
                        onErrorListener.onEvent(error.toString());
                    }
                } );

            request.setShouldCache(false);
            // Same policy as synchronization: a 700 s first attempt, then one retry at 1400 s with
            // the same body.
            request.setRetryPolicy(new DefaultRetryPolicy(700*1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            JaldelioSalesApp.getRequestQueue().add(request);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // JSON building errors are prefixed so they can be told apart from reply errors.
            onErrorListener.onEvent("Login Encoding Json Error: " + e.toString());
        }
    }



    public interface OnLoginOkListener
    {
        void onEvent(UserIdResponse response);
    }

    public interface OnLoginIncorrectListener
    {
        void onEvent(String error);
    }

    public interface OnLoginErrorListener
    {
        void onEvent(String error);
    }
}
