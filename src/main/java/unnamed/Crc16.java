package unnamed;

/**
 * Cyclic redundancy check.
 *
 */
public final class Crc16 {

    /**
     * The table used to generate the check bytes.
     */
    private static short[] table = new short[256];

    static {
        initTable();
    }

    /**
     * Main constructor.
     */
    public Crc16() {
        initTable();
    }

    /**
     * Initializes the table of check bytes.
     */
    private static void initTable() {
        for (int i = 0x00; i < 256; ++i) {
            int code = (i << 8) & 0x0000FFFF;
            for (byte j = 8; j > 0; --j) {
                if ((code & 0x00008000) != 0) {
                    code = ((code << 1) ^ 0x00008001) & 0x0000FFFF;
                } else {
                    code = (code << 1) & 0x0000FFFF;
                }
            }
            table[i] = (short) code;
        }
    }

    /**
     * Generates a 2-byte check for the given input data.
     *
     * @param data   The input data
     * @param length The length of the subarray
     * @return The generated check bytes
     */
    public static short crc16(byte[] data, int length) {
        int crc = 0;
        for (int i = 0; i < length; ++i) {
            int c = data[i] & 0x000000FF;
            int pos = (crc >> 8) ^ c;
            pos &= 0x000000FF;
            crc = table[pos] ^ (crc << 8);
        }
        return (short) crc;
    }

}
