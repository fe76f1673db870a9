package com.jaldelio.workcorpsales.controller.communication;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * The JSON request every web service call posts to the company server.
 */
public class JsonObjectRequestHeaders extends JsonObjectRequest {

    /**
     * Passes every argument to JsonObjectRequest unchanged; the class overrides nothing, so no
     * extra headers are sent.
     */
    public JsonObjectRequestHeaders(int method, String url, JSONObject jsonRequest,
                                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
