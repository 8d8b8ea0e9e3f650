package unnamed;

import java.sql.Timestamp;

/**
 * One occurrence of a fidelity event definition at a location (ev_instance).
 */
public final class EventInstance {
	public int id;
	public int locationId;
	public int eventDefId;
	public Timestamp startDate;
	public Timestamp stopDate;
	public String syncCode;
	public boolean deleted;
}
