/*
 * Frame with command byte 0x38 and no payload, so toBytes emits the ten-byte minimum.
 */
package unnamed;

public final class NoDataFrame extends ProtocolFrame {
	
	public NoDataFrame() {
		super.command = (byte)0x38;
	}
}
