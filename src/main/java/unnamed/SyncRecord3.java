/*
 * Record of a creation time, an attempt count, a synced flag and a note.
 */
package unnamed;

import java.sql.Timestamp;

public final class SyncRecord3 {
    public Timestamp createdAt;
    public int attempts;
    public boolean synced;
    public String note;
}
