package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

// The fiscal printer's 69-byte frames end with a checksum over bytes 1..64 (see PacketBuilder).
class ChecksumTest {

	private static byte[] statusFrame(byte command) {
		byte[] frame = new byte[69];
		Arrays.fill(frame, (byte) ' ');
		frame[0] = 2;
		frame[1] = 'D';
		frame[2] = 'q';
		frame[3] = command;
		frame[64] = 3;
		return frame;
	}

	@Test
	void statusFrameChecksumIsShiftedXorOfBytesOneToSixtyFour() {
		Checksum checksum = new Checksum();
		checksum.update(statusFrame((byte) '3'));
		assertArrayEquals(new byte[] { 0x3F, 0x69 }, checksum.toBytes());
		assertEquals("{ 3F 69 }", checksum.toString());
	}

	@Test
	void leadingStxIsNotPartOfTheChecksum() {
		byte[] frame = statusFrame((byte) '1');
		Checksum first = new Checksum();
		first.update(frame);
		frame[0] = 0x7F;
		Checksum second = new Checksum();
		second.update(frame);
		assertArrayEquals(new byte[] { 0x3F, 0x61 }, first.toBytes());
		assertArrayEquals(first.toBytes(), second.toBytes());
	}

	/**
	 * The Datecs session checks a printer reply's CRC (over the bytes after LF up to and with CR) with the static
	 * Crc16.crc16 before anything may have made a Crc16; in a class loader of its own, where none was made, the
	 * status reply 000000;6;A;;1;1;;;3; gets the CRC 82 69 the datecsfpemulator module sends with it.
	 */
	@Test
	void aReplysCrcIsRightBeforeAnyCrc16IsMade() throws Exception {
		byte[] reply = "000000;6;A;;1;1;;;3;\r".getBytes(StandardCharsets.ISO_8859_1);
		try (URLClassLoader fresh = new URLClassLoader(new URL[] { Crc16.class.getProtectionDomain().getCodeSource().getLocation() }, null)) {
			assertEquals((short) 0x8269, fresh.loadClass(Crc16.class.getName()).getMethod("crc16", byte[].class, int.class).invoke(null, reply, reply.length));
		}
	}
}
