package com.zebra.sdk.printer;

/**
 * Stand-in for the Zebra Link-OS SDK's PrinterStatus: the two states the project reads.
 */
public class PrinterStatus {
    public boolean isHeadOpen;
    public boolean isPaperOut;
}
