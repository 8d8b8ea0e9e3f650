package unnamed;

/**
 * One SMS of the sms table: its id, the destination phone number and the message text.
 */
public final class ReadingRecord {
    /** sms.id */
    public int number;

    /** sms.destinatar, the phone number */
    public String label;

    /** sms.mesaj */
    public String text;
}
