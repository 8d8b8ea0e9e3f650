/*
 * Frame with command byte 0x45 and the single ASCII payload "2".
 */
package unnamed;

public final class FrameTypeTwo extends ProtocolFrame {
	
	public FrameTypeTwo() {
		super.command = (byte)0x45; 
		super.data = "2".getBytes();
	}
}
