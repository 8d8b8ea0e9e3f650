package ro.ixsanix.print.printers;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import java.util.stream.Stream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ro.ixsanix.print.printers.epson.ChineseTMU220;

import unnamed.ConfigManager;
import unnamed.Invoice2;
import unnamed.NotaItem;
import unnamed.OrderItem;
import unnamed.Payment2;
import unnamed.PrinterManager;
import unnamed.Party;
import unnamed.TemplateRenderer;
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
		Path from = new File("conf").toPath();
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
		items.add(new NotaItem()); // the blank row RestLogic puts between courses
		items.add(new NotaItem("Apa " + tag, "5.50", "1.000", "5.50", "Bauturi", null, false));
		Vector<Payment2> payments = new Vector<Payment2>();
		payments.add(new Payment2(1, 29.3, "", "Numerar", "", 0, 29.3));

		PrinterManager.getInstance().printNota(items, null, "29.30", null, "Ospatar: Ana", "Masa 7", false, "5.30", payments, "",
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
		assertTrue(text.contains("\nOspatar: Ana"), text);
		assertTrue(text.contains(String.format("%-40s\n%10s x %10s =%15s\n\n%-40s\n%10s x %10s =%15s\n", "Ciorba " + tag,
				"2.000", "11.90", "23.80", "Apa " + tag, "1.000", "5.50", "5.50")), text);
		assertTrue(text.contains(String.format("TOTAL%35s\n", "29.30")), text);
		assertTrue(text.contains(String.format("din care TVA%28s\n", "5.30")), text);
		assertTrue(text.contains("Numerar=29.30"), text);
	}

	@Test
	void textNotaCentersTheTitleOnALineOfItsWidth() throws Exception {
		String tag = "T36" + System.nanoTime();
		Vector<String> printed = new Vector<String>();
		// a plain text printer of 20 characters a line, as LX300 and TMU220 print the nota
		AsciiPrinter printer = new AsciiPrinter() {
			{
				entity = "Casa Ana";
				address = "Str. Lunga 1";
				phone = "0232 111";
				charsPerLine = 20;
			}

			@Override
			protected void printSingleJob(String data) {
				printed.add(data);
			}
		};
		printWaterNota(printer, tag);

		long until = System.currentTimeMillis() + 10000;
		while (!String.join("", printed).contains("0232 111") && System.currentTimeMillis() < until) {
			Thread.sleep(100);
		}
		String text = String.join("", printed);
		assertTrue(text.contains("      Casa Ana      \n--------------------\n"), text);
		assertTrue(text.contains("\n    Str. Lunga 1    \n      0232 111      \n"), text);
	}

	@Test
	void chineseTmu220WithoutAnEncodingSettingPrintsTheNota() throws Exception {
		String tag = "T83" + System.nanoTime();
		Vector<String> printed = new Vector<String>();
		// a system printer that keeps the bytes each print job is given
		DocPrintJob job = (DocPrintJob) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { DocPrintJob.class },
				(proxy, method, args) -> {
					if (method.getName().equals("print")) {
						printed.add(new String((byte[]) ((Doc) args[0]).getPrintData()));
					}
					return null;
				});
		PrintService service = (PrintService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { PrintService.class },
				(proxy, method, args) -> method.getName().equals("createPrintJob") ? job : null);
		// chineseEncoding is not set in a new database
		ChineseTMU220 printer = new ChineseTMU220() {
			{
				entity = "Casa Ana";
				address = "Str. Lunga 1";
				phone = "0232 111";
				charsPerLine = 40;
			}
		};
		printer.setFlavor(DocFlavor.BYTE_ARRAY.AUTOSENSE);
		printer.setPrintService(service);
		printWaterNota(printer, tag);

		long until = System.currentTimeMillis() + 10000;
		while (!String.join("", printed).contains("Apa " + tag) && System.currentTimeMillis() < until) {
			Thread.sleep(100);
		}
		assertTrue(String.join("", printed).contains("Apa " + tag), "printed: " + printed);
	}

	/** A nota of one water, paid in cash, printed on the given printer as the bill is. */
	private static void printWaterNota(AsciiPrinter printer, String tag) {
		Vector<NotaItem> items = new Vector<NotaItem>();
		items.add(new NotaItem("Apa " + tag, "5.50", "1.000", "5.50", "Bauturi", null, false));
		Vector<Payment2> payments = new Vector<Payment2>();
		payments.add(new Payment2(1, 5.5, "", "Numerar", "", 0, 5.5));
		PrinterManager.getInstance().printNota(items, null, "5.50", null, "Ospatar: Ana", "Masa 7", false, "0.88", payments, "",
				1, "", "", "", "", null, printer, null, "", "", "42", new Date());
	}

	@Test
	void orderSlipIsFilledFromBonTemplate() throws Exception {
		DirectNewAsciiPrinter printer = new DirectNewAsciiPrinter();
		printer.setDirectPrinterParams("file:" + new File("target/test-run/bon-" + System.nanoTime() + ".txt").getAbsolutePath());
		Vector<OrderItem> items = new Vector<OrderItem>();
		items.add(new OrderItem("Ciorba", "2", "23.80", null, 0, null, null));
		String text = printer.printBon(items, "Ana", false, "17", "Masa 7", "BUCATARIE", 0, "23.80", "23.80", false,
				"", "", "", "A-17");
		assertTrue(text.contains("Comanda: A-17"), text);
		assertTrue(text.contains("Masa:    Masa 7"), text);
		assertTrue(text.contains(String.format("%5s x %-32s\n", "2", "Ciorba")), text);
	}

	@Test
	void invoiceShowsSupplierAsFurnizorAndClientAsCumparator() throws Exception {
		Path dir = Files.createTempDirectory("factura");
		try (Stream<Path> files = Files.list(new File("conf/invoiceFlexible").toPath())) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Files.copy(p, dir.resolve(p.getFileName()));
			}
		}
		Files.createFile(dir.resolve("enable_factura_flexible.txt"));
		Invoice2 invoice = new Invoice2();
		invoice.supplier = party("Furnizor SRL");
		invoice.client = party("Client SA");
		invoice.number = "F 1";
		invoice.date = "01.02.2024";
		invoice.dueDate = "01.03.2024";
		invoice.items = new ArrayList<>();
		invoice.vatBreakdown = new HashMap<>();
		invoice.totalWithVat = invoice.totalWithoutVat = invoice.vatTotal = 0.0;
		String text = TemplateRenderer.renderInvoice(invoice, dir.toString());
		assertTrue(text.contains("Furnizor: Furnizor SRL\n"), text);
		assertTrue(text.contains("Cumparator: Client SA\n"), text);
	}

	private static Party party(String name) {
		Party p = new Party();
		p.name = name;
		p.address = p.bank = p.iban = p.taxId = p.registration = "";
		return p;
	}
}
