package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.HeadlessException;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jxl.Sheet;
import jxl.Workbook;
import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.AprovizionareReport;
import ro.ixsanix.stocks.gui.BonConsumReport;
import ro.ixsanix.stocks.gui.ConsumReport;
import ro.ixsanix.stocks.gui.ConsumuriPanel;
import ro.ixsanix.stocks.gui.FisaMagaziePanel;
import ro.ixsanix.stocks.gui.StocFapticPanel;
import ro.ixsanix.stocks.gui.StockViewPanel;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.FileUtils;

/**
 * The stock screens read their rows as the stock logic builds them: the stock view's Excel export
 * and its supply request, the consumption report's Excel export and the supply request's reference
 * consumption.
 */
class StockPanelsTest {
	private static final String U = "sp" + System.nanoTime();
	private static int stock, depot;

	/**
	 * A stock sold at 12 in a warehouse of its own: 10 entered 10 days ago (value 50 at purchase,
	 * 120 at sale price), 4 sold 2 days ago and 1 sold today at noon (each 5 and 12 a piece).
	 */
	private static synchronized void stockWithMovements() throws Exception {
		TestDatabase.start();
		StringUtils.consoleMode = true;
		if (stock > 0) {
			return;
		}
		StockLogic logic = StockLogic.getInstance();
		stock = logic.createStock("Faina " + U, UnitsService.getInstance().addUnit("kg-" + U), 0, 0, 12, true);
		depot = logic.addItem("Depozit " + U, "", "", "", "", false, "", "");
		logic.transaction.commit();
		logic.transaction.release();
		try (Connection c = TouchScreensTest.connect()) {
			String row = "insert into fisa_magazie (id_stock, id_magazie, comanda_type, fiscal, intrata, iesita, val_intrata_pa, val_intrata_pv, val_iesita_pa, val_iesita_pv, type_document, time_document) values ("
					+ stock + ", " + depot + ", 2, 1, ";
			TestDatabase.insert(c, row + "10, 0, 50, 120, 0, 0, 2, now() - interval '10 days')");
			TestDatabase.insert(c, row + "0, 4, 0, 0, 20, 48, 3, now() - interval '2 days')");
			TestDatabase.insert(c, row + "0, 1, 0, 0, 5, 12, 3, current_date + time '12:00')");
		}
	}

