package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ro.ixsanix.nomenclatura.PowerSearchProduct;
import ro.ixsanix.restaurant.gui.AddProductiePanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockTransferItem;
import ro.ixsanix.utils.TIP_TRANSFER_PRINT;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.address.AddressEditPanelHeader;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * GUI helpers of the front office: closing the day and printing the close reports, asking for a
 * quantity or a price, printing product labels, importing prices, client addresses (load, save,
 * edit), the main window in full screen or windowed, and the production panels now open.
 */
public class RestGuiUtils {

	/** The production entry panel now open, or null. */
	private static AddProductiePanel productionPanel;
	/** The production screen now open, or null. */
	private static ProductionPanel fullScreenProductionPanel;
	/** The logic of the front office screen now open. */
	private static RestLogic logic;

	private static final Color[] COURSE_COLORS = { new Color(255, 255, 255), new Color(255, 236, 179),
			new Color(200, 230, 201), new Color(187, 222, 251), new Color(248, 187, 208), new Color(225, 190, 231),
			new Color(255, 204, 188), new Color(178, 235, 242), new Color(220, 237, 200), new Color(215, 204, 200) };

	// ---------------------------------------------------------------- registered panels and logic

	public static void setProductionPanel(AddProductiePanel panel) {
		productionPanel = panel;
	}

	public static AddProductiePanel getProductionPanel() {
		return productionPanel;
	}

	public static void setFullScreenMode(ProductionPanel panel) {
		fullScreenProductionPanel = panel;
	}

	public static ProductionPanel getFullScreenMode() {
		return fullScreenProductionPanel;
	}

	public static void setLogic(RestLogic restLogic) {
		logic = restLogic;
	}

	// ---------------------------------------------------------------- back office

