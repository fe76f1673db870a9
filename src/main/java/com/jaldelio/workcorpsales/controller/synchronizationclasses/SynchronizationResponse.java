/*
 * Wraps a text message together with the ResponseData payload of a synchronization reply.
 */
package com.jaldelio.workcorpsales.controller.synchronizationclasses;

import java.io.Serializable;

public class SynchronizationResponse implements Serializable {

    public String message;
    public ResponseData data;
}
