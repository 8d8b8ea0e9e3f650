/*
 * Turns raw serial bytes into queued responses for the driver. onData() is a two-state parser:
 * outside a frame it queues single SYN and NAK bytes and looks for the start byte 1. Inside a
 * frame it buffers bytes up to the end byte 3, checks the checksum and queues the parsed response.
 * read() hands out queued responses, skipping SYN entries.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import purejavacomm.SerialPort;

public final class MercuryMessageReader extends BufferedPortReader {
    /**
     * 0 while looking for a frame start, 1 while collecting frame bytes into buffer2; length
     * counts the bytes collected so far.
     */
    private int state;
    private int length;
    private byte[] buffer2;

    public MercuryMessageReader(InputStream is, SerialPort port) {
        super(is, port);
        this.state = 0;
        this.length = 0;
        this.buffer2 = (new byte[8192]);
    }

    @Override
    public final void onData(byte[] data, int len) {
        int i = 0;
        byte value;
        while (i < len) {
            switch (this.state) {
                case 0: {
                    // A new frame always starts with an empty buffer. The byte that ended this
                    // search is consumed by the ++i at the bottom of the outer loop.
                    this.length = 0;
                    while (i < len) {
                        value = data[i];
                        if (value == 22) {
                            this.logMessage(">>>>>>>> adding to queue: \t\tSYN");
                            this.pushPending(Response5.syn());
                            break;
                        }
                        if (value == 21) {
                            this.logMessage(">>>>>>>> adding to queue: \t\tNACK");
                            this.pushPending(Response5.nak());
                            break;
                        }
                        if (value == 1) {
                            this.state = 1;
                            break;
                        }
                        ++i;
                    }
                    break;
                }
                case 1: {
                    while (i < len) {
                        if ((value = data[i]) == 3) {
                            this.state = 0;
                            // Frames shorter than 6 bytes or with a bad checksum are dropped with
                            // a dialog. The payload skips the first stored byte and the last 5:
                            // for length 10, bytes 1 to 4 form a 4-byte payload.
                            if (this.length >= 6 && FrameCodec.isChecksumValid(this.buffer2, this.length)) {
                                byte[] resBuf = new byte[this.length - 6];
                                System.arraycopy(this.buffer2, 1, resBuf, 0, resBuf.length);

                                Command3 response2 = Response5.parse2((resBuf));
                                this.logMessage(new StringBuilder(">>>>>>>> adding to queue: \t").append(response2.cmd).append(" response : ").append(HexUtil.toHexString((resBuf))).toString());
                                this.pushPending(response2);
                                break;
                            }
                            this.logMessage("CRC IN MESSAGE IS INCORRECT!!!");
                            DialogUtils.showNimbusMessage(UiUtils.mainFrame, "CRC IN MESSAGE IS INCORRECT!!!", "Error");
                            break;
                        }
                        // A frame that fills the 8192-byte buffer without an end byte is
                        // abandoned, and parsing goes back to looking for a start.
                        if (this.length >= this.buffer2.length) {
                            this.state = 0;
                            this.logMessage("MESSAGE IS TOO LONG, DISCARDED");
                            break;
                        }
                        this.buffer2[this.length] = value;
                        ++this.length;
                        ++i;
                    }
                }
            }
            ++i;
        }
    }

    @Override
    public final void flushInput() {
        super.flushInput();
        // Resetting the state drops any half-read frame, so bytes that arrive after a flush are
        // searched for a new start.
        this.state = 0;
    }

    @Override
    public final Object read(int timeout) throws IOException {
        Response5 response;
        if ((response = (Response5) super.read(timeout)) != null) {
            this.logMessage(">>>>>>>> reading from queue: \t" + response);
            // Each further read after a SYN waits up to 1000 ms, so if nothing but SYNs arrives
            // before a wait runs out, null is returned.
            if (response.isSyn()) {
                while ((response = (Response5) super.read(1000)) != null) {
                    this.logMessage(">>>>>>>> reading from queue: \t" + response);
                    if (response.isSyn()) continue;
                    break;
                }
            }
        }
        if (response == null) {
            this.logMessage(">>>>>>> AM CITIT NULL <<<<<<<<");
        }
        return response;
    }
}
