package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;
import ro.ixsanix.restaurant.gui.admin.recipe.EasySellRetetarPanel;
import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;
import ro.ixsanix.simplestocks.gui.SimpleStocksPanel;
import ro.ixsanix.simplestocks.gui.SimpleStocksReport;
import ro.ixsanix.stocks.StockLogic;

/**
 * Two back-office panels opened as AccessManager.fillTabs opens them: the Easy Sell recipe editor's
 * "Produse in excel" writes the products saved on its form, and the simple stocks sheet shows the
 * processed partial entries under "Intrare" and carries each stock's book stock, or its count,
 * forward as the opening stock.
 */
class EasySellAndSimpleStocksTest {

	@Test
	void productsInExcelHoldsTheProductsSavedOnTheRecipeForm() throws Exception {
		start();
		String tag = "es" + System.nanoTime();
		int code = 500000000 + (int) (System.nanoTime() % 400000000L);
		ProductManager catalog = ProductManager.getInstance();
		int section = catalog.insertCategorySafe(tag, "", "");
		catalog.saveSubCategory(section, "Desert " + tag, 0xFF00FF, String.valueOf(section), 1, false, 0.0);
		EasySellRetetarPanel panel = new EasySellRetetarPanel();
		panel.userLogInterface = text -> { };
		panel.doStuff();
		AddRecipePanel form = (AddRecipePanel) tab(panel, "Adauga produs " + tag);
		for (String name : new String[] { "Clatite " + tag, "Papanasi " + tag }) {
			AddRecipePanel.refreshForm(form);
			AddRecipePanel.getNameField(form).setText(name);
			AddRecipePanel.getPriceField(form).setText("12.5");
			AddRecipePanel.getCodeField(form).setText(String.valueOf(code++));
			JComboBox types = AddRecipePanel.getTypeCombo(form);
			for (int i = 0; i < types.getItemCount(); i++) {
				if (String.valueOf(types.getItemAt(i)).equals("Produse finite")) {
					types.setSelectedIndex(i);
				}
			}
			AddRecipePanel.getSaveButton(form).doClick();
		}
		button((RecipesPanel) tab(panel, "Produse " + tag), UiStrings.produseInExcel).doClick();
		File file = new File("Produse.xls").getAbsoluteFile();
		jxl.Sheet sheet = jxl.Workbook.getWorkbook(file).getSheet(0);
		file.deleteOnExit();
		int rows = 0;
		for (int r = 0; r < sheet.getRows(); r++) {
			if (sheet.getRow(r).length > 4 && sheet.getCell(4, r).getContents().endsWith(tag)) {
				assertEquals("Desert " + tag, sheet.getCell(1, r).getContents());
				rows++;
			}
		}
		assertEquals(2, rows);
	}

	/** Stocks in kg and a warehouse of their own, then the simple stocks screen on all warehouses. */
	private static SimpleStocksReport simpleStocks(String tag, String... stocks) throws Exception {
		start();
		StockLogic logic = StockLogic.getInstance();
		int unit = UnitsService.getInstance().addUnit("kg" + tag);
		for (String stock : stocks) {
			logic.createStock(stock + tag, unit, 0, 0, 3, true);
		}
		logic.addItem("Depozit" + tag, "", "", "", "", false, "", "");
		logic.transaction.commit();
		logic.transaction.release();
		SimpleStocksPanel panel = new SimpleStocksPanel();
		panel.userLogInterface = text -> { };
		panel.doStuff();
		SimpleStocksReport report = SimpleStocksPanel.getReport(panel);
		SimpleStocksReport.getMagaziiCombo(report).setSelectedIndex(0);
		report.loadData();
		return report;
	}

