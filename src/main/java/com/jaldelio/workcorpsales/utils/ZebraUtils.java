/*
 * Reports whether a Zebra printer on the given connection can print, returning false if its head
 * is open or it is out of paper.
 */
package com.jaldelio.workcorpsales.utils;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.printer.ZebraPrinterFactory;

public class ZebraUtils {
    public static boolean isPrinterReady(Connection conn){
        try {
            if(ZebraPrinterFactory.getInstance(conn).getCurrentStatus().isHeadOpen){
                return false;
            }
            if(ZebraPrinterFactory.getInstance(conn).getCurrentStatus().isPaperOut){
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
