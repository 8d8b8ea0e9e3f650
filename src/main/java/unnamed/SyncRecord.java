/*
 * Public-field holder for a synced row's ids, value, flags, name and timestamp.
 */
package unnamed;

import java.sql.Timestamp;

public final class SyncRecord {
	public int productId;
	public int categoryId;
	public int locationId;
	public double value;
	public boolean active;
	public boolean enabled;
	public String name;
	public Timestamp timestamp;
}
