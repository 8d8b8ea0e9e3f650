/*
 * Frame with command byte 0x30 and the fixed ASCII payload "1,0,1".
 */
package unnamed;

public final class ConfigFrame extends ProtocolFrame {

	public ConfigFrame() {
		super.command = (byte)0x30;
		super.data = new byte[]{
			'1', ',', '0', ',', '1'
		};
	}
}