	@Test
	void processedEntriesShowUnderIntrareAndTheBookOrCountedStockOpensTheNextPeriod() throws Exception {
		String tag = "-" + System.nanoTime();
		SimpleStocksReport report = simpleStocks(tag, "Faina", "Zahar");
		ListTableModel table = SimpleStocksReport.getTableModel(report);
		// the numbers typed into the table
		table.setValueAt("10", row(table, "Faina" + tag), table.findColumn("Intrare partiala"));
		table.setValueAt("8", row(table, "Faina" + tag), table.findColumn("Faptic"));
		table.setValueAt("4", row(table, "Zahar" + tag), table.findColumn("Intrare partiala"));
		// "Proceseaza intrari partiale" for all warehouses, once the user confirms
		ro.ixsanix.simplestocks.db.SimpleStocksDao dao = SimpleStocksReport.getSimpleLogic(report).getDao();
		dao.processPartialStatement.setInt(1, -1);
		dao.processPartialStatement.setInt(2, -1);
		dao.processPartialStatement.execute();
		SimpleStocksReport.getSimpleLogic(report).dbProvider.commit();
		SimpleStocksReport.getSimpleLogic(report).dbProvider.close();
		report.loadData();
		assertEquals("10.000 ", value(table, "Faina" + tag, "Intrare") + " " + value(table, "Faina" + tag, "Initial"));
		// "Proceseaza stoc", once the user confirms
		SimpleStocksReport.getSimpleLogic(report).saveAll();
		report.loadData();
		assertEquals("8.000 4.000", value(table, "Faina" + tag, "Initial") + " " + value(table, "Zahar" + tag, "Initial"));
	}

	@Test
	void excelHoldsUnderEachHeaderWhatTheTableShowsThere() throws Exception {
		String tag = "-" + System.nanoTime();
		SimpleStocksReport report = simpleStocks(tag, "Faina");
		ListTableModel table = SimpleStocksReport.getTableModel(report);
		table.setValueAt("8", row(table, "Faina" + tag), table.findColumn("Initial"));
		table.setValueAt("5", row(table, "Faina" + tag), table.findColumn("Faptic"));
		File file = File.createTempFile("stoc", ".xls");
		file.deleteOnExit();
		report.exportExcel(file);
		jxl.Sheet sheet = jxl.Workbook.getWorkbook(file).getSheet(0);
		// the table shows Faina, its warehouse, Intrare blank, Initial 8, Intrare partiala and Consum blank,
		// Scriptic 8, Faptic 5, Diferenta -3
		String written = null;
		for (int r = 0; r < sheet.getRows(); r++) {
			if (sheet.getCell(0, r).getContents().equals("Faina" + tag) && sheet.getCell(1, r).getContents().equals("Depozit" + tag)) {
				written = "";
				for (int c = 2; c < SimpleStocksReport.COLUMN_NAMES.length; c++) {
					written += sheet.getCell(c, r).getContents() + " ";
				}
			}
		}
		assertEquals("0 8 0 0 8 5 -3 ", written);
	}

	private static void start() throws Exception {
		TestDatabase.start();
		StringUtils.consoleMode = true;
	}

	private static Component tab(Container panel, String title) {
		JTabbedPane tabs = (JTabbedPane) panel.getComponent(0);
		return tabs.getComponentAt(tabs.indexOfTab(title));
	}

	private static AbstractButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			AbstractButton b = k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) ? (AbstractButton) k
					: k instanceof Container ? button((Container) k, text) : null;
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	/** The row of the stock in the warehouse made with it (the tag ends both names). */
	private static int row(ListTableModel table, String stock) {
		String warehouse = "Depozit" + stock.substring(5);
		for (int r = 0; r < table.getRowCount(); r++) {
			if (stock.equals(table.getValueAt(r, 0)) && warehouse.equals(table.getValueAt(r, 1))) {
				return r;
			}
		}
		throw new AssertionError(stock + " not listed");
	}

	private static String value(ListTableModel table, String stock, String column) {
		return String.valueOf(table.getValueAt(row(table, stock), table.findColumn(column))).trim();
	}
}
