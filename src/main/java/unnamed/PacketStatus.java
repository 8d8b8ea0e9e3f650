/*
 * Labels packet read outcomes; toString returns the given label, so MESSAGE_OK prints
 * MESSAGE_crc_OK.
 */
package unnamed;

public enum PacketStatus {
	
	ACK_READ("ACK"),
	NACK_READ("NACK"),
	MESSAGE_OK("MESSAGE_crc_OK"),
	MESSAGE_ERROR("MESSAGE_crc_ERROR"),
	;
	
	private String name;
	
	private PacketStatus(final String name) {
		this.name = name;
	}
	
	public final String toString() {
		return this.name;
	}
	
}
