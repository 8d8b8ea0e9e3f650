/*
 * Builds the same 256 values as Crc16Table with an identical loop, filling the public crcTable
 * array once, in the constructor.
 */
package unnamed;

public final class Crc16TableAlt {

	public short[] crcTable = new short[256];
	
	public Crc16TableAlt() {
		buildTable();
	}
	
	private void buildTable(){
		int value;
		int temp;
		for(int i = 0; i < 256; i++) {
			value = 0;
			temp = i << 8;
			for(byte j = 8; j > 0; j--) {
				if( ((value ^ temp) & 0x8000) != 0) {
					value = ((value << 1) ^ 0x8001) & 0xFFFF;
				} else {
					value = (value << 1) & 0xFFFF;
				}
				temp = (temp << 1) & 0xFFFF;
			}
			this.crcTable[i] = (short) value;
		}	
	}
	
}
