/*
 * Response of type NAK with no message data, shown as "NAK".
 */
package unnamed;

final class NakResponse extends Response5 {
    NakResponse(EcrCommand cmd, ResponseType type) {
        super(cmd, type, null);
    }

    @Override
    public final String toString() {
        return "NAK";
    }
}
