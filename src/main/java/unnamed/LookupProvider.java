/*
 * Declares lookups that map a label, optionally at a date, to an id.
 */
package unnamed;

import java.util.Date;

public interface LookupProvider {
    int lookupId(String label, Date date);

    boolean exists(String label);
}
