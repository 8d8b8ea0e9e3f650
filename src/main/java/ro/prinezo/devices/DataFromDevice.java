package ro.prinezo.devices;

import java.util.Date;

/**
 * One reading sent by a device through the device gateway: its unique id, the manager and the
 * device it came from, when it was read, and what was read (a card code, for a card reader).
 * Readings sort by time, then by uuid, so the gateway hands them over in the order they happened.
 */
public class DataFromDevice implements Comparable<DataFromDevice> {
	private String uuid;
	private String sourceManager;
	private String sourceDeviceName;
	private Date dataTimestamp;
	private Object payload;

	public DataFromDevice() {
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getSourceManager() {
		return sourceManager;
	}

	public void setSourceManager(String sourceManager) {
		this.sourceManager = sourceManager;
	}

	public String getSourceDeviceName() {
		return sourceDeviceName;
	}

	public void setSourceDeviceName(String sourceDeviceName) {
		this.sourceDeviceName = sourceDeviceName;
	}

	public Date getDataTimestamp() {
		return dataTimestamp;
	}

	public void setDataTimestamp(Date dataTimestamp) {
		this.dataTimestamp = dataTimestamp;
	}

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	@Override
	public int compareTo(DataFromDevice o) {
		long a = dataTimestamp == null ? 0 : dataTimestamp.getTime();
		long b = o.dataTimestamp == null ? 0 : o.dataTimestamp.getTime();
		if (a != b) {
			return a < b ? -1 : 1;
		}
		String u1 = uuid == null ? "" : uuid;
		String u2 = o.uuid == null ? "" : o.uuid;
		return u1.compareTo(u2);
	}

	@Override
	public String toString() {
		return sourceManager + "." + sourceDeviceName + " " + uuid + " " + payload;
	}
}
