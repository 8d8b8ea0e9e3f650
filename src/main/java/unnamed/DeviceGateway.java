/*
 * Process-wide gateway created lazily by getInstance. Its constructor reloads the last processed
 * device data from a JSON file in the temp directory, indexes it by UUID and then starts a reader
 * thread and a command thread, each given this instance. Callers queue timestamped commands in
 * pendingCommands and register callbacks per type in listenersByType. notifyListeners hands device
 * data to the callbacks for one type. saveLastProcessed writes the same file that the constructor
 * reads.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import ro.prinezo.devices.DataFromDevice;
import ro.prinezo.devices.DeviceCommand;
import ro.prinezo.devices.devicegateway.DeviceGatewayGsonClient;
import ro.prinezo.utils.noarch.FileUtils;

public final class DeviceGateway {

    private static DeviceGateway instance;

    private DeviceGateway() {
        lastDevice = loadLastProcessed();
        if (lastDevice != null) {
            devicesByUuid.put(lastDevice.getUuid(), lastDevice);

        }


        Thread readerThread = new DataPollThread(this);
        readerThread.setName("DeviceGatewayReaderThread");
        readerThread.start();

        Thread commandsThread = new CommandSendThread(this);
        commandsThread.setName("DeviceGatewayCommandsThread");
        commandsThread.start();

    }

    /**
     * Synchronized on the class, so concurrent first calls still build only one gateway and start
     * its two threads only once.
     */
    public static synchronized DeviceGateway getInstance() {
        if (instance == null) {
            instance = new DeviceGateway();
        }
        return instance;
    }



    /**
     * Vector and Hashtable synchronize each single call, and the two threads started in the
     * constructor get this instance.
     */
    Vector<DeviceCommand> pendingCommands = new Vector<>();


    Map<String, DataFromDevice> devicesByUuid = new Hashtable<>();
    DataFromDevice lastDevice = null;
    public DeviceGatewayGsonClient gatewayClient;
    Map<String, Vector<DeviceResponseCallback>> listenersByType = new Hashtable<>();


    /**
     * The same callback added twice is kept twice and therefore notified twice.
     */
    public final void addListener(String type, DeviceResponseCallback callback) {
        Vector<DeviceResponseCallback> callbackList = listenersByType.get(type);
        if (callbackList == null) {
            callbackList = new Vector<>();
            listenersByType.put(type, callbackList);
        }
        callbackList.add(callback);

    }


    public final void enqueueCommand(DeviceCommand command) {
        // The timestamp records when the command was queued, not when it is sent.
        command.setCommandTimestamp(new Date());
        pendingCommands.add(command);
    }

    /**
     * Writes pretty-printed JSON and returns false, after printing the error, if the write throws
     * IOException.
     */
    static boolean saveLastProcessed(DataFromDevice lastDevice) {
        String fn = FileUtils.getTempDir() + File.separator + "deviceGateway_lastProcessed.json";
        String json = new GsonBuilder().setPrettyPrinting().create().toJson(lastDevice);
        try {
            FileUtils.writeTextToFile(fn, json);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A missing file, as on a first start, yields null, so the constructor registers no device.
     */
    private static DataFromDevice loadLastProcessed() {
        try {
            String fn = FileUtils.getTempDir() + File.separator + "deviceGateway_lastProcessed.json";
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            return gson.fromJson(new FileReader(fn), DataFromDevice.class);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

    }

    // Passes the device data to every callback registered for the given type.
    static void notifyListeners(DeviceGateway gateway, String type, DataFromDevice device) {
        // Types with no registered callbacks are ignored.
        Vector<DeviceResponseCallback> callbackList = gateway.listenersByType.get(type);
        if (callbackList != null) {
            for (DeviceResponseCallback callback : callbackList) {
                callback.onDeviceData(device, type);
            }
        }
    }


}
