package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales.OpenFiscalReceipt;

/**
 * Fiscal printer drivers given a receipt as the program gives it: the driver is made by EcrSession
 * from its settings and wired as AppStarter wires it, an order of 2 x 12.50 and 1 x 7.00 is entered
 * and paid 32.00 through RestLogic as the order screens do, and RestLogic.printFiscalOrder prints
 * it. The device is a stand-in: the driver's folder, a server on 127.0.0.1, or a pseudo-terminal
 * made by socat, answering in the device's protocol.
 */
class FiscalDriverTest {
	private static RestLogic logic;

	private static FiscalPrinter printer;

	@BeforeAll
	static void start() throws Exception {
		TestDatabase.start();
		logic = RestLogic.getInstance();
		printer = logic.receiptPrinter;
	}

	@AfterEach
	void restorePrinter() {
		logic.receiptPrinter = printer;
	}

	@Test
	void partnerWritesAmountsInHundredthsWithoutThePoint() throws Exception {
		String tag = tag();
		File dir = Files.createTempDirectory("partner").toFile();
		EcrPrinterBase ecr = driver("partner.Generic", "directory=" + dir, "receiptFile=bon.txt");
		print(tag, "1");
		File bon = new File(dir, "bon.txt");
		waitFor(bon::isFile, 10000);
		String text = new String(Files.readAllBytes(bon.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(text.matches("(?s)(.*\n)?S;[0-9]*;Cola" + tag + ";1250;2;.*"), text);
		assertTrue(text.matches("(?s)(.*\n)?S;[0-9]*;Apa" + tag + ";700;1;.*"), text);
		assertTrue(text.contains("\nT;1;3200;"), text);
		ecr.onFinish();
	}

	@Test
	void optimaSendsAPriceWhoseCentsAreNotExactInBinaryRounded() throws Exception {
		String tag = tag();
		File dir = Files.createTempDirectory("optima").toFile();
		EcrPrinterBase ecr = driver("optima.Generic", "directory=" + dir, "receiptFile=bon.txt");
		// 1.15 * 100 is 114.99999999999999 in binary
		print(tag, "1", 1.15, 7, 0);
		File bon = new File(dir, "bon.txt");
		waitFor(bon::isFile, 10000);
		String text = new String(Files.readAllBytes(bon.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(text.matches("(?s)(.*\n)?1;Cola" + tag + " *;1;1;115;200000\n.*"), text);
		assertTrue(text.contains("\n5;930;1;1;0;\n"), text);
		ecr.onFinish();
	}

	@Test
	void datecsGen4OverTcpPrintsTheReceiptAndHandsItsNumberBack() throws Exception {
		String tag = tag();
		int receipt = 100000 + (int) (System.nanoTime() % 800000);
		Datecs2018 device = new Datecs2018(receipt);
		EcrPrinterBase ecr = driver("datecsgen4.Generic", "ecrPort=tcp=127.0.0.1=" + device.server.getLocalPort(), "ecrId=39", "errorNotifications=false");
		print(tag, "1");
		waitFor(() -> device.numberOf("49 [COLA" + tag) > 0
				&& count("select count(*) from bonfiscal_numbers where nr_bon = " + device.numberOf("49 [COLA" + tag)) > 0, 20000);
		ecr.onFinish();
		String frames = String.join("\n", device.frames);
		assertTrue(frames.contains("48 [1\t0001\t1\t\t\t]"), frames);
		assertTrue(frames.matches("(?s).*49 \\[COLA" + tag + " *\t1\t12.5\t2\t.*"), frames);
		assertTrue(frames.matches("(?s).*49 \\[APA" + tag + " *\t1\t7\t1\t.*"), frames);
		assertTrue(device.frames.indexOf("56 []") > device.frames.indexOf("53 [1\t32\t]"), frames);
		assertTrue(device.frames.indexOf("53 [1\t32\t]") > 0, frames);
		assertEquals(1, count("select count(*) from bonfiscal_numbers where nr_bon = " + device.numberOf("49 [COLA" + tag) + " and nr_z = 7"));
	}

	@Test
	void datecsGen4SendsALinesDiscountAsAnAmountWithoutItsSign() throws Exception {
		String tag = tag();
		Datecs2018 device = new Datecs2018(100000 + (int) (System.nanoTime() % 800000));
		EcrPrinterBase ecr = driver("datecsgen4.Generic", "ecrPort=tcp=127.0.0.1=" + device.server.getLocalPort(), "ecrId=39", "errorNotifications=false",
				"discountLaProdus=true");
		// a value discount of 3.20 on the order, which the recalculation puts on one of its lines: a discount by sum (4) of 3.2
		print(tag, "1", 12.5, 7, 3.2);
		waitFor(() -> device.numberOf("49 [COLA" + tag) > 0
				&& count("select count(*) from bonfiscal_numbers where nr_bon = " + device.numberOf("49 [COLA" + tag)) > 0, 20000);
		ecr.onFinish();
		String frames = String.join("\n", device.frames);
		assertTrue(frames.matches("(?s).*49 \\[(COLA|APA)" + tag + " *\t1\t[0-9.]+\t[12]\t4\t3.2\t.*"), frames);
	}

	@Test
	void datecsGen4PrintsTheSalesOfANativeReceiptWithoutATotalLine() throws Exception {
		String tag = tag();
		Datecs2018 device = new Datecs2018(100000 + (int) (System.nanoTime() % 800000));
		EcrPrinterBase ecr = driver("datecsgen4.Generic", "ecrPort=tcp=127.0.0.1=" + device.server.getLocalPort(), "ecrId=39", "errorNotifications=false");
		// a receipt in the native lines the web clients post: a sale line and no total line
		ecr.sendNativeBons("S,1,______,_,__;COLA" + tag + ";12.50;2;1;1;1;0;0;", "native" + tag, -1, null, null, EcrSession.getInstance().settings,
				new PaymentCollection());
		waitFor(() -> device.frames.contains("56 []"), 20000);
		ecr.onFinish();
		String frames = String.join("\n", device.frames);
		assertTrue(frames.matches("(?s).*49 \\[COLA" + tag + "\t1\t12.5\t2\t.*"), frames);
	}

	@Test
	void datecsCancellingAReceiptReversesAWeighedArticleOfLessThanOneUnit() {
		// the line datecs.Generic writes for 0.5 kg at 10.00, as the driver queues it
		Vector<ReceiptItem> sold = new Vector<>();
		sold.add(ReceiptWrapper.parseItem("S,1,______,_,__;CAFEA                 ;10.00;0.500;1;1;1;0;0;", 0, 0, null));
		// what cancelBon sends back to the device for the items it had accepted
		Vector reversal = ReceiptWrapper.buildProductItems(sold);
		assertEquals(1, reversal.size());
		String frame = new String(((ReceiptItem) reversal.get(0)).rawMessage, StandardCharsets.ISO_8859_1);
		assertTrue(frame.contains("CAFEA                 ;10.00;-0.5;"), frame);
	}

	@Test
	void incotexOverASerialPortSendsTheReceiptFrames() throws Exception {
		String tag = tag();
		Pty pty = new Pty("ttyS7" + tag.substring(tag.length() - 2));
		List<String> frames = Collections.synchronizedList(new ArrayList<>());
		pty.serve((in, out) -> {
			byte[] f = in.frame(1, 3);
			// 01 LEN SEQ CMD DATA 05 BCC(4) 03, answered with the same sequence, data, 04 and status
			String bcc = datecsBcc(f, 1, f.length - 5, false);
			frames.add((f[3] & 0xff) + " [" + new String(f, 4, f.length - 10, StandardCharsets.ISO_8859_1) + "] "
					+ bcc.equals(new String(f, f.length - 5, 4, StandardCharsets.ISO_8859_1)));
			byte[] status = { (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80 };
			ByteArrayOutputStream r = new ByteArrayOutputStream();
			r.write(new byte[] { 1, 0, f[2], f[3], 'P', 4 });
			r.write(status);
			r.write(5);
			byte[] a = r.toByteArray();
			a[1] = (byte) (a.length + 4 + 32);
			r.write(datecsBcc(a, 1, a.length, false).getBytes(StandardCharsets.ISO_8859_1));
			r.write(3);
			out.write(r.toByteArray());
		});
		EcrPrinterBase ecr = driver("incotex.Generic", "ecrPort=/dev/" + pty.name);
		print(tag, "P");
		waitFor(() -> frames.stream().anyMatch(f -> f.startsWith("56 ")), 20000);
		ecr.onFinish();
		pty.close();
		String all = String.join("\n", frames);
		// the opening frame's command 0x82 counts as 130 in the block check
		assertEquals("130 [] true", frames.get(0), all);
		assertEquals("48 [1,0,1] true", frames.get(1), all);
		// the two lines come in either order
		String lines = frames.get(2) + "\n" + frames.get(3);
		assertTrue(lines.matches("(?s).*49 \\[\nCola" + tag + " *\t112.50\\*2.00\\] true.*"), all);
		assertTrue(lines.matches("(?s).*49 \\[\nApa" + tag + " *\t17.00\\*1.00\\] true.*"), all);
		assertEquals("53 [\tP32.00] true", frames.get(4), all);
		assertEquals("56 [] true", frames.get(frames.size() - 1), all);
	}

	@Test
	void aclasOverASerialPortSellsPaysAndClosesTheReceipt() throws Exception {
		String tag = tag();
		Pty pty = new Pty("ttyS8" + tag.substring(tag.length() - 2));
		List<String> commands = Collections.synchronizedList(new ArrayList<>());
		long[] due = { 0 };
		boolean[] open = { false };
		pty.serve((in, out) -> {
			// C0 SEQ AA 55 CMD(2) DATA CHK C0 C0 C0; answered C0 SEQ AA 55 "OK" DATA CHK C0
			byte[] f = in.frame(0xC0, 0xC0);
			if (f.length < 8) {
				return;
			}
			in.skip(2);
			String cmd = new String(f, 4, 2, StandardCharsets.ISO_8859_1);
			String data = new String(f, 6, f.length - 8, StandardCharsets.ISO_8859_1);
			commands.add(cmd + " [" + data + "]");
			String answer = "";
			if (cmd.equals("73")) {
				open[0] = true;
				due[0] += Long.parseLong(data.substring(0, 9)) * Long.parseLong(data.substring(9, 19)) / 1000;
			} else if (cmd.equals("81")) {
				due[0] -= Long.parseLong(data.substring(1, 12));
				open[0] = due[0] > 0;
			} else if (cmd.equals("79")) {
				answer = String.format("%011d", due[0]);
			} else if (cmd.equals("85")) {
				answer = "AC0000000039";
			} else if (cmd.equals("86")) {
				answer = String.format("%14s%06d%16s%s%19s", "", 39, "", open[0] ? "1" : "0", "");
			}
			byte[] a = ("\u00c0" + (char) f[1] + "\u00aa\u0055OK" + answer + " \u00c0").getBytes(StandardCharsets.ISO_8859_1);
			out.write(a);
		});
		EcrPrinterBase ecr = driver("aclas.Generic", "ecrPort=/dev/" + pty.name);
		print(tag, "1");
		waitFor(() -> commands.contains("88 []"), 30000);
		// the driver then takes the receipt off its queue, which it keeps in the working folder
		Thread.sleep(500);
		ecr.onFinish();
		pty.close();
		new File("_ecr_aclas_persistent_products_list_0").delete();
		String all = String.join("\n", commands);
		assertTrue(all.matches("(?s).*73 \\[0000020000000001250.Cola" + tag + " *0*\\].*"), all);
		assertTrue(all.matches("(?s).*73 \\[0000010000000000700.Apa" + tag + " *0*\\].*"), all);
		assertTrue(all.contains("81 [100000003200]"), all);
		assertTrue(all.indexOf("79 []") > all.lastIndexOf("73 ["), all);
		assertTrue(all.indexOf("88 []") > all.indexOf("81 [100000003200]"), all);
	}

	@Test
	void aReceiptOpenedForAnInvoiceWithoutATillNumberEndsWithTheInvoiceMark() {
		byte[] data = new OpenFiscalReceipt(1, "1", null, true).buildData();
		assertEquals("1,1,I", new String(data, 1, data.length - 1, StandardCharsets.ISO_8859_1));
	}

	@Test
	void receiptsOfADayStayOnDiskWhenTheirZipCannotBeWritten() throws Exception {
		// the register's receipt folder, with two receipts of one day named as the archiver reads them
		File dir = new File("bonuri83");
		ro.prinezo.utils.noarch.FileUtils.removeFileRecurse(dir);
		dir.mkdirs();
		Files.writeString(new File(dir, "2024-03-01_10-00__12_1.log").toPath(), "BON 1");
		Files.writeString(new File(dir, "2024-03-01_11-00__12_2.log").toPath(), "BON 2");
		// the zip cannot be created: a folder already holds its name
		new File(dir, "2024-03-01__12.zip").mkdirs();
		try {
			CashRegisterDetector.archiveReceipts(CashRegisterDetector.listReceipts(83), 83);
			File[] kept = new File(dir, "2024-03-01__12").listFiles();
			assertTrue(kept != null && kept.length == 2, "receipts left: " + (kept == null ? "none" : kept.length));
		} finally {
			ro.prinezo.utils.noarch.FileUtils.removeFileRecurse(dir);
		}
	}

	// ------------------------------------------------------------------------------------------

	private static String tag() {
		return String.valueOf(10000 + System.nanoTime() % 90000);
	}

	/** The driver as EcrSession makes it from its settings and AppStarter wires it. */
	private static EcrPrinterBase driver(String type, String... settings) throws Exception {
		Properties p = new Properties();
		// the folder of the file drivers, and of every driver's receipt log
		p.setProperty("directory", Files.createTempDirectory("ecr").toString());
		for (String s : settings) {
			p.setProperty(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
		}
		EcrFactory.propertiesCache.put(type, p);
		EcrPrinterBase ecr = EcrSession.create(new String[] { "-ecrType", type }, logic).ecrDriver;
		logic.receiptPrinter = ecr;
		ecr.setRestLogic(logic);
		ecr.setOperator(PaymentRepository.getInstance());
		ecr.onReply(new FiscalWireAction());
		ecr.startPrintingThread();
		return ecr;
	}

	/** An order of 2 x Cola 12.50 and 1 x Apa 7.00 on a table, paid 32.00, printed fiscally. */
	private static void print(String tag, String ecrCode) throws Exception {
		print(tag, ecrCode, 12.5, 7, 0);
	}

	/**
	 * The same order with other prices of Cola and Apa, and a value discount on it (as "Reducere Valorica" gives
	 * it) taken off the payment.
	 */
	private static void print(String tag, String ecrCode, double colaPrice, double apaPrice, double discount) throws Exception {
		AccessManager.getInstance().createUser("ecr" + tag, "pw", "ecr" + tag, 0, new Vector(), new Vector(), "", "", "");
		int waiter = AccessManager.getInstance().getStatements().findUserByLogin("ecr" + tag).id;
		int tableId;
		int cola;
		int apa;
		int payType;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int location = TestDatabase.insert(c, "insert into locations (status, name) values (1, 'ecr" + tag + "')");
			tableId = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", 'ecr" + tag + "', 0, 0, 1)");
			int category = TestDatabase.insert(c, "insert into categories (label, status) values ('ecr" + tag + "', 1)");
			int tva = TestDatabase.insert(c, "insert into tva (cota, casa_marcat) values (0.19, '1')");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status, id_tva, cod_departament) values (" + category + ", 'ecr" + tag + "', 1, " + tva + ", '1')");
			cola = product(c, sub, "Cola" + tag, colaPrice);
			apa = product(c, sub, "Apa" + tag, apaPrice);
			payType = TestDatabase.insert(c, "insert into tip_plata (name, status, map_ecr) values ('ecr" + tag + "', 1, '" + ecrCode + "')");
			if (PaymentTypeService.getInstance().findDefault() == null) {
				TestDatabase.insert(c, "insert into tip_plata (name, status, is_default, map_ecr) values ('default" + tag + "', 1, 1, '1')");
			}
		}
		Order order = logic.openOrder(logic.findTable(tableId), waiter);
		Vector<OrderLine> lines = new Vector<>();
		Product p1 = logic.productCatalog.getCachedProduct(cola);
		lines.add(logic.createSale(p1, 2.0, "", -1, -1, -1, -1, System.currentTimeMillis(), logic.getPriceSafe(cola), 0));
		lines.add(logic.createSale(logic.productCatalog.getCachedProduct(apa), 1.0, "", -1, -1, -1, -1, System.currentTimeMillis(),
				logic.getPriceSafe(apa), 0));
		CutterSupport every = room -> true;
		logic.printOrder(lines, order, logic.findTable(tableId), logic.productCatalog.findParentCategorySafe(p1.getIdCategorie()), false, null,
				every);
		if (discount > 0) {
			logic.setOrderTotals(order, discount, order.getPuncteConsumate());
			logic.lockOrder(order);
		}
		double sum = logic.getOrderSum(order, -1);
		assertEquals(2 * colaPrice + apaPrice - discount, sum, 0.001);
		RestLogic.addSaleItem(order, new Payment2(payType, sum, ecrCode, "", "", 0, sum));
		logic.printFiscalOrder(order, true);
	}

	private static int product(Connection c, int sub, String name, double price) throws Exception {
		int id = TestDatabase.insert(c, "insert into products (id_subcategory, label, sectie_label, status) values (" + sub + ", '" + name + "', 'bar', 1)");
		TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + id + ", " + price + ", '" + name + "', 1)");
		return id;
	}

	private static int count(String sql) {
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", ""); Statement s = c.createStatement();
				ResultSet rs = s.executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		} catch (Exception e) {
			return -1;
		}
	}

	interface Check {
		boolean ok() throws Exception;
	}

	static void waitFor(Check check, long millis) throws Exception {
		long until = System.currentTimeMillis() + millis;
		while (!check.ok() && System.currentTimeMillis() < until) {
			Thread.sleep(200);
		}
	}

	/** Datecs block check: the sum of the bytes in [from, to), as four digits 0x30 + nibble. */
	private static String datecsBcc(byte[] b, int from, int to, boolean signed) {
		int sum = 0;
		for (int i = from; i < to; i++) {
			sum += signed ? b[i] : b[i] & 0xff;
		}
		StringBuilder s = new StringBuilder();
		for (int k = 12; k >= 0; k -= 4) {
			s.append((char) (0x30 + ((sum >> k) & 0xf)));
		}
		return s.toString();
	}

	/**
	 * A Datecs device of the 2018 protocol on 127.0.0.1: each frame 01 LEN(4) SEQ CMD(4) DATA 05
	 * BCC(4) 03 with a right BCC is logged as "CMD [DATA]" and answered 01 LEN SEQ CMD ANSWER 04
	 * STATUS(8) 05 BCC 03: no error, the tax number, the date, the receipt counters on opening.
	 */
	private static final class Datecs2018 {
		final ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		final List<String> frames = Collections.synchronizedList(new ArrayList<>());
		/** the number given to each receipt opened, in the order of the frames */
		final List<Integer> numbers = Collections.synchronizedList(new ArrayList<>());
		private int receipt;

		Datecs2018(int first) throws Exception {
			receipt = first;
			Thread t = new Thread(() -> {
				try (Socket s = server.accept()) {
					InputStream in = s.getInputStream();
					OutputStream out = s.getOutputStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					int b;
					while ((b = in.read()) >= 0) {
						if (b == 1) {
							buf.reset();
						}
						buf.write(b);
						byte[] f = buf.toByteArray();
						if (b != 3 || f.length < 16 || f[0] != 1 || f[f.length - 6] != 5) {
							continue;
						}
						int cmd = Integer.parseInt(nibbles(f, 6), 16);
						String data = new String(f, 10, f.length - 16, StandardCharsets.ISO_8859_1);
						if (!datecsBcc(f, 1, f.length - 5, false).equals(new String(f, f.length - 5, 4, StandardCharsets.ISO_8859_1))) {
							continue;
						}
						if (cmd == 48) {
							receipt++;
						}
						frames.add(cmd + " [" + data + "]");
						numbers.add(receipt);
						String answer = cmd == 99 ? "0\tRO123\t" : cmd == 62 ? "0\t" + new java.text.SimpleDateFormat("dd-MM-yy HH:mm:ss").format(new java.util.Date()) + "\t"
								: cmd == 48 ? "0\t" + receipt + "\t7\t5\t" : "0\t1\t1\t1\t1\t1\t1\t1\t";
						ByteArrayOutputStream r = new ByteArrayOutputStream();
						byte[] d = answer.getBytes(StandardCharsets.ISO_8859_1);
						r.write(1);
						r.write(digits(0x20 + 4 + 1 + 4 + d.length + 1 + 8 + 1));
						r.write(f[5]);
						r.write(digits(cmd));
						r.write(d);
						r.write(4);
						for (int i = 0; i < 8; i++) {
							r.write(0x80);
						}
						r.write(5);
						byte[] a = r.toByteArray();
						r.write(datecsBcc(a, 1, a.length, false).getBytes(StandardCharsets.ISO_8859_1));
						r.write(3);
						out.write(r.toByteArray());
						out.flush();
					}
				} catch (Exception e) {
					frames.add("device: " + e);
				}
			});
			t.setDaemon(true);
			t.start();
		}

		/** the number of the receipt a frame starting so belongs to, 0 when none came */
		int numberOf(String frame) {
			synchronized (frames) {
				for (int i = 0; i < frames.size(); i++) {
					if (frames.get(i).startsWith(frame)) {
						return numbers.get(i);
					}
				}
			}
			return 0;
		}

		private static String nibbles(byte[] f, int at) {
			StringBuilder s = new StringBuilder();
			for (int i = at; i < at + 4; i++) {
				s.append(Character.forDigit(f[i] - 0x30, 16));
			}
			return s.toString();
		}

		private static byte[] digits(int v) {
			byte[] d = new byte[4];
			for (int i = 3; i >= 0; i--) {
				d[i] = (byte) (0x30 + (v & 0xf));
				v >>= 4;
			}
			return d;
		}
	}

	/** Reads one device frame at a time from a stand-in's end of the pseudo-terminal. */
	private static final class FrameReader {
		private final RandomAccessFile io;

		FrameReader(RandomAccessFile io) {
			this.io = io;
		}

		int read() throws Exception {
			while (true) {
				try {
					int b = io.read();
					if (b >= 0) {
						return b;
					}
				} catch (java.io.IOException e) {
					// the program's end is not open yet
				}
				Thread.sleep(20);
			}
		}

		/** Bytes from the next start byte up to and including the end byte. */
		byte[] frame(int start, int end) throws Exception {
			int b;
			while ((b = read()) != start) {
				// bytes before a frame are not part of it
			}
			ByteArrayOutputStream f = new ByteArrayOutputStream();
			f.write(b);
			while ((b = read()) != end) {
				f.write(b);
			}
			f.write(b);
			return f.toByteArray();
		}

		void skip(int n) throws Exception {
			for (int i = 0; i < n; i++) {
				read();
			}
		}
	}

	private interface Device {
		void answer(FrameReader in, RandomAccessFile out) throws Exception;
	}

	/** A serial port /dev/NAME that socat joins to a stand-in device's end. */
	static final class Pty {
		final String name;
		final Process socat;
		final File end;
		RandomAccessFile io;

		Pty(String name) throws Exception {
			assumeTrue(new File("/usr/bin/socat").canExecute(), "socat is not installed");
			this.name = name;
			end = new File(Files.createTempDirectory("pty").toFile(), "device");
			socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=/dev/" + name, "pty,raw,echo=0,link=" + end).start();
			waitFor(() -> end.exists() && new File("/dev/" + name).exists(), 5000);
			io = new RandomAccessFile(end, "rw");
		}

		void serve(Device device) {
			Thread t = new Thread(() -> {
				FrameReader in = new FrameReader(io);
				try {
					while (true) {
						device.answer(in, io);
					}
				} catch (Exception e) {
					// the port was closed
				}
			});
			t.setDaemon(true);
			t.start();
		}

		void close() throws Exception {
			io.close();
			socat.destroy();
		}
	}
}
