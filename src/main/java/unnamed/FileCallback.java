/*
 * Callback interface that receives one File per call through onFile.
 */
package unnamed;

import java.io.File;

public interface FileCallback {
    void onFile(File file);
}
