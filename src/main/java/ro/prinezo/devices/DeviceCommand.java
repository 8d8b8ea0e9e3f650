package ro.prinezo.devices;

import java.util.Date;

/**
 * A command sent through the device gateway to a device (for example the relay states that open
 * a gate): the device's name, when the command was made, and its values.
 */
public class DeviceCommand {
	private String deviceName;
	private Date commandTimestamp;
	private Object payload;

	public DeviceCommand() {
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public Date getCommandTimestamp() {
		return commandTimestamp;
	}

	public void setCommandTimestamp(Date commandTimestamp) {
		this.commandTimestamp = commandTimestamp;
	}

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	@Override
	public String toString() {
		return deviceName + " " + payload;
	}
}
