/*
 * Response of type SYN with no message data, shown as "SYN".
 */
package unnamed;

final class SynResponse extends Response5 {
    SynResponse(EcrCommand cmd, ResponseType type) {
        super(cmd, type, null);
    }

    @Override
    public final String toString() {
        return "SYN";
    }
}
