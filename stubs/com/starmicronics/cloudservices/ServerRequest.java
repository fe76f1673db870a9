/*
 * Holds a request's type, method, headers and body, and builds its URL once from the scheme,
 * authority, path and the pairs, which are added as encoded query parameters.
 */
package com.starmicronics.cloudservices;

import android.net.Uri;

import java.util.Map;

/**
 * Stand-in for the Star Cloud Services sample's ServerRequest: one request to the cloud service.
 * Its URL is scheme://authority/path with the pairs as the (encoded) query.
 */
public class ServerRequest {
    public enum RequestType { Login, CreateAndConnect, Connect }

    public enum HttpMethod { GET, POST }

    private final RequestType requestType;
    private final HttpMethod httpMethod;
    private final Map<String, String> requestProperties;
    private final Object body;
    private final String url;

    public ServerRequest(RequestType requestType, HttpMethod httpMethod, String scheme, String authority, String path,
                         Map<String, String> requestProperties, Object body, Map<String, String> pairs) {
        this.requestType = requestType;
        this.httpMethod = httpMethod;
        this.requestProperties = requestProperties;
        this.body = body;

        Uri.Builder builder = new Uri.Builder().scheme(scheme).authority(authority).path(path);
        for (Map.Entry<String, String> pair : pairs.entrySet()) {
            builder.appendQueryParameter(pair.getKey(), pair.getValue());
        }
        url = builder.build().toString();
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public Map<String, String> getRequestProperties() {
        return requestProperties;
    }

    public Object getBody() {
        return body;
    }

    public RequestType getRequestType() {
        return requestType;
    }
}
