package com.zebra.sdk.comm;

import java.io.IOException;

/**
 * Stand-in for the Zebra Link-OS SDK's Connection: a link to a printer that is opened, written
 * to and closed.
 */
public interface Connection {
    /**
     * This stub throws IOException where the Link-OS SDK throws ConnectionException.
     */
    void open() throws IOException;
    void write(byte[] data) throws IOException;
    boolean isConnected();
    void close() throws IOException;
}
