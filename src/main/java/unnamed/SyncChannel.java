/*
 * Mutable description of one sync channel: its name and prefix, a text filter per SyncType, and
 * the names of synced objects. textFilters starts as an empty Hashtable, while syncObjects starts
 * null. toString prints all four.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public final class SyncChannel {
    public String channelName;
    public String prefix;
    Map<SyncType, String> textFilters = new Hashtable();
    Vector<String> syncObjects;

    @Override // java.lang.Object
    public final String toString() {
        return "[channel name : " + this.channelName + " prefix " + this.prefix + " syncObjects " + syncObjects + " textFilters " + textFilters + "]";
    }
}
