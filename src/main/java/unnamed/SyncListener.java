package unnamed;

import java.util.Map;

/**
 * Receives the access data changed by a subscription sync, to pass it on to the access devices:
 * the schedules (timezones) by code, the validity range of each pin, and the schedule of each pin.
 * Each add method returns true when the data was queued.
 */
public interface SyncListener {

	/** pin -> code of the schedule (timezone) the pin may enter in */
	public boolean addFromPlainMap(Map<String, String> map);

	/** pin -> validity range of the pin */
	public boolean addFromArMap(Map<String, AppUtils2> map);

	/** schedule label -> schedule (timezone) code */
	public boolean addFromTextMap(Map<String, String> map);

	/** the schedules changed since the last sync */
	public default void contractsUpdated(Map<String, String> schedules) {
		addFromTextMap(schedules);
	}

	/** the validity ranges of the synchronized pins */
	public default void rangesUpdated(Map<String, AppUtils2> ranges) {
		addFromArMap(ranges);
	}

	/** the schedule of each synchronized pin */
	public default void labelsUpdated(Map<String, String> schedulesByPin) {
		addFromPlainMap(schedulesByPin);
	}
}
