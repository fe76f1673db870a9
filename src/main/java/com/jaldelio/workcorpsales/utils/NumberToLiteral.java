package com.jaldelio.workcorpsales.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes an amount in Spanish words for the printed "Son: ..." line: the whole part in words, the
 * cents as NN/100 and the currency name. Words carry no accents, so any printer code page shows them.
 */
public class NumberToLiteral {

    private static final String[] UNITS = {"cero", "uno", "dos", "tres", "cuatro", "cinco", "seis", "siete", "ocho", "nueve",
            "diez", "once", "doce", "trece", "catorce", "quince", "dieciseis", "diecisiete", "dieciocho", "diecinueve",
            "veinte", "veintiuno", "veintidos", "veintitres", "veinticuatro", "veinticinco", "veintiseis", "veintisiete",
            "veintiocho", "veintinueve"};
    /**
     * Indexes 0 to 2 are never read, since numbers under 30 come from UNITS.
     */
    private static final String[] TENS = {"", "", "", "treinta", "cuarenta", "cincuenta", "sesenta", "setenta", "ochenta", "noventa"};
    /**
     * Index 1 is ciento because exactly 100 is handled apart as cien.
     */
    private static final String[] HUNDREDS = {"", "ciento", "doscientos", "trescientos", "cuatrocientos", "quinientos",
            "seiscientos", "setecientos", "ochocientos", "novecientos"};

    private String mCurrencyLiteral;

    public NumberToLiteral(String currencyLiteral) {
        mCurrencyLiteral = currencyLiteral;
    }

    public String Convertir(String number, boolean upperCase) {
        // "12.345" becomes 12.35; text that is not a number throws NumberFormatException.
        BigDecimal amount = new BigDecimal(number).setScale(2, RoundingMode.HALF_UP);
        // The scale is always 2, so the last two characters are the cents: "1250.50" gives 50.
        String cents = amount.toPlainString().substring(amount.toPlainString().length() - 2);
        // longValue drops the cents. Only amounts from 0 up are handled, since words indexes UNITS
        // by n. "1250.5" gives mil doscientos cincuenta 50/100 and the currency.
        String literal = words(amount.longValue()) + " " + cents + "/100 " + mCurrencyLiteral;
        return upperCase ? literal.toUpperCase() : literal;
    }

    private String words(long n) {
        // 1000000 gives un millon and 21000000 gives veintiun millones.
        if (n >= 1000000)
            return join(shorten(words(n / 1000000)) + (n / 1000000 == 1 ? " millon" : " millones"), n % 1000000);
        // Exactly one thousand is mil, never un mil; 21000 gives veintiun mil.
        if (n >= 1000)
            return join(n / 1000 == 1 ? "mil" : shorten(words(n / 1000)) + " mil", n % 1000);
        // 100 alone is cien, but 101 is ciento uno.
        if (n >= 100)
            return n == 100 ? "cien" : join(HUNDREDS[(int) (n / 100)], n % 100);
        // From 30 up, the tens and units are joined with y: 45 gives cuarenta y cinco.
        if (n >= 30)
            return TENS[(int) (n / 10)] + (n % 10 == 0 ? "" : " y " + UNITS[(int) (n % 10)]);
        return UNITS[(int) n];
    }

    // "uno" becomes "un" before "mil" and "millon(es)": "veintiun mil", "un millon".
    private String shorten(String words) {
        return words.endsWith("uno") ? words.substring(0, words.length() - 1) : words;
    }

    private String join(String head, long rest) {
        return rest == 0 ? head : head + " " + words(rest);
    }
}
