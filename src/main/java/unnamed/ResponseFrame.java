/*
 * Printer reply, either a bare status code (NACK, TIMEOUT, INVALID) or, when built from raw frame
 * bytes, an ACK. For an ACK it keeps the sequence byte and prints the data and status sections to
 * standard output.
 */
package unnamed;

public final class ResponseFrame {

	public int sequence;
	public int status;
	private static int ACK = 1;
	public static int NACK = 2;
	public static int TIMEOUT = 3;
	public static int INVALID = 4;

	
	public ResponseFrame(int status) {
		this.status = status;
	}

	public ResponseFrame(byte[] response) {
		this.status = ACK;
		// the length byte carries a 0x20 offset
		int len = (int) response[1];
		len -= 32;

		this.sequence = (int) response[2];

		int dataEnd = 0;
		int statusStart = 0;
		// Scans from byte 3 up to the decoded length for the first 4; if none is found, dataEnd
		// and statusStart stay 0.
		for (int i = 3; i < len; i++) {
			if (response[i] == 4) {
				// 0x04 separates data from status
				dataEnd = i - 1;
				statusStart = i + 1;
				break;
			}
		}
		
		// Data, starting at byte 4, is printed only when dataEnd exceeds 4.
		if ( 4 < dataEnd ){
			byte[] data = new byte[dataEnd - 4];
			System.arraycopy(response, 4, data, 0, data.length);
			System.out.println("am primit data " + new String(data));
		}

		byte checksum[] = new byte[6];
		// Copies the six bytes after the separator.
		System.arraycopy( response, statusStart, checksum, 0, 6 );
		System.out.println("am primit data " + new String(checksum));
	}
}
