/*
 * Plain holder that LogArchiver.listLogFiles() fills with a log file, its day key in data and its
 * trailing number in id. The byte constructor ignores its argument.
 */
package unnamed;

import java.io.File;

final class LogFile {
    File source;
    String data;
    String id;

    @Override
    public final String toString() {
        return new StringBuilder("LogFile{data='")
                .append(this.data).append('\'')
                .append(", source=").append(this.source)
                .append(", id='").append(this.id).append('\'')
                .append('}').toString();
    }

    private LogFile() {
    }

    LogFile(byte marker) {
        this();
    }
}
