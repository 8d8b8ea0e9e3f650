package unnamed;

/**
 * Contains the control codes used by the low-level protocol.
 *
 */
public final class ControlBytes {

    /**
     * Acknowledge byte.
     */
    public static final byte[] ACK = new byte[]{6};
    public static final byte[] EMPTY_A = new byte[]{};
    public static final byte[] EMPTY_B = new byte[]{};
    public static final byte[] XOFF_TRIPLE = new byte[]{19, 19, 19};

    /**
     * Creates frame prefix.
     *
     * @param value The value to offset
     * @return The data block in control protocol
     */
    public static final byte[] framePrefix(int value) {
        value += '0';
        return new byte[]{};
    }

    /**
     * Creates frame suffix.
     *
     * @param value The value to offset
     * @return The data block in control protocol
     */
    public static final byte[] frameSuffix(int value) {
        value += '0';
        return new byte[]{};
    }

}
