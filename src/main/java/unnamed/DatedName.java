/*
 * Plain public holder pairing a name with a date; both fields start null.
 */
package unnamed;

import java.util.Date;

public final class DatedName {
    public String name;
    public Date date;
}
