package com.starmicronics.starioextension;

/**
 * Stand-in for the StarIO Extension SDK's StarIoExt: only the command emulations that the Star
 * stand-ins (starprntsdk.ModelCapability, PrinterFunctions) choose between.
 */
public class StarIoExt {
    public enum Emulation { StarPRNT, EscPos }
}
