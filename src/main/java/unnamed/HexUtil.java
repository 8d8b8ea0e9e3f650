/*
 * Converts bytes to uppercase hex text, splits bytes into nibbles, and provides two small
 * byte-encoding helpers.
 */
package unnamed;

public final class HexUtil {

  private static String HEX_DIGITS[] = {
        "0", "1", "2", "3", "4", "5", "6", "7",
        "8", "9", "A", "B", "C", "D", "E", "F"
  };

  public static String toHex(byte b) {
        // High digit first, e.g. (byte)0xA7 gives "A7".
        return highNibbleDigit(b)+ lowNibbleDigit(b);  
  }

  public static String toHexString(byte [] bytes) {
    byte chunk;
    StringBuilder sb;
    int length;
    
    // Null or empty input gives null, not "{ }".
    if (bytes == null || bytes.length <= 0)
      return null;

    length = bytes.length;
    // Two hex digits per byte; the braces and spaces make the builder grow past this initial size.
    sb = new StringBuilder(length << 1);
    sb.append("{ ");
    
    for (int idx=0; idx<length; idx++) {
        // Because chunk is narrowed back to byte, the shift alone turns (byte)0xF3 into -1; the
        // final mask brings it to 15.
        chunk = (byte)(bytes[idx] & 0xF0);
        chunk = (byte)(chunk >>> 4);
        chunk &= 0x0F;

        sb.append(HEX_DIGITS[chunk]);

        chunk = (byte)(bytes[idx] & 0x0F);
        sb.append(HEX_DIGITS[chunk]);
        sb.append(" ");
         
    }
    sb.append("}");
    // e.g. {0x1F, (byte)0xA0} gives "{ 1F A0 }".
    return sb.toString();
  }

  public static byte [] shortToBytes(short val) {                      
         byte bs[] = new byte[2];
        // Big-endian, e.g. 0x1234 gives {0x12, 0x34}.
        bs[0] = (byte)(val >> 8); // hi byte of 16-bit val                          
        bs[1] = (byte)(val); // lo byte of 16-bit val                              
        return bs;
  }
    
  public static int unsignedValue(byte b) {
	  // Reads the byte as 0 to 255, e.g. (byte)-1 gives 255.
	  return b & 0xFF;
  }
  
  public static byte highNibble(byte b) {
    byte chunk;
    chunk = (byte)(b & 0xF0);
    chunk = (byte)(chunk >>> 4);
    chunk &= 0x0F;
    return chunk;
  }

  public static byte lowNibble(byte b) {
    return (byte)(b & 0x0F);
  }

  public static String highNibbleDigit(byte b) {
    byte chunk;
    chunk = highNibble(b);
    return HEX_DIGITS[chunk];
  }
  
  public static String lowNibbleDigit(byte b) {
    byte chunk;
    chunk = lowNibble(b);
    return HEX_DIGITS[chunk];
  }

  
  /**
   * copy 'length' bytes encoded in 'str' to 'dest'
   * if str or dest are smaller then length, length is truncated
   */
  public static void encodeInto(String str, byte[] dest, int destOffset, int length) {
	if (str == null) {
		throw new NullPointerException();
	}
	if (length < 0) {
		throw new IllegalArgumentException("length is < 0");
	}

	// Clamps to both the string and the space after destOffset; e.g. a 10-char string, an 8-byte
	// dest and offset 3 copy 5 bytes.
	length = Math.min(length, str.length());
	length = Math.min(length, dest.length - destOffset);

	for (int i = 0; i < length; i++) {
		// Keeps only the low 8 bits of each char, so chars above 0xFF do not survive.
		dest[destOffset + i] = (byte)str.charAt(i);
	}
  }
}
