/*
 * Holds one receipt file and the text fields listReceipts parses from its name: the full date and
 * time, the day key, the Z number and the receipt number.
 */
package unnamed;

import java.io.File;

/**
 * Structura cu informatii extrase din fisierele de log
 */
final class LogFile2 {
    File file;
    String dateTime;
    String receiptNr;
    String zNr;
    String dataKey;

    @Override
    public final String toString() {
        return "LogFile{" +
                "source='" + file + '\'' +
                ", dataAll='" + dateTime + '\'' +
                ", data='" + dataKey + '\'' +
                ", nrZ='" + zNr + '\'' +
                ", nrBon='" + receiptNr + '\'' +
                '}';
    }
}
