package com.jaldelio.workcorpsales.controller.communication;

import java.io.Serializable;

/**
 * The credentials a login or logout was accepted for.
 */
public class UserIdResponse implements Serializable {
    private String username;
    private String password;

    /**
     * Keeps both values as given; the class has no getters.
     */
    public UserIdResponse(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
