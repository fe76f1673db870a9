package com.starmicronics.starioextension;

/**
 * Stand-in for the StarIO Extension SDK's ConnectionCallback: what StarIoExtManager reports when
 * it opens or closes its port.
 */
public interface ConnectionCallback {
    void onConnected(boolean result, int resultCode);
    void onDisconnected();
}
