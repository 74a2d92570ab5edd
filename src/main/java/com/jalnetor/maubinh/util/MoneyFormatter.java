/*
 * Keeps one shared DecimalFormat for money amounts, built by init with a dot between groups of
 * three, plus a fixed player-name pattern, so 3 gives "Player3".
 */
package com.jalnetor.maubinh.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Formats money amounts with dots between thousands, so 1500000 gives "1.500.000", and names the
 * players the way PlayerSeat names its seats.
 */
public class MoneyFormatter {
    static DecimalFormat format;

    public static void init() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        format = new DecimalFormat("#,###", symbols);
    }

    /**
     * Reads the field that init sets, so init must run before the first call.
     */
    public static String format(long amount) {
        return format.format(amount);
    }

    public static String getPlayerName(int i) {
        return "Player" + i;
    }
}
