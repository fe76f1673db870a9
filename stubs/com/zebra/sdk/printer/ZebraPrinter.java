package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stand-in for the Zebra Link-OS SDK's ZebraPrinter, made by ZebraPrinterFactory for a
 * connection. printImage sends the line "IMAGE &lt;path&gt; &lt;x&gt; &lt;y&gt;\n" through the connection
 * (so it lands in the connection's files/printers/&lt;macAddress&gt;.out); getCurrentStatus answers
 * for an open connection with a closed head and paper in.
 */
public class ZebraPrinter {
    private final Connection connection;

    ZebraPrinter(Connection connection) {
        this.connection = connection;
    }

    public void printImage(String imageFilePath, int x, int y) throws IOException {
        if (!new File(imageFilePath).isFile()) {
            throw new FileNotFoundException(imageFilePath);
        }
        connection.write(("IMAGE " + imageFilePath + " " + x + " " + y + "\n").getBytes());
    }

    public PrinterStatus getCurrentStatus() throws IOException {
        if (!connection.isConnected()) {
            throw new IOException("Connection is not open");
        }
        // This stub always reports a closed head and paper in, unlike the SDK, which asks the
        // printer.
        return new PrinterStatus();
    }
}
