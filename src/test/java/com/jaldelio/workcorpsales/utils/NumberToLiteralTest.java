/*
 * Checks that NumberToLiteral writes an amount as upper-case Spanish words. The cents follow as a
 * fraction over 100, then the currency given to the constructor.
 */
package com.jaldelio.workcorpsales.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberToLiteralTest {

    private final NumberToLiteral mLiteral = new NumberToLiteral("Bolivianos");

    @Test
    public void writesTheWholePartInWordsAndTheCentsAsHundredths() {
        assertEquals("CERO 00/100 BOLIVIANOS", mLiteral.Convertir("0", true));
        assertEquals("QUINCE 00/100 BOLIVIANOS", mLiteral.Convertir("15", true));
        assertEquals("VEINTIUNO 00/100 BOLIVIANOS", mLiteral.Convertir("21", true));
        assertEquals("CIEN 00/100 BOLIVIANOS", mLiteral.Convertir("100", true));
        assertEquals("CIENTO UNO 00/100 BOLIVIANOS", mLiteral.Convertir("101", true));
        // Extra zero decimals change nothing: "1000.000" has 00 cents.
        assertEquals("MIL 00/100 BOLIVIANOS", mLiteral.Convertir("1000.000", true));
        assertEquals("UN MILLON 00/100 BOLIVIANOS", mLiteral.Convertir("1000000", true));
        // A single decimal digit counts as tenths, so .5 becomes 50/100.
        assertEquals("CIENTO VEINTITRES 50/100 BOLIVIANOS", mLiteral.Convertir("123.5", true));
    }
}
