/*
 * Events reported while reading frames; toString returns the label, e.g. MESSAGE_OK prints as
 * "MESSAGE_crc_OK".
 */
package unnamed;

/**
 * The types of events produced
 */
public enum ReaderEvent {
    ACK_READ("ACK"),
    NACK_READ("NACK"),
    MESSAGE_OK("MESSAGE_crc_OK"),
    MESSAGE_ERROR("MESSAGE_crc_ERROR");

    private String name;

    ReaderEvent(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
