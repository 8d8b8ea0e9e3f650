package unnamed;

public final class ProtocolCodes {

    public static final int TWO = 2;
    public static final int THREE = 3;

    /**
     * The back-store for the protocol codes.
     */
    private static final int[] codes = {1, TWO, THREE};

    public static int[] getCodes() {
        return codes.clone();
    }
}
