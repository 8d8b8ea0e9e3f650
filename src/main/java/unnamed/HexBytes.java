/*
 * Holds raw bytes and prints them as uppercase hex values separated by spaces.
 */
package unnamed;

public class HexBytes {

    public byte[] bytes;

    @Override
    public String toString() {

        return toHex(this.bytes);
    }

    public static String toHex(byte[] bytes)
    {
        StringBuffer sb = new StringBuffer();

        for (int t = 0; t < bytes.length; t++) {
            // Adds 256 to negative bytes, so −1 prints as FF; values under 16 print as one digit,
            // for example 5 as "5".
            short bt = (short) bytes[t];
            if (bt < 0) {
                bt += 256;
            }
            sb.append(Integer.toHexString(bt));
            sb.append(' ');
        }
        return sb.toString().toUpperCase();
    }


}
