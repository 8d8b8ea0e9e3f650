/*
 * Holds the raw bytes of one ECR message; toString decodes them with the platform default charset.
 */
package unnamed;

public final class ByteMessage {

	public byte[] data;
	
	public ByteMessage(byte[] data) {
		this.data = data;
	}
	
	@Override
    public final String toString() {
		return new String(data);
	}
}
