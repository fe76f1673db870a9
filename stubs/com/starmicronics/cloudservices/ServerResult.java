package com.starmicronics.cloudservices;

/**
 * Stand-in for the Star Cloud Services sample's ServerResult: the outcome of one request to the
 * cloud service (success, HTTP status code, and the title and message to show on failure).
 */
public class ServerResult {
    private final boolean success;
    private final int statusCode;
    private final String title;
    private final String message;

    public ServerResult(boolean success, int statusCode, String title, String message) {
        this.success = success;
        this.statusCode = statusCode;
        this.title = title;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
