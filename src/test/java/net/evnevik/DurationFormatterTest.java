package net.evnevik;

import static org.junit.Assert.assertEquals;

import net.evnevik.support.DurationFormatter;
import org.junit.Test;

/** The player's times: minutes and seconds in two digits, hours only when there are some, days dropped. */
public class DurationFormatterTest {
  @Test
  public void formatsMillisAsPlayerTimes() {
    // Millis are truncated: 999 ms is still 00:00.
    assertEquals("00:00", DurationFormatter.formatDuration(999));
    assertEquals("02:05", DurationFormatter.formatDuration(125_000));
    assertEquals("59:59", DurationFormatter.formatDuration(3_599_999L));
    // 3 725 000 ms is 1 h 2 min 5 s; hours take no leading zero.
    assertEquals("1:02:05", DurationFormatter.formatDuration(3_725_000L));
    assertEquals("1:00:00", DurationFormatter.formatDuration(25 * 3_600_000L));
  }
}
