/*
 * Builds a 256-entry table of 16-bit values, one per byte value, by shifting that byte through
 * eight steps and XORing in 0x8001 whenever the top bit differs.
 */
package unnamed;

public final class Crc16Table {
	   public short[] crcTable =new short[256];

	 public Crc16Table () {
	 buildTable();
	 }

	 private void buildTable(){

	   int value;
	   int temp;
	   for (int i = 0; i <256; i++) {
	      value = 0;
	      temp = i<<8;
	      for (byte j=8; j>0; j--) {
	         if (((value^temp) & 0x8000) !=0) {
	            value = ((value << 1)^0x8001)&0xFFFF;
	         } else {
	            value = (value << 1)&0xFFFF;
	         }
	         temp = (temp << 1)&0xFFFF;
	         }
	      // The cast keeps the low 16 bits, so entries above 0x7FFF read back negative; mask with
	      // 0xFFFF to get the unsigned value.
	      crcTable[i]=(short)value;
	      }
	   }
	}
