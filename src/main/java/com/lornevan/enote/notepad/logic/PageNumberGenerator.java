package com.lornevan.enote.notepad.logic;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Makes page file names "&lt;number&gt; &lt;stamp&gt;.enote" whose numbers keep the page order: an
 * appended page gets the next whole number, an inserted page a number between its neighbours.
 */
public class PageNumberGenerator {

    private static final BigDecimal TWO = new BigDecimal(2);

    /** File name of a page after the page with the given number (null: the first page). */
    public static String getAppendPageNumber(String lastNumber) {
        BigDecimal n = lastNumber == null ? BigDecimal.ZERO : new BigDecimal(lastNumber);
        return fileName(n.setScale(0, RoundingMode.FLOOR).add(BigDecimal.ONE));
    }

    /** File name of a page between the two numbers; either may be null (no neighbour there). */
    public static String getInsertPageNumber(String first, String second) {
        if (first == null && second == null) {
            return getAppendPageNumber(null);
        }
        if (first == null || second == null) {
            BigDecimal known = new BigDecimal(first == null ? second : first);
            // Before the first page: half of it; after the last page: the next whole number.
            return first == null ? fileName(known.divide(TWO)) : getAppendPageNumber(first);
        }
        BigDecimal a = new BigDecimal(first);
        BigDecimal b = new BigDecimal(second);
        return fileName(a.add(b).divide(TWO));
    }

    private static String fileName(BigDecimal number) {
        return number.stripTrailingZeros().toPlainString() + " " + System.currentTimeMillis() + ".enote";
    }
}
