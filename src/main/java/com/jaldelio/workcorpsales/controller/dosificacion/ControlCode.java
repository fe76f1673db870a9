/*
 * Joins the five invoice fields with check digits and slices of the dosage key, encrypts that
 * chain, folds the ciphertext into one number, writes it in base 64 and encrypts it again with
 * dashes between bytes. The class holds only constant tables, so calls are independent.
 */
package com.jaldelio.workcorpsales.controller.dosificacion;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Invoice control code of the Bolivian tax authority (version 7): Verhoeff digits, Alleged RC4
 * and base 64, computed from the dosage and the invoice's data.
 */
public class ControlCode {

    /**
     * Lookup tables read only by addVerhoeff, indexed by the running check and a digit.
     */
    private static final int[][] MULTIPLY = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 2, 3, 4, 0, 6, 7, 8, 9, 5},
            {2, 3, 4, 0, 1, 7, 8, 9, 5, 6}, {3, 4, 0, 1, 2, 8, 9, 5, 6, 7},
            {4, 0, 1, 2, 3, 9, 5, 6, 7, 8}, {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
            {6, 5, 9, 8, 7, 1, 0, 4, 3, 2}, {7, 6, 5, 9, 8, 2, 1, 0, 4, 3},
            {8, 7, 6, 5, 9, 3, 2, 1, 0, 4}, {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}};
    private static final int[][] PERMUTE = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 5, 7, 6, 2, 8, 3, 0, 9, 4},
            {5, 8, 0, 3, 7, 9, 6, 1, 4, 2}, {8, 9, 1, 6, 0, 4, 3, 5, 2, 7},
            {9, 4, 5, 3, 1, 2, 6, 8, 7, 0}, {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
            {2, 7, 9, 3, 8, 0, 6, 4, 1, 5}, {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}};
    private static final int[] INVERSE = {0, 4, 3, 2, 1, 5, 6, 7, 8, 9};
    private static final String BASE64 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz+/";

    public String generate(String authorizationNumber, String invoiceNumber, String nitCi, String date, String amount, String dosageKey) {
        // Only the authorization number stays as given; the amount is rounded half up to whole
        // units first, so "2500.50" becomes "2501" before its two check digits.
        String[] values = {authorizationNumber, addVerhoeff(invoiceNumber, 2), addVerhoeff(nitCi, 2), addVerhoeff(date, 2),
                addVerhoeff(new BigDecimal(amount).setScale(0, RoundingMode.HALF_UP).toPlainString(), 2)};
        BigInteger sum = BigInteger.ZERO;
        for (int i = 1; i < 5; i++)
            sum = sum.add(new BigInteger(values[i]));
        // Five check digits are appended to the sum and the substring drops the sum itself,
        // leaving just those five.
        String digits = addVerhoeff(sum.toString(), 5).substring(sum.toString().length());
        StringBuilder chain = new StringBuilder();
        int start = 0;
        for (int i = 0; i < 5; i++) {
            // Each digit plus one is the length of the next dosage key slice: digits 1,0,2,3,1
            // take 2,1,3,4,2 characters, so the key must hold at least their total of 12.
            int length = digits.charAt(i) - '0' + 1;
            chain.append(values[i]).append(dosageKey, start, start + length);
            start += length;
        }
        String key = dosageKey + digits;
        String encrypted = allegedRC4(chain.toString(), key, "");
        long total = 0;
        long[] partial = new long[5];
        for (int i = 0; i < encrypted.length(); i++) {
            total += encrypted.charAt(i);
            partial[i % 5] += encrypted.charAt(i);
        }
        long result = 0;
        for (int i = 0; i < 5; i++)
            result += total * partial[i] / (digits.charAt(i) - '0' + 1);
        String base64 = "";
        // A do-while, so a result of zero still yields "0".
        do {
            base64 = BASE64.charAt((int) (result % 64)) + base64;
            result /= 64;
        } while (result > 0);
        return allegedRC4(base64, key, "-");
    }

    /**
     * Digits are read from the right, and each pass also covers the digits added by earlier
     * passes; any character other than 0 to 9 gives an index out of range.
     */
    private String addVerhoeff(String number, int count) {
        for (int n = 0; n < count; n++) {
            int check = 0;
            for (int i = 0; i < number.length(); i++)
                check = MULTIPLY[check][PERMUTE[(i + 1) % 8][number.charAt(number.length() - 1 - i) - '0']];
            number += INVERSE[check];
        }
        return number;
    }

    private String allegedRC4(String message, String key, String separator) {
        int[] state = new int[256];
        for (int i = 0; i < 256; i++)
            state[i] = i;
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + state[i] + key.charAt(i % key.length())) % 256;
            int swap = state[i]; state[i] = state[j]; state[j] = swap;
        }
        StringBuilder out = new StringBuilder();
        for (int k = 0, x = 0, y = 0; k < message.length(); k++) {
            x = (x + 1) % 256;
            y = (y + state[x]) % 256;
            int swap = state[x]; state[x] = state[y]; state[y] = swap;
            if (k > 0)
                out.append(separator);
            // Each byte becomes two uppercase hex digits, and the separator goes only between
            // bytes.
            out.append(String.format("%02X", message.charAt(k) ^ state[(state[x] + state[y]) % 256]));
        }
        return out.toString();
    }
}
