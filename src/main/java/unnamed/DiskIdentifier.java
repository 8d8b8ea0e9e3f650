package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import ro.prinezo.utils.noarch.Logger;

/**
 * Reads an identifier of the system disk for the system information: the volume serial number of
 * drive C: on Windows, the serial number of the first disk that lsblk reports elsewhere.
 */
final class DiskIdentifier {
    private DiskIdentifier() {
    }

    /**
     * Returns an empty string when the identifier cannot be read.
     */
    static String getDiskId() {
        boolean windows = System.getProperty("os.name", "").toUpperCase().startsWith("WINDOWS");
        String[] command = windows ? new String[]{"cmd", "/c", "vol", "C:"} : new String[]{"lsblk", "-dno", "SERIAL"};
        try {
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            String id = "";
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = r.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || id.length() > 0) {
                        continue;
                    }
                    if (windows) {
                        // "Volume Serial Number is 1234-ABCD": the serial is the last word.
                        if (line.matches(".*[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}$")) {
                            id = line.substring(line.lastIndexOf(' ') + 1);
                        }
                    } else {
                        id = line;
                    }
                }
            }
            p.waitFor();
            return id;
        } catch (Exception e) {
            Logger.logException(DiskIdentifier.class.getName(), e);
            return "";
        }
    }
}
