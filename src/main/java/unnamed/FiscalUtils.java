/*
 * Static helpers for amounts, bytes, dates and comma-separated lists. checkStatusByte depends on
 * getBit, and getBit depends on toBits, so the bit order of toBits (index 0 is least significant)
 * sets where every status flag is found.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public final class FiscalUtils {

	public static final DecimalFormat TWO_DECIMALS = new DecimalFormat("###0.##");   
	public static final DecimalFormat THREE_DECIMALS = new DecimalFormat("###0.###");
	public static final SimpleDateFormat DATE_FORMAT =  new SimpleDateFormat("ddMMyy");
	public static String pendingText = "";
	/**
	 * Values strictly within 0.0001 of zero count as zero, so 0.00005 is zero but 0.0001 is not.
	 */
	public static boolean isZero(double v){
		if (v > -0.0001 && v < 0.0001){
			return true;
		}
		return false;
	}
	
	/**
	 * Each char keeps only its low 8 bits, so characters above 255 are truncated.
	 */
	public static byte[] toBytes(String text){
		byte[] temp = new byte[text.length()];
		for (int i =0; i < text.length(); i++){
			temp[i] = (byte)text.charAt(i);
		}
		return temp;
	}
	/**
	 * Sums the bytes as unsigned from index 1 to length-6, which skips the first byte and the last
	 * five. It then writes the sum modulo 65536 as four nibbles, most significant first, each plus
	 * 0x30; for example, 0x1A2B gives 0x31, 0x3A, 0x32, 0x3B.
	 */
	public static byte[] checksum(byte[] contents){
		byte[] checksum = {0x30,0x30,0x30,0x30};
		int sum = 0;
		for (int i = 1; i < contents.length-5; i++){
			System.out.print(contents[i] + " ");
			if (contents[i] < 0){
				sum+=256 + contents[i];
			}else{
				sum += contents[i];
			}
			
		}
		sum = sum %((int)Math.pow(2,16)); //modulo 2^16
		int pos = checksum.length-1;
		while (sum > 0){
			checksum[pos] = (byte)((byte)(sum % 16) + 0x30);
			sum = sum / 16;
			pos--;
		}
		return  checksum;
	}
	public static byte[] toBits(int value){
		byte[] bits = new byte[8];
		if (value > 255){
			value = value % 256;
		}
		int i =0;
		while(value > 0){
			bits[i] = (byte)(value % 2);
			value = value / 2;
			i++;
		}
		return bits;
	}
	
	/**
	 * Compares only the first o1.length bytes, so o2 must be at least that long.
	 */
	public static boolean bytesEqual(byte[] o1, byte[] o2){
		boolean ok = true;
		int i =0;
		for (byte byte1 : o1) {
			if (byte1 != o2[i]){
				ok= false;
				break;
			}
			i++;
			
			
		}
		return ok;
	}
	public static char[] hexDigits(){
		char[] hexDigits = new char[8];
		hexDigits[0] = 'A';
		hexDigits[1] = 'B';
		hexDigits[2] = 'C';
		hexDigits[3] = 'D';
		hexDigits[4] = 'E';
		hexDigits[5] = 'F';
		hexDigits[6] = 'G';
		hexDigits[7] = 'H';
		return hexDigits;
	}
	public static Date parseDate(String dateString){
		Date date = null;
		try {
			date = new SimpleDateFormat("ddMMyyyy",Locale.ROOT).parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	/**
	 * Adding 256 lets a negative byte reach toBits in its unsigned form: -127 becomes 129, which
	 * sets bits 0 and 7. A pos outside 0 to 7 returns false.
	 */
	public static boolean getBit(int error, int pos){
		boolean b = false;
		error+=256;
		try {
			if (FiscalUtils.toBits(error)[pos]==1){
				b = true;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return b;
	}

	public static Vector<String> splitCommas(String decodChk) {
		StringTokenizer st = new StringTokenizer(decodChk, ",");
		Vector<String> v = new Vector<String>();
		while (st.hasMoreTokens()) {
			
			v.add(st.nextToken());
		}
		return v;
	}

	/**
	 * True when any of the eight flags of a status byte is set.
	 */
	public static boolean checkStatusByte(byte status) {
		for (int pos = 0; pos < 8; pos++) {
			if (getBit(status, pos)) {
				return true;
			}
		}
		return false;
	}
}
