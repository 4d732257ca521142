/*
 * Formats a millisecond count as a clock string, using "H:MM:SS" when at least one hour remains
 * and "MM:SS" otherwise; the int and long overloads both pass their value to formatMillis.
 */
package net.evnevik.support;

import android.text.format.DateUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.Formatter;
import java.util.Locale;

public final class DurationFormatter {
    public static final String formatDuration(int millis) {
        return formatMillis(millis);
    }

    public static final String formatDuration(long millis) {
        return formatMillis(millis);
    }

    private static final String formatMillis(long millis) {
        // Whole days are dropped by the modulo, so 90,061,000 ms (1 day, 1 h, 1 min, 1 s) gives
        // hours 1, minutes 1 and seconds 1, which prints "1:01:01", while 65,000 ms prints
        // "01:05".
        long hours = (millis % DateUtils.DAY_IN_MILLIS) / DateUtils.HOUR_IN_MILLIS;
        long minutes = (millis % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
        long seconds = (millis % DateUtils.MINUTE_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS;
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        String str;
        if (hours > 0) {
            str = formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            Intrinsics.checkExpressionValueIsNotNull(str, "formatter.format(\"%d:%02…utes, seconds).toString()");
            return str;
        }
        str = formatter.format("%02d:%02d", minutes, seconds).toString();
        Intrinsics.checkExpressionValueIsNotNull(str, "formatter.format(\"%02d:%…utes, seconds).toString()");
        return str;
    }
}
