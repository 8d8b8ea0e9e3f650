/*
 * Holds two shared date patterns: one with the day only and one with seconds.
 */
package unnamed;

import java.text.SimpleDateFormat;

public final class DateFormats2 {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd" );
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
}
