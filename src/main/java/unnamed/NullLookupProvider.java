/*
 * Implements lookup as a no-op that never finds anything: lookupId always returns -1 and exists
 * always returns false.
 */
package unnamed;

import java.util.Date;

public final class NullLookupProvider implements LookupProvider {
    @Override
    public final int lookupId(String label, Date date) {
        return -1;
    }

    @Override
    public final boolean exists(String label) {
        return false;
    }
}