	private static void selectDepot(JComboBox combo) {
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (combo.getItemAt(i) instanceof StockItem3 && ((StockItem3) combo.getItemAt(i)).getId() == depot) {
				combo.setSelectedIndex(i);
			}
		}
	}

	private static StockViewPanel stockView() throws Exception {
		stockWithMovements();
		StockViewPanel view = new StockViewPanel();
		view.doStuff();
		selectDepot(StockViewPanel.getMagazii(view));
		TouchScreensTest.button(view, "Raport").doClick();
		return view;
	}

	/** Column "Val vz" of the stock view's Excel file holds the sale value of the stock left (5 x 12). */
	@Test
	void theStockViewExportsTheSaleValueOfEachRow() throws Exception {
		StockViewPanel view = stockView();
		File file = File.createTempFile("stoc", ".xls");
		view.exportExcel(file);
		Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
		assertEquals("60", sheet.getCell(7, sheet.findCell("Faina " + U + " (kg-" + U + ")").getRow()).getContents());
	}

	/** Exporta Excel of the stock view to a file whose folder is missing, its file chooser answered on a display, says the export failed. */
	@Test
	void aStockViewExportThatCannotBeWrittenSaysSo(@TempDir Path dir) throws Exception {
		assumeTrue(new File("/usr/bin/xvfb-run").canExecute(), "xvfb-run is not installed");
		TestDatabase.start();
		PersonsListsTest.onDisplay(dir, ExcelExport.class, dir.resolve("lipsa/stoc.xls").toString());
		String out = new String(Files.readAllBytes(dir.resolve("out.txt")));
		assertTrue(out.contains("Export esuat") && !out.contains("Export efectuat"), out);
	}

	/** Presses the stock view's Exporta Excel and chooses the file args[0]. */
	public static class ExcelExport {
		public static void main(String[] args) throws Exception {
			StockViewPanel view = stockView();
			PersonsListsTest.CardImport.answer(args[0], "OK");
			new ExportExcelAction(new TablePopupListener(view, view), new JPopupMenu()).actionPerformed(null);
			System.exit(0);
		}
	}

	/**
	 * "Cerere aprovizionare" on a highlighted row opens the supply request for the row's warehouse
	 * (headless, its dialog fails to open); a row whose warehouse is not found is skipped.
	 */
	@Test
	void theSupplyRequestOfAHighlightedRowOpensForItsWarehouse() throws Exception {
		StockViewPanel view = stockView();
		((StockRow2) view.data.get(0)).highlighted = true;
		assertThrows(HeadlessException.class, () -> new PurchaseRequestAction(new TablePopupListener(view, view), new JPopupMenu()).actionPerformed(null));
	}

	/** The consumption report's Excel file holds today's exit at purchase value, as its table shows it. */
	@Test
	void theConsumptionExcelHoldsTheExitValue() throws Exception {
		stockWithMovements();
		ConsumuriPanel report = new ConsumuriPanel();
		report.doStuff();
		selectDepot(ConsumuriPanel.getMagaziiCombo(report));
		TouchScreensTest.button(report, "Raport").doClick();
		File file = File.createTempFile("consum", ".xls");
		report.exportExcel(file);
		Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
		assertEquals("5", sheet.getCell(3, sheet.findCell("Faina " + U).getRow()).getContents());
	}

	/** The stock card's report asked before any stock was chosen totals the warehouse at sale value and shows no quantities. */
	@Test
	void theStockCardWithoutAChosenStockTotalsTheSaleValue() throws Exception {
		stockWithMovements();
		FisaMagaziePanel card = new FisaMagaziePanel();
		card.doStuff();
		selectDepot(FisaMagaziePanel.getMagaziiCombo(card));
		TouchScreensTest.button(card, "Raport").doClick();
		double out = 0;
		for (Object row : card.data) {
			out += ((FisaMagazieRow) row).valIesirePv;
		}
		assertEquals(AppUtils.formatMoney2(out), FisaMagaziePanel.getValIesireField(card).getText());
		assertEquals("-", FisaMagaziePanel.getIntrareField(card).getText());
	}

	/** The stock card's print gives a sale line (no input) the unit price its grid shows: 12, not Infinity. */
	@Test
	void theStockCardPrintShowsASaleLinesUnitPrice() throws Exception {
		stockWithMovements();
		FisaMagaziePanel card = new FisaMagaziePanel();
		card.doStuff();
		selectDepot(FisaMagaziePanel.getMagaziiCombo(card));
		TouchScreensTest.button(card, "Raport").doClick();
		FisaMagazieTableModel2 print = new FisaMagazieTableModel2(card);
		int sales = 0;
		for (Object row : card.data) {
			if (((FisaMagazieRow) row).qtyIn == 0 && ((FisaMagazieRow) row).valIesirePv > 0) {
				assertEquals(AppUtils.formatMoney2(12), print.format(row, 3));
				sales++;
			}
		}
		assertTrue(sales > 0, "a sale line on the card");
	}

	/** The supply request of a stock shows what it consumed in the reference week (4 sold 2 days ago). */
	@Test
	void theSupplyRequestShowsTheReferenceConsumption() throws Exception {
		stockWithMovements();
		AprovizionarePanel request = new AprovizionarePanel(stock, StockLogic.getInstance().getWarehouse(depot));
		assertEquals(AppUtils.formatTwoDecimalsNoTrunc(4), request.consumReferinta.getText());
	}

	/** "Comanda furnizori" fills the receipt screen with each stock to order, in the stock's unit. */
	@Test
	void theSupplierOrderFillsTheReceiptInTheStocksUnit() throws Exception {
		stockWithMovements();
		int unit = UnitsService.getInstance().addUnit("buc-" + U);
		int used = StockLogic.getInstance().createStock("Drojdie " + U, unit, 0, 7, 3, true);
		try (Connection c = TouchScreensTest.connect()) {
			String row = "insert into fisa_magazie (id_stock, id_magazie, comanda_type, fiscal, intrata, iesita, type_document, time_document) values (" + used + ", " + depot + ", 2, 1, ";
			TestDatabase.insert(c, row + "3, 0, 2, now() - interval '3 days')");
			TestDatabase.insert(c, row + "0, 3, 3, now() - interval '1 days')");
			int firm = TestDatabase.insert(c, "insert into persoane_juridice (nume, status) values ('Moara " + U + "', 1)");
			TestDatabase.insert(c, "insert into clienti (status, idpersjuridica) values (1, " + firm + ")");
		}
		ClientManager.getInstance().refreshPersJuridice();
		Vector<NirEntryFull> lines = new Vector<>();
		AppSingleton.getInstance().addObjectListener(order -> lines.addAll((Vector) ((Hashtable) order).get("NoteView")), DisplayKeys.nirEntries);
		StockViewPanel view = stockView();
		JComboBox suppliers = TouchScreensTest.all(view).stream().filter(c -> c instanceof JComboBox && ((JComboBox) c).getItemCount() > 0 && ((JComboBox) c).getItemAt(((JComboBox) c).getItemCount() - 1) instanceof ro.ixsanix.utils.Client).map(c -> (JComboBox) c).findFirst().get();
		suppliers.setSelectedIndex(suppliers.getItemCount() - 1);
		StockViewPanel.createNirFromSupplier(view);
		NirEntryFull line = lines.stream().filter(l -> l.getIngredientId() == used).findFirst().get();
		assertEquals(7.0, line.getCant(), 1e-9);
		assertEquals(unit, line.getIdUnit());
	}

	/** Preview of Consum, Bonuri consum and Stoc faptic renders the A4 report of conf/A4Report.txt to a PDF. */
	@Test
	void theConsumptionAndInventoryPreviewsRenderTheirA4Report() throws Exception {
		stockWithMovements();
		FileUtils.buildTempDir();
		Files.copy(Paths.get("conf/A4Report.txt"), Paths.get("target/test-run/conf/A4Report.txt"), StandardCopyOption.REPLACE_EXISTING);
		File pdf = new File(FileUtils.getTempDir(), "A4report.pdf");
		ConsumReport consum = new ConsumReport();
		consum.doStuff();
		BonConsumReport bonuri = new BonConsumReport();
		bonuri.doStuff();
		StocFapticPanel faptic = new StocFapticPanel();
		faptic.doStuff();
		for (AbstractReportPanel report : new AbstractReportPanel[] { consum, bonuri, faptic }) {
			report.data = new Vector();
			pdf.delete();
			TouchScreensTest.button(report, "Preview").doClick();
			assertTrue(pdf.length() > 0, report.getClass().getSimpleName());
		}
	}

	/** The supply report after Raport, listing a request of 25 of the stock made today, and its A4 report's PDF, not yet written. */
	private static AprovizionareReport supplyReport(File pdf) throws Exception {
		stockWithMovements();
		FileUtils.buildTempDir();
		Files.copy(Paths.get("conf/A4Report.txt"), Paths.get("target/test-run/conf/A4Report.txt"), StandardCopyOption.REPLACE_EXISTING);
		try (Connection c = TouchScreensTest.connect()) {
			TestDatabase.insert(c, "insert into cereri_aprovizionare (id_stock, id_operator, id_supervizor, id_magazie, id_furnizor, status, cantitate_ceruta, nr_zile_comanda, data_cerere) values ("
					+ stock + ", (select min(id) from users), -1, -1, -1, 0, 25, 7, date_trunc('day', now()) + interval '3 minutes')");
		}
		AprovizionareReport report = new AprovizionareReport();
		report.doStuff();
		TouchScreensTest.button(report, "Raport").doClick();
		pdf.delete();
		return report;
	}

	/** Preview of the supply report renders its A4 report, which lists the request: the stock and 25. */
	@Test
	void theSupplyReportPreviewListsTheRequest() throws Exception {
		File pdf = new File(FileUtils.getTempDir(), "A4report.pdf");
		TouchScreensTest.button(supplyReport(pdf), "Preview").doClick();
		String fo = new String(Files.readAllBytes(Paths.get(FileUtils.getTempDir(), "A4report.fo")));
		assertTrue(pdf.length() > 0 && fo.contains("Faina " + U) && fo.contains("25.0"), fo);
	}

	/** Print of the supply report renders the A4 report's FO file to a PDF. */
	@Test
	void theSupplyReportPrintRendersItsA4Report() throws Exception {
		File pdf = new File(FileUtils.getTempDir(), "A4report.pdf");
		TouchScreensTest.button(supplyReport(pdf), UiStrings.print).doClick();
		assertTrue(pdf.length() > 0);
	}
}
