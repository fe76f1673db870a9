package com.zebra.sdk.comm;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the Zebra Link-OS SDK's BluetoothConnection (a Zebra printer is a device): what
 * is written to the printer at macAddress is appended to files/printers/&lt;macAddress&gt;.out under
 * the context's files dir, from open() until close().
 */
public class BluetoothConnection implements Connection {
    private final File file;
    private OutputStream out;

    public BluetoothConnection(Context context, String macAddress) {
        file = new File(new File(context.getFilesDir(), "printers"), macAddress + ".out");
    }

    @Override
    public synchronized void open() throws IOException {
        if (out == null) {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file, true);
        }
    }

    @Override
    public synchronized void write(byte[] data) throws IOException {
        if (out == null) {
            throw new IOException("Connection is not open");
        }
        out.write(data);
        out.flush();
    }

    @Override
    public synchronized boolean isConnected() {
        return out != null;
    }

    @Override
    public synchronized void close() throws IOException {
        if (out != null) {
            out.close();
            out = null;
        }
    }
}
