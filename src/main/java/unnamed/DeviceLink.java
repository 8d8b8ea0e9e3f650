/*
 * Minimal contract for a device connection: open and close it, exchange a request byte array for a
 * reply byte array, and report an int status.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public interface DeviceLink {
    void open();

    void close();

    byte[] exchange(byte[] data) throws IOException, ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    int getStatus();
}
