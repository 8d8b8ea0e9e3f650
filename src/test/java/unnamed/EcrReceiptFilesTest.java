package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The files fiscal printer drivers read from the working folder: the receipt queue the incotex
 * driver keeps there, and the xml receipt a client program leaves for the mercury driver.
 */
class EcrReceiptFilesTest {

	@Test
	void theIncotexDriverTakesUpTheQueueLeftInTheWorkingFolderAndQueuesTheNextReceipt() throws Exception {
		File file = new File("_ecr_incotex_persistent_products_list_0");
		Vector<Receipt3> stored = new Vector<Receipt3>();
		stored.add(new Receipt3());
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(stored);
		}
		try {
			// the sending thread as the incotex driver makes it for its port
			SerialPortOpener sender = new SerialPortOpener("ttyS0");
			Receipt3 next = new Receipt3();
			sender.enqueue(next);
			assertEquals(2, sender.queue.size());
			assertNotSame(next, sender.queue.peek());
		} finally {
			file.delete();
		}
	}

	@Test
	void mercurySendsAnItemOfVatCode6AsNonTaxableAndOfCode7AsGroupG() throws Exception {
		File file = File.createTempFile("bon", ".xml");
		Files.write(file.toPath(), ("<receipt>\n<product label=\"Paine\" price=\"2.50\" quantity=\"1\" vat=\"6\"/>\n"
				+ "<product label=\"Lapte\" price=\"5.00\" quantity=\"1\" vat=\"7\"/>\n<payment type=\"cash\" amount=\"7.50\"/>\n</receipt>\n")
				.getBytes(StandardCharsets.UTF_8));
		try {
			// as ro.ixsanix.ecr.mercury.Generic.processCashFile reads the file
			ReceiptXmlHandler2 handler = new ReceiptXmlHandler2();
			AppUtils.parseXml(handler, file.getAbsolutePath());
			Vector sales = handler.receipt.getSalesAndComments();
			assertEquals(2, sales.size());
			String first = new String(((SaleItem2) sales.get(0)).buildData(), StandardCharsets.ISO_8859_1);
			String second = new String(((SaleItem2) sales.get(1)).buildData(), StandardCharsets.ISO_8859_1);
			// the byte after the tab is the printer's vat group letter
			assertTrue(first.contains("Paine\tF2.50*"), first);
			assertTrue(second.contains("Lapte\tG5.00*"), second);
		} finally {
			file.delete();
		}
	}
}
