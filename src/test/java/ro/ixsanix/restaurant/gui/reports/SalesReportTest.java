package ro.ixsanix.restaurant.gui.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jxl.Workbook;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import ro.ixsanix.restaurant.logic.RestLogic;
import unnamed.DisplayKeys;
import unnamed.ProductDocument;
import unnamed.ReportRowCellAccessor;
import unnamed.SalesColumnsModel;
import unnamed.SalesReportExporter;
import unnamed.TestDatabase;

/**
 * The sales report (SalesReport.queryData -> RestLogic.getSaleLines -> ClDaoImpl.salesReport)
 * lists the sales of the orders closed inside the chosen period; the panel's total is the sum of
 * the line totals. Each line reads the same in the panel's table (ReportRowCellAccessor), its PDF
 * (SalesColumnsModel), its Excel file (SalesReportExporter) and the datasync order file
 * (RestLogic.exportSalesXml): category, subcategory, product, quantity, unit price, value.
 */
class SalesReportTest {
	private static final String URL = unnamed.TestDatabase.URL;

	@Test
	void closedOrdersInThePeriodAreSummedAndOthersLeftOut() throws Exception {
		TestDatabase.start();
		String tag = "t9-sales-" + System.nanoTime();
		int p1;
		int p2;
		try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement st = c.createStatement()) {
			int cat = insert(st, "insert into categories(label, status) values ('" + tag + "', 1)");
			int sub = insert(st, "insert into subcategories(id_category, label, status) values (" + cat + ", '" + tag + "-sub', 1)");
			p1 = insert(st, "insert into products(id_subcategory, label, status, cod_sync) values (" + sub + ", '" + tag + "-a', 1, '" + tag + "-sync')");
			insert(st, "insert into products_barcodes(id_product, barcode) values (" + p1 + ", '" + tag + "-bc')");
			p2 = insert(st, "insert into products(id_subcategory, label, status) values (" + sub + ", '" + tag + "-b', 1)");
			int loc = insert(st, "insert into locations(name, status) values ('" + tag + "', 1)");
			int table = insert(st, "insert into tables(id_locatie, label, status) values (" + loc + ", '" + tag + "', 1)");
			// closed inside the period, closed the day after it, still open inside it
			int inside = order(st, table, 4, "2033-03-15 12:00:00");
			int after = order(st, table, 4, "2033-03-16 09:00:00");
			int open = order(st, table, 1, null);
			sale(st, inside, p1, 2, 12.50, "2033-03-15 11:00:00");
			sale(st, inside, p1, 1, 12.50, "2033-03-15 11:30:00");
			sale(st, inside, p2, 1, 4.20, "2033-03-15 11:40:00");
			sale(st, after, p1, 5, 12.50, "2033-03-16 08:00:00");
			sale(st, open, p2, 7, 4.20, "2033-03-15 13:00:00");
		}

		// the criteria buildCriteria sends with its defaults (closed notes, all products/types)
		Hashtable criteria = new Hashtable();
		criteria.put(DisplayKeys.startKey, Timestamp.valueOf("2033-03-15 00:00:00"));
		criteria.put(DisplayKeys.stopKey, Timestamp.valueOf("2033-03-16 00:00:00"));
		criteria.put("tip_produs_key", "All");
		criteria.put("StatusNota", 2);
		criteria.put("Pret vz", "Pret vz dis");
		Vector<ProductDocument> lines = RestLogic.copyCount().getSaleLines(criteria, 1);

		double total = 0;
		double qtyA = 0;
		double qtyB = 0;
		for (ProductDocument line : lines) {
			if (line.productId == p1 || line.productId == p2) {
				// the panel's total adds up the line totals (calculateTotalValue)
				total += line.total;
				if (line.productId == p1) {
					qtyA += line.quantity;
				} else {
					qtyB += line.quantity;
				}
			}
		}
		assertEquals(3.0, qtyA, 1e-9);
		assertEquals(1.0, qtyB, 1e-9);
		assertEquals(41.70, total, 1e-9);

		ProductDocument a = null;
		for (ProductDocument line : lines) {
			if (line.productId == p1) {
				a = line;
			}
		}
		// the table's columns Sectie, Categorie, Produs, Unitati, Pret, Valoare
		StringBuilder table = new StringBuilder();
		for (int col = 1; col <= 6; col++) {
			table.append(new ReportRowCellAccessor().getValueAt(0, col, new Vector(java.util.List.of(a)))).append('|');
		}
		assertEquals(tag + "|" + tag + "-sub|" + tag + "-a|3.0|12.5|37.5|", table.toString());
		// the PDF's
		SalesColumnsModel pdf = new SalesColumnsModel(null);
		assertEquals(tag + "-a 3.000 12.50 37.50", pdf.format(a, 3) + " " + pdf.format(a, 4) + " " + pdf.format(a, 5) + " " + pdf.format(a, 6));
		// the Excel file's Categorie, Produs, Pret unitar, Cantitate, Total
		WritableWorkbook book = Workbook.createWorkbook(new ByteArrayOutputStream());
		WritableSheet sheet = book.createSheet("s", 0);
		new SalesReportExporter().writeRow(a, sheet, 0);
		assertEquals(tag + "-sub " + tag + "-a 12.5 3 37.5", sheet.getCell(2, 0).getContents() + " " + sheet.getCell(3, 0).getContents() + " "
				+ sheet.getCell(4, 0).getContents() + " " + sheet.getCell(5, 0).getContents() + " " + sheet.getCell(6, 0).getContents());
		// the datasync order file
		File xml = File.createTempFile("sales", ".xml");
		RestLogic.copyCount().exportSalesXml(new Hashtable(), new Vector(java.util.List.of(a)), xml.getPath(), 37.5, 0, 0L, "");
		String sent = Files.readString(xml.toPath()).replaceAll("\\s+", " ");
		assertTrue(sent.contains("produs=\"" + tag + "-a\" codBare=\"" + tag + "-bc\" codSync=\"" + tag + "-sync\" pret=\"12.50\" discount=\"0.00\" originalPrice=\"12.50\" cantitate=\"3.000\" cotaTva=\"19.00\""), sent);
	}

	private static int order(Statement st, int table, int status, String closed) throws Exception {
		String closedate = closed == null ? "null" : "'" + closed + "'";
		return insert(st, "insert into orders(id_user, id_table, status, tip_order, fiscal, opendate, closedate) values (1, "
				+ table + ", " + status + ", 0, 'true', '2033-03-15 10:00:00', " + closedate + ")");
	}

	private static void sale(Statement st, int order, int product, double qty, double ppu, String date) throws Exception {
		insert(st, "insert into sales(id_order, id_product, quantity_float, ppu, ppu_original, discount, cota_tva, saledate) values ("
				+ order + ", " + product + ", " + qty + ", " + ppu + ", " + ppu + ", 0, 19, '" + date + "')");
	}

	private static int insert(Statement st, String sql) throws Exception {
		try (ResultSet rs = st.executeQuery(sql + " returning id")) {
			rs.next();
			return rs.getInt(1);
		}
	}
}
