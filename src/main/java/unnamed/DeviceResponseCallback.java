/*
 * Callback that receives device data together with a string to print.
 */
package unnamed;

import ro.prinezo.devices.DataFromDevice;

public interface DeviceResponseCallback {
    public void onDeviceData(final DataFromDevice _data, final String _toPrint);
}
