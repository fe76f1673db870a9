/*
 * Checks that ControlCode turns a fixed authorization, invoice number, NIT, date and key into the
 * expected control code. The amounts used all round to the same whole number, 2500.
 */
package com.jaldelio.workcorpsales.controller.dosificacion;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ControlCodeTest {

    private static final String KEY = "9rCB7Sv4X29d)5k7N%3ab89p-3(5[A";

    private String codeFor(String amount) {
        return new ControlCode().generate("29040011007", "1503", "4189179011", "20070702", amount, KEY);
    }

    @Test
    public void givesTheAuthoritysWorkedExample() {
        assertEquals("6A-DC-53-05-14", codeFor("2500"));
        // The amount is rounded half up to a whole number.
        assertEquals("6A-DC-53-05-14", codeFor("2499.5"));
        assertEquals("6A-DC-53-05-14", codeFor("2500.49"));
    }
}
