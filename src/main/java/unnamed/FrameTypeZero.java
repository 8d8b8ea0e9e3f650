/*
 * Frame with command byte 0x45 and the single ASCII payload "0".
 */
package unnamed;

public final class FrameTypeZero extends ProtocolFrame {

	public FrameTypeZero() {
		super.command = (byte)0x45;
		super.data = "0".getBytes();
	}

}
