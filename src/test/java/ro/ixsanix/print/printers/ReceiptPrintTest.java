package ro.ixsanix.print.printers;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.Vector;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import unnamed.ConfigManager;
import unnamed.NotaItem;
import unnamed.Payment2;
import unnamed.PrinterManager;
import unnamed.TestDatabase;

/**
 * A customer's bill (nota) printed on a text receipt printer: PrinterManager.printNota hands it to a
 * DirectNewAsciiPrinter, which fills conf/nota.txt and conf/nota_line.txt (NewAsciiPrinter) and,
 * from its print queue, writes the text to the "file:" target of its direct-connection parameters,
 * the one connection that needs no device (tcp: needs a listening printer, serialpurejava: a port).
 */
class ReceiptPrintTest {

	@BeforeAll
	static void start() throws Exception {
		TestDatabase.start();
		Path from = new File("/work/main/conf").toPath();
		Path to = new File("target/test-run/conf").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path dest = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(dest);
				} else {
					Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		// one copy of each nota, as the settings screen stores it
		ConfigManager config = ConfigManager.getInstance();
		if (config.getString("notaExemplare") == null) {
			config.setConfigSafe("notaExemplare", "EXEMPLAR CLIENT");
		} else {
			config.setConfigValueSafe("notaExemplare", "EXEMPLAR CLIENT");
		}
	}

	@Test
	void notaIsFilledFromTemplatesAndWrittenToThePrinterFile() throws Exception {
		String tag = "T13" + System.nanoTime();
		File out = new File("target/test-run/nota-" + tag + ".txt").getAbsoluteFile();
		DirectNewAsciiPrinter printer = new DirectNewAsciiPrinter();
		printer.setDirectPrinterParams("file:" + out.getPath());
		printer.setPrinterName("Casa " + tag);

		// lines as RestLogic.printInvoiceLines builds them: name, unit price, quantity, value
		Vector<NotaItem> items = new Vector<NotaItem>();
		items.add(new NotaItem("Ciorba " + tag, "11.90", "2.000", "23.80", "Supe", null, false));
		items.add(new NotaItem("Apa " + tag, "5.50", "1.000", "5.50", "Bauturi", null, false));
		Vector<Payment2> payments = new Vector<Payment2>();
		payments.add(new Payment2(1, 29.3, "", "Numerar", "", 0, 29.3));

		PrinterManager.getInstance().printNota(items, null, "29.30", null, "Ana", "Masa 7", false, "5.30", payments, "",
				1, "", "", "", "", null, printer, null, "", "", "42", new Date());

		long until = System.currentTimeMillis() + 10000;
		while (!out.isFile() && System.currentTimeMillis() < until) {
			Thread.sleep(100);
		}
		assertTrue(out.isFile(), "the printer wrote no file at " + out);
		String text = new String(Files.readAllBytes(out.toPath()), Charset.defaultCharset());

		assertTrue(text.contains("NOTA DE PLATA"), text);
		assertTrue(text.contains("EXEMPLAR CLIENT"), text);
		assertTrue(text.contains("Masa:     Masa 7"), text);
		assertTrue(text.contains("Ospatar:  Ana"), text);
		assertTrue(text.contains(String.format("%-40s\n%10s x %10s =%15s\n", "Ciorba " + tag, "2.000", "11.90", "23.80")), text);
		assertTrue(text.contains(String.format("%-40s\n%10s x %10s =%15s\n", "Apa " + tag, "1.000", "5.50", "5.50")), text);
		assertTrue(text.contains(String.format("TOTAL%35s\n", "29.30")), text);
		assertTrue(text.contains(String.format("din care TVA%28s\n", "5.30")), text);
		assertTrue(text.contains("Numerar=29.30"), text);
	}
}
