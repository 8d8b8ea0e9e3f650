/*
 * Background loop that every 100 ms asks the gateway client for data newer than the gateway's
 * lastDevice. Each item whose uuid is not yet in devicesByUuid goes to the gateway's listeners
 * under the name "sourceManager.deviceName". The item is stored in that map and becomes the new
 * lastDevice only when saveLastProcessed succeeds; otherwise it stays unrecorded and may be
 * delivered again on a later poll. Any exception is printed and the loop keeps running.
 */
package unnamed;

import java.util.SortedSet;

import ro.prinezo.devices.DataFromDevice;

final class DataPollThread extends Thread {
    private DeviceGateway owner;

    DataPollThread(DeviceGateway gateway) {
        this.owner = gateway;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ignored) {
                ignored.printStackTrace();
            }
            try {
                // While no client is set, each pass just sleeps and checks again.
                if (owner.gatewayClient != null) {
                    SortedSet<DataFromDevice> datas = owner.gatewayClient.readNewDatasFromGateway(owner.lastDevice);
                    if (datas != null && datas.size() > 0) {
                        for (DataFromDevice data : datas) {
                            String uuid = data.getUuid();
                            // skip data that was already processed
                            if (!owner.devicesByUuid.containsKey(uuid)) {
                                String sourceManager = data.getSourceManager();
                                String deviceName = data.getSourceDeviceName();
                                String completDeviceName = sourceManager + "." + deviceName;
                                DeviceGateway.notifyListeners(owner, completDeviceName, data);
                                if (DeviceGateway.saveLastProcessed(data)) {
                                    owner.devicesByUuid.put(uuid, data);
                                    owner.lastDevice = data;
                                } else {
                                    StringUtils.noop();
                                }
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
