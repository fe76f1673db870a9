package com.jaldelio.workcorpsales.utils.observerpattern;

import com.zebra.sdk.printer.ZebraPrinter;

/**
 * interface usada para monitorear el estado de conexion de la impresora
 */
public interface PrinterStateChangedListener {
    /**
     * Called with the connected printer; the other two events carry no data.
     */
    void OnGotConnectionEvent(ZebraPrinter printer);
    void OnLoseConnectionEvent();
    void OnBusyConnectionEvent();
}
