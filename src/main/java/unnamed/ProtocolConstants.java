/*
 * Fixed byte sequences of the ECR protocol; ackBytes is written back for every received message.
 */
package unnamed;

public final class ProtocolConstants {
	public static final byte[] ackBytes = new byte[]{0x06};
	public static final byte[] headerBytes = new byte[]{0x11, 0x11, 0x30, 0x31};
}
