/*
 * Collects the driver's log lines for one print job in memory. saveBuffer() passes them to
 * FrameCodec.writeLogFile together with the logs folder under basePath, the receipt number last
 * set and the job's start time.
 */
package unnamed;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ReceiptLogWriter extends ConsoleLogger2 {
    private StringBuilder buffer = new StringBuilder();
    private String receiptNumber = "0";
    private String basePath;
    private SimpleDateFormat timestampFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSSS");

    public ReceiptLogWriter(String basePath) {
        this.basePath = basePath;
    }

    @Override
    public final void writeLine(String message) {
        String prefix;
        // Each line is preceded by CRLF and followed by two tabs and the time of writing.
        prefix = new StringBuilder("\r\n").append(message).append("\t\t").append(this.timestampFormat.format(new Date())).toString();
        this.buffer.append(prefix);
    }

    @Override
    public final void flush() {
        // Only discards the buffered text and writes nothing, which is why saveBuffer() copies the
        // content before calling it.
        this.buffer.delete(0, this.buffer.length());
    }

    public final void setReceiptNumber(String number) {
        if (number != null) {
            this.receiptNumber = number;
        }
    }

    public final void saveBuffer(Date date) {
        String content = this.buffer.toString();
        this.flush();
        FrameCodec.writeLogFile(new StringBuilder().append(this.basePath).append(File.separator).append("logs").toString(), new StringBuilder().append(this.receiptNumber).toString(), date, (content));
    }
}
