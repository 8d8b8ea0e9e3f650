/*
 * Hands out frame sequence numbers kept in memory for each run. A marker file <base>_seq_ exists
 * only between issuing 32 and the next call.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class SequenceCounter {
    private byte counter = (0);
    private File file;

    public SequenceCounter(String base) {
        this.file = new File(new StringBuilder().append(base).append("_seq_").toString());
    }

    public final byte nextSequence() {
        /*
         The value of the sequence number shall be between 0x20 and 0x7F inclusive.
         */
        if (this.counter == 0) {
            // On the first call, an existing marker shows that the last run issued 32 and asked
            // for nothing after it, so this run starts at 33. Otherwise the marker is created,
            // parent folders included, and 32 is issued.
            if (this.file.exists()) {
                try {
                    this.file.delete();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                this.counter = (33);
            } else {
                try {
                    File parent;
                    if ((parent = this.file.getParentFile()) != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    this.file.createNewFile();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }

                this.counter = (32);
            }
        } else {
            if (this.counter == (32)) {
                try {
                    this.file.delete();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                ++this.counter;
            } else {
                // Wraps 127 back to 33, so a run issues 32, 33, ..., 127, 33 and never 32 again.
                if (HexUtil.unsignedValue(this.counter) >= 127) {
                    this.counter = (33);
                } else {
                    ++this.counter;
                }
            }
        }
        return this.counter;
    }
}
