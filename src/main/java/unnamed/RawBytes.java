package unnamed;

/**
 * A wrapper for a byte array
 */
public final class RawBytes {
  byte[] data;

  public RawBytes(byte[] data) {
    this.data = data;
  }
  
  @Override
  public final String toString() {
	// Decodes with the platform default charset.
	return new String(data);  
  }
}