	/**
	 * Opens the administration (back office) window for a back office user who logs in now; the
	 * user is told when the login fails or is not a back office user.
	 */
	public static void show(RestLogic restLogic) {
		try {
			AdministrationPanel panel = (AdministrationPanel) AccessManager.getInstance().buildPanel(restLogic);
			new AdministrationDialog(panel).setVisible(true);
		} catch (PanelException e) {
			UiUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.utilizatorSauParolaIncorecta, UiStrings.nuPotContinua);
		}
	}

	public static void applyLogic(RestLogic restLogic) {
		show(restLogic);
	}

	// ---------------------------------------------------------------- reports

	/** The end of day: the Z report of the current period, in the chosen print mode. */
	public static void closeDay(Component parent, RestLogic restLogic, int whatToPrint, StockRecord user) {
		Vector<DateRange3> periods = AppSettings2.getInstance().getEventHistory();
		if (periods == null || periods.isEmpty()) {
			DialogUtils.showNimbusMessage(parent, "Nu am gasit perioada curenta", UiStrings.nuPotContinua);
			return;
		}
		if (!restLogic.closeDay(whatToPrint, periods.lastElement(), user, parent)) {
			DialogUtils.showNimbusMessage(parent, "Inchiderea zilei a esuat", UiStrings.eroare);
		}
	}

	/** The X report of the current period, for a back office user. */
	public static void printReport(Component parent, RestLogic restLogic, int whichReport, StockRecord user) {
		restLogic.printCloseReport(whichReport, user, parent, true, false);
	}

	/** Writes the errors to tmp/erori.txt and shows them; nothing when there are none. */
	public static void writeErrorLog(Vector errors) {
		if (errors == null || errors.isEmpty()) {
			return;
		}
		String file = "tmp" + File.separator + "erori.txt";
		UiUtils.writeLinesToFile(errors, file, "ALL OK");
		Vector<String> lines = new Vector<String>();
		for (Object e : errors) {
			lines.add(String.valueOf(e));
		}
		DialogUtils.showListMessage(UiUtils.mainFrame, lines, "Erori (salvate in " + file + ")");
	}

	// ---------------------------------------------------------------- questions

	/** Asks for the quantity of a product sold by weight; null when cancelled or not a number. */
	public static Double askQuantity(String productName, double price) {
		return askNumber(productName + " (" + AppUtils.formatMoney2(price) + ") - " + UiStrings.cantitate, null);
	}

	public static Double askQuantity(String productName, String price) {
		return askNumber(productName + " (" + price + ") - " + UiStrings.cantitate, null);
	}

	/** Asks for a new sale price, starting from the current one; null when cancelled. */
	public static Double askSalePrice(String description, double currentPrice) {
		return askNumber(description + " - " + UiStrings.pret, Double.valueOf(currentPrice));
	}

	/**
	 * Asks for the order's value discount (reducere valorica) and stores it: mode 1 reads an
	 * amount, mode 2 a percent of the order's total. False when there is no order or the input is
	 * cancelled.
	 */
	public static boolean applyDiscounts(Component parent, Order order, int mode) {
		if (order == null) {
			return false;
		}
		String question = UiStrings.reducereValorica + (mode == 2 ? " (%)" : "");
		String value = DialogUtils.inputDialog(UiUtils.mainFrame, question, true, Double.valueOf(order.getReducereValorica()), false);
		if (!Validators.correctDouble(value)) {
			return false;
		}
		double discount = StringUtils.parseDouble(value);
		if (mode == 2) {
			discount = MathUtils.round(RestLogic.getInstance().getOrderSum(order, -1) * discount / 100.0, 2);
		}
		RestLogic.getInstance().setOrderTotals(order, discount, order.getPuncteConsumate());
		return true;
	}

	private static Double askNumber(String question, Double start) {
		String value = DialogUtils.inputDialog(UiUtils.mainFrame, question, true, start, false);
		if (!Validators.correctDouble(value)) {
			return null;
		}
		return Double.valueOf(StringUtils.parseDouble(value));
	}

	/**
	 * Adds a product the catalogue does not have yet (a line of an imported order): the user picks
	 * its subcategory and confirms the name and the sale price, and the product is made as goods
	 * with the code as its bar code. True when the product was added.
	 */
	public static boolean addProductDialog(Component parent, String productName, String code, Double price) {
		Object subcategory = pickFromList(UiStrings.produs + " " + productName, ProductManager.getInstance().getSortedSubCategories());
		if (!(subcategory instanceof ColoredItem)) {
			return false;
		}
		String name = JOptionPane.showInputDialog(parent, UiStrings.produs, productName);
		if (!Validators.correctString(name)) {
			return false;
		}
		name = name.trim();
		Double salePrice = askSalePrice(name, price == null ? 0.0 : price.doubleValue());
		if (salePrice == null) {
			return false;
		}
		Vector<String> barcodes = new Vector<String>();
		if (Validators.correctString(code)) {
			barcodes.add(code);
		}
		if (StockLogic.getInstance().createProduct((ColoredItem) subcategory, salePrice.doubleValue(), name, barcodes) == null) {
			DialogUtils.showNimbusMessage(parent, "Nu am putut adauga produsul " + name, UiStrings.eroare);
			return false;
		}
		return true;
	}

	/**
	 * Moves the stock of the order's lines between two warehouses: the user picks the source, the
	 * destination and the kind of document (the kinds allowed by touch6TransferAvailableTypes); the
	 * lines whose product is sold from a stock are saved as a transfer (a return, "Retur", when
	 * isReturn is set) numbered in the internal transfer register, then printed as the kind asks
	 * (at sale price, purchase price or both; an aviz gets the aviz series). True when the transfer
	 * was saved.
	 */
	public static boolean transferStock(Component parent, boolean isReturn, Vector rows, double total, StockRecord waiter, Order order) {
		RestLogic restLogic = RestLogic.copyCount();
		StockLogic stockLogic = StockLogic.getInstance();
		Vector<StockTransferItem> lines = new Vector<StockTransferItem>();
		for (Object o : rows) {
			OrderLine row = (OrderLine) o;
			int stockId = restLogic.getCachedCount(row.getProductId());
			// products without a stock of their own (recipes) are not moved
			if (stockId <= 0) {
				continue;
			}
			StockTransferItem line = new StockTransferItem();
			line.stockId = stockId;
			line.name = row.description;
			line.quantity = row.basePrice;
			line.unitPrice = row.unitPrice;
			line.unitName = unitName(stockLogic, stockId);
			lines.add(line);
		}
		if (lines.isEmpty()) {
			DialogUtils.showNimbusMessage(parent, "Nimic de transferat", UiStrings.nuPotContinua);
			return false;
		}
		StoreTransferDialog dialog = new StoreTransferDialog(stockLogic.getWarehouses(),
				TIP_TRANSFER_PRINT.getAll(AppSettings2.getInstance().touch6TransferAvailableTypes));
		if (dialog.sursa == null || dialog.destinatie == null || dialog.tipTransferPrint == null) {
			return false;
		}
		if (dialog.sursa.getId() == dialog.destinatie.getId()) {
			DialogUtils.showNimbusMessage(parent, "Magaziile trebuie sa fie distincte", UiStrings.nuPotContinua);
			return false;
		}
		Date date = new Date();
		int number = RegistryNumberService.getInstance().nextNumber(RestLogic.RegistreInterne.BON_TRANSFER_INTERN.key,
				RestLogic.RegistreInterne.BON_TRANSFER_INTERN.nume);
		int type = stockLogic.turnoverTypeOf(isReturn ? "Retur" : "Transfer");
		if (stockLogic.insertTransfer(dialog.sursa.getId(), dialog.destinatie.getId(), new Timestamp(date.getTime()), lines, total, 0.0, type,
				false, number, waiter) <= 0) {
			DialogUtils.showNimbusMessage(parent, "Transferul nu a fost salvat", UiStrings.eroare);
			return false;
		}
		String company = ConfigManager.getInstance().getStringOrDefault("societate", null);
		String note = order == null ? "" : "Nota " + order.getId();
		String avizNumber = AppSettings2.getInstance().transferCuAvizSerie + " " + number;
		switch (dialog.tipTransferPrint) {
		case TRANSFER_INTERN_PRINT_PRET_VZ:
			stockLogic.printTransfer(lines, dialog.destinatie.name, dialog.sursa.name, company, date, String.valueOf(number), 1, note);
			break;
		case TRANSFER_INTERN_PRINT_PRET_ACZ:
			stockLogic.printTransfer(lines, dialog.destinatie.name, dialog.sursa.name, company, date, String.valueOf(number), 2, note);
			break;
		case TRANSFER_INTERN_PRINT_PRET_ACZ_VZ:
			stockLogic.printTransfer(lines, dialog.destinatie.name, dialog.sursa.name, company, date, String.valueOf(number), 3, note);
			break;
		case AVIZ_INTERN_PRET_ACZ:
			stockLogic.printTransfer(lines, dialog.destinatie.name, dialog.sursa.name, company, date, avizNumber, 2, note);
			break;
		case AVIZ_INTERN_PRET_VZ:
		case AVIZ_EXTERN_PRET_VZ:
			stockLogic.printTransfer(lines, dialog.destinatie.name, dialog.sursa.name, company, date, avizNumber, 1, note);
			break;
		default:
			// TRANSFER_INTERN_FARA_PRINT: saved, not printed
			break;
		}
		return true;
	}

	/** The name of the unit of a stock, empty when it is not known. */
	private static String unitName(StockLogic stockLogic, int stockId) {
		Stock stock = stockLogic.findStock(stockId);
		if (stock == null) {
			return "";
		}
		KeyedItem unit = UnitsService.getInstance().findById(Integer.valueOf(stock.getIdUnit()));
		return unit == null ? "" : unit.name;
	}

	/** Lets the user pick one of the items; null when cancelled. */
	public static Object pickFromList(String title, Collection items) {
		return DialogUtils.pickOption(title, new Vector(items));
	}

	/** Lets the user search and pick a product; null when cancelled. */
	public static PowerSearchProduct searchProduct(String title) {
		FilterableListModel<PowerSearchProduct> model = new FilterableListModel<PowerSearchProduct>(
				ProductManager.getInstance().getPowerSearchProducts());
		SearchComboBox<PowerSearchProduct> combo = new SearchComboBox<PowerSearchProduct>(model, true);
		combo.setPrototypeDisplayValue(null);
		int answer = JOptionPane.showConfirmDialog(UiUtils.mainFrame, combo, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		if (answer != JOptionPane.OK_OPTION) {
			return null;
		}
		Object selected = combo.getSelectedItem();
		return selected instanceof PowerSearchProduct ? (PowerSearchProduct) selected : null;
	}

	/** Asks for the preparation note of a product, starting from the current note. */
	public static String getPreparationModifiers(int index, String productLabel, String note) {
		String value = JOptionPane.showInputDialog(UiUtils.mainFrame, productLabel + " - " + UiStrings.modPreparare,
				note == null ? "" : note);
		return value == null ? note : value.trim();
	}

	// ---------------------------------------------------------------- labels and prices

	/**
	 * Prints the labels of the price entries (all of them when export is set, else the selected
	 * ones), with the copies the index gives: on the label printer, or as a PDF on plain paper.
	 */
	public static boolean printLabels(Component parent, Vector<PriceEntry> entries, Indexed copies, Enum<?> kind,
			boolean export) {
		RestLogic restLogic = RestLogic.copyCount();
		if ("PRODUCT_PLAIN_PAPER".equals(kind.name())) {
			String pdf = restLogic.generateLabelsPdf(entries, copies, "conf", export);
			if (pdf == null) {
				return false;
			}
			DialogUtils.showNimbusMessage(parent, UiStrings.eticheteleAuFostSalvateLa + pdf, UiStrings.succes);
			return true;
		}
		return restLogic.printPriceTags(entries, "conf" + File.separator + "eticheta.txt", copies, export);
	}

	/** Imports a price file chosen by the user; the lines that could not be used are shown. */
	public static void importPrices(Component parent) {
		String file = FileChooserUtils.chooseOpenFileWithFilter(parent, "Alegeti fisierul cu preturi", "txt,csv");
		if (file == null) {
			return;
		}
		List<String> errors = new ArrayList<String>();
		RestLogic.copyCount().importPriceFile(errors, file);
		if (errors.isEmpty()) {
			DialogUtils.showNimbusMessage(parent, UiStrings.operatieExecutata, UiStrings.succes);
		} else {
			writeErrorLog(new Vector<String>(errors));
		}
	}

	/**
	 * Asks for the fiscal code (CUI, or the CNP of a person) printed on the receipt of the order
	 * and stores it on the order; an empty text removes it.
	 */
	public static void setFiscalCode(Component parent, Order order) {
		String start = order.getCodFiscal() == null ? "" : order.getCodFiscal();
		String cui = JOptionPane.showInputDialog(parent, "Cod fiscal client (CUI / CNP)", start);
		if (cui == null) {
			return;
		}
		cui = cui.trim().toUpperCase();
		boolean cnp = cui.length() == 13 && Validators.correctLong(cui);
		if (cui.length() > 0 && !Validators.correctCUI(cui) && !cnp) {
			DialogUtils.showNimbusMessage(parent, "Cod fiscal incorect : " + cui, UiStrings.nuPotContinua);
			return;
		}
		RestLogic restLogic = RestLogic.copyCount();
		ConnectionPool pool = ConnectionPool.peekInstance();
		try {
			restLogic.getOrdersImpl().updateFiscalCode(order.getId(), cui);
			pool.commitConnection();
			order.setCodFiscal(cui);
		} catch (SQLException e) {
			Logger.logException(RestGuiUtils.class.getName(), e);
			try {
				pool.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(RestGuiUtils.class.getName(), e2);
			}
			DialogUtils.showNimbusMessage(parent, "Nu am putut salva codul fiscal", UiStrings.eroare);
		} finally {
			pool.releaseConnection();
		}
	}

	/** The background color of the rows of a course (white for none). */
	public static Color colorForIndex(int index) {
		if (index < 0) {
			return COURSE_COLORS[0];
		}
		return COURSE_COLORS[1 + index % (COURSE_COLORS.length - 1)];
	}

	public static void setButtonSelected(JButton button, boolean selected) {
		button.setSelected(selected);
		button.setBorder(selected ? BorderFactory.createLineBorder(Color.RED, 3) : BorderFactory.createEtchedBorder());
	}

	// ---------------------------------------------------------------- addresses

	/** The delivery addresses of the client, or its plain addresses when it has none. */
	public static Vector<AddressValue> loadAddresses(Client client) {
		Vector<AddressValue> result = new Vector<AddressValue>();
		if (client == null) {
			return result;
		}
		Map<String, StructuredAddress> structured = ClientManager.getInstance().getDeliveryAddresses(client.getId());
		if (structured != null && structured.size() > 0) {
			for (Map.Entry<String, StructuredAddress> e : structured.entrySet()) {
				result.add(new AddressValue(e.getValue(), e.getKey()));
			}
		} else if (client.getAdrese() != null) {
			for (String plain : client.getAdrese()) {
				if (Validators.correctString(plain)) {
					result.add(new AddressValue(plain, ""));
				}
			}
		}
		return result;
	}

	public static Vector<AddressEntry> getAddressEntries(Client client) {
		return AddressEntry.fromBaseList(loadAddresses(client));
	}

	/** An address entry for an address known only as text. */
	public static AddressEntry newAddressEntry(String plainText) {
		return AddressEntry.fromBase(new AddressValue(plainText, ""));
	}

	/** Saves the structured addresses among the entries for the client. */
	public static void saveAddresses(int clientId, List<AddressEntry> entries) {
		if (entries == null) {
			return;
		}
		for (AddressEntry entry : entries) {
			if (entry.getStructured() != null) {
				ClientManager.getInstance().saveClientAddress(clientId, entry.getStructured(), entry.getNote());
			}
		}
	}

	public static void updateAddresses(int clientId, List<AddressEntry> entries) {
		saveAddresses(clientId, entries);
	}

	/** The field layout of the address editor, read from the JSON file. */
	public static AddressEditPanelHeader loadAddressHeader(String path) {
		try {
			return AppUtils.readJsonFile(path, AddressEditPanelHeader.class);
		} catch (java.io.IOException e) {
			Logger.logException(RestGuiUtils.class.getName(), e);
			return null;
		}
	}

	/** Edits the address in place with the given field layout; true when confirmed. */
	public static boolean editAddressDialog(String title, StructuredAddress address, AddressEditPanelHeader header) {
		AddressEditPanel panel = new AddressEditPanel(address, StructuredAddress.defaultFormatter, header);
		int answer = JOptionPane.showConfirmDialog(UiUtils.mainFrame, panel, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		return answer == JOptionPane.OK_OPTION;
	}

	/** Edits the address with the delivery address layout; true when confirmed. */
	public static boolean editAddress(String title, StructuredAddress address) {
		AddressEditPanelHeader header = ClientManager.loadAddressEditPanelHeader();
		if (header == null) {
			DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Lipseste configurarea campurilor de adresa",
					UiStrings.nuPotContinua);
			return false;
		}
		return editAddressDialog(title, address, header);
	}

	/** Asks for a new address; null when cancelled. */
	public static AddressValue promptNewAddress() {
		StructuredAddress address = new StructuredAddress();
		if (!editAddress("Adresa noua", address)) {
			return null;
		}
		return new AddressValue(address, "");
	}

	/** Asks for a new delivery address of the client and saves it; null when cancelled. */
	public static AddressValue promptAddress(Client client) {
		AddressValue value = promptNewAddress();
		if (value != null && client != null) {
			ClientManager.getInstance().saveClientAddress(client.getId(), value.getStructured(), value.getNote());
		}
		return value;
	}

	// ---------------------------------------------------------------- main window

	/** The frame, rebuilt without decorations over the whole screen. */
	public static JFrame toFullScreenFrame(JFrame frame) {
		if (frame == null) {
			return null;
		}
		frame.dispose();
		frame.setUndecorated(true);
		frame.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
		frame.setExtendedState(Frame.MAXIMIZED_BOTH);
		frame.setVisible(true);
		return frame;
	}

	public static void showUndecoratedFullScreen() {
		UiUtils.mainFrame = toFullScreenFrame(UiUtils.mainFrame);
	}

	/** The main window back with decorations, in window mode. */
	public static void showMainWindow() {
		JFrame frame = UiUtils.mainFrame;
		if (frame == null) {
			return;
		}
		frame.dispose();
		frame.setUndecorated(false);
		frame.setExtendedState(Frame.NORMAL);
		UiUtils.showWindowed();
	}

	/** Plays a sound file (wav); errors are only logged. */
	public static void playSound(File soundFile) {
		try (AudioInputStream in = AudioSystem.getAudioInputStream(soundFile)) {
			Clip clip = AudioSystem.getClip();
			clip.open(in);
			clip.start();
			Thread.sleep(Math.max(0L, clip.getMicrosecondLength() / 1000L));
			clip.close();
		} catch (Exception e) {
			Logger.logException(RestGuiUtils.class.getName(), e);
		}
	}

	/*
	 * The "pirate mode" switch (a hidden way to change which report variant prints and what an
	 * inventory saves) is not built here: these three calls leave the screens as they are.
	 */
	public static void installPirateMode(JComponent tabs) {
	}

	public static void installPirateModeListeners(JComponent label, Object callback) {
	}

	public static void loadPirateChars(Vector items) {
	}
}
