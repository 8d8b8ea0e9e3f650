/*
 * SMS record whose toString joins status, phone and text with pipes, as in 1|0712|hello.
 */
package unnamed;

public final class SmsRecord {
    public int status;
    public String phone;
    public String text;

    @Override
    public final String toString() {
        return "" + status + "|" + phone + "|" + text;
    }
}
