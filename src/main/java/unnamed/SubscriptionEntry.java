/*
 * Holds one subscription's data in public fields and derives a text status from statusCode.
 * Entries sort by group, then name, code, owner, reference and finally position.
 */
package unnamed;

import java.sql.Timestamp;

public final class SubscriptionEntry implements Comparable {
    public String code, name, owner, statusLabel, reference, group;
    public Timestamp expiryDate;
    public int statusCode, graceDays, renewals;
    public boolean active;
    public int parentId = -1, position, priority;

    /**
     * Codes 1 to 4 set statusLabel, and any other code leaves the previous label unchanged.
     * expiryDate must be set, otherwise getTime throws NullPointerException.
     */
    public final void updateStatus() {
        switch(statusCode) {
            case 1 : this.statusLabel = "ACTIV"; break;
            case 2 : this.statusLabel = "RENEW"; break;
            case 3 : this.statusLabel = "GRACED"; break;
            case 4 : this.statusLabel = "SUSPENDAT"; break;
        }

        long  now = System.currentTimeMillis();

        DateUtils.formatInterval(expiryDate.getTime(), now);
    }

    @Override
    public final int compareTo(Object o) {
        SubscriptionEntry other = (SubscriptionEntry)o;
        int i = 0;

        // group and reference take part in the comparison only when both sides are non-null;
        // otherwise they count as equal and the next key decides. name, code and owner have no
        // such check and must be non-null on both sides.
        if (group != null && other.group != null) {
            i = group.compareToIgnoreCase(other.group);
        }

        if (i != 0) {
            return i;
        }

        i = name.compareToIgnoreCase(other.name);

        if (i != 0) {
            return i;
        }

        i = code.compareToIgnoreCase(other.code);

        if (i != 0) {
            return i;
        }

        i = owner.compareToIgnoreCase(other.owner);

        if (i != 0) {
            return i;
        }

        if (reference != null && other.reference != null) {
            i = reference.compareToIgnoreCase(other.reference);
        }

        if (i != 0) {
            return i;
        }

        // The final tie-break puts the lower position first; for example, position 2 sorts before
        // position 5.
        return this.position - other.position;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
