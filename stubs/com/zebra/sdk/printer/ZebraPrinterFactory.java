package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;

/**
 * Stand-in for the Zebra Link-OS SDK's ZebraPrinterFactory: the printer reached through a
 * connection.
 */
public class ZebraPrinterFactory {
    public static ZebraPrinter getInstance(Connection connection) {
        // This stub never contacts the printer, unlike the SDK, which asks it for its command
        // language.
        return new ZebraPrinter(connection);
    }
}
