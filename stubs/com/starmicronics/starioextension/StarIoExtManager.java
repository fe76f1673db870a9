package com.starmicronics.starioextension;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the StarIO Extension SDK's StarIoExtManager (a Star printer is a device). The port
 * is the file files/printers/&lt;portName&gt;.out under the context's files dir, opened for append
 * by connect(); starprntsdk.Communication.sendCommands writes the printer's commands to it.
 */
public class StarIoExtManager {
    public enum Type { Standard }

    private final File portFile;
    private boolean cashDrawerOpenActiveHigh;
    private OutputStream port;

    public StarIoExtManager(Type type, String portName, String portSettings, int ioTimeoutMillis, Context context) {
        // portSettings, ioTimeoutMillis and type are ignored here, unlike the SDK's manager, which
        // opens its port with them.
        portFile = new File(new File(context.getFilesDir(), "printers"), portName + ".out");
    }

    public void setCashDrawerOpenActiveHigh(boolean activeHigh) {
        cashDrawerOpenActiveHigh = activeHigh;
    }

    public synchronized void connect(ConnectionCallback callback) {
        try {
            if (port == null) {
                portFile.getParentFile().mkdirs();
                port = new FileOutputStream(portFile, true);
            }
            callback.onConnected(true, 0);
        } catch (IOException e) {
            callback.onConnected(false, -1);
        }
    }

    public synchronized void disconnect(ConnectionCallback callback) {
        try {
            if (port != null) {
                port.close();
            }
        } catch (IOException ignored) {
        }
        port = null;
        callback.onDisconnected();
    }

    /** The open port, or null while not connected. */
    public synchronized OutputStream getPort() {
        return port;
    }
}
