/*
 * Shows a side column of command buttons with the logged-in user's label, an optional color legend
 * under it, and on the right a diagram of the locations. The constructor builds the layout, clicks
 * the plan button to fill the right side, then may start a background refresh thread. The listener
 * classes read and change this panel's package fields, such as logic, locatieCurenta, whatToPrint
 * and fullScreenButton. Database work ends with a commit and a release in finally, so the
 * transaction manager is freed after every call.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;

public class LocationsPanel2 extends JPanel implements ColorPaletteProvider,
	Action {

	/**
	 * Rebuilds the locations diagram each time it runs.
	 */
	@Override
	public final void execute() {
		showLocationsDiagram();
	}

	/**
	 * Fill errors are logged, not rethrown; the commit still runs, and release runs even when the
	 * commit fails.
	 */
	public final void processOrder(ItemKey item, Order order) {
		try {
			logic.fillOrderRow(item, order, this);
		} catch (Exception e) {
			Logger.logException(logic, e);
		} finally {
			try {
				logic.transactionManager.commit();
			} catch (SQLException e) {
				Logger.logException(logic, e);
			}
			logic.transactionManager.release();
		}
	}

	/**
	 * These status colors are used both by getColorsFor and by the legend, so the legend always
	 * matches the orders.
	 */
	private static Color fidelColor = Color.ORANGE;

	private static Color laPlataColor = Color.RED;

	private static Color protocolColor = Color.GREEN;

	private static Color clientiColor = Color.YELLOW;

	/**
	 * Also read by buildSidePanel to decide whether the close orders button is shown.
	 */
	Collection<ListItem2> locations;

	JPanel right;

	GridBagConstraints rightConstrains;

	/**
	 * Used as the owner of the dialogs that the listeners show.
	 */
	TouchMain2 parent;

	/** Eticheta cu numele utilizatorului logat. */
	private JLabel waiterName;
	
	/**
	 * Set by setWaiter; null while nobody is logged in.
	 */
	private StockRecord waiterLoggedIn;

	/** Definitie insets stadard pentru componenta GridBag. */
	private Insets insets = new Insets(7, 0, 7, 0);

	/** ID-ul locatiei pentru care e generat panelul. */
	int locatieCurenta;

	/** Timestamp-ul ultimului refresh. */
	long lastRefresh;

	/** Indicator edit mode activ. */
	boolean editMode = false;

	/** Diagrama afisata in panel. */
	DiagramPanel currentDiagram = null;

	/** ID-ul record-ului care reprezinta diagrama. */
	int idDiagram = -1;

	/** Nivelul curent de diagrama */
	int diagramLevel = -1;

	EntryCallback2 tableInterf;

	/**
	 * Created in buildSidePanel and clicked at the end of the constructor, so it must exist before
	 * that click.
	 */
	StyledButton plan;

	/**
	 * Stays null when showFullScreen is off; only FullScreenToggleListener uses it, and that
	 * listener is attached only when the button exists.
	 */
	StyledButton fullScreenButton;

	RestLogic logic;

	/**
	 * One of 1, 2 or 3; applyPrintFont shows it as bold, plain or italic on the user label.
	 */
	int whatToPrint = 1;

    public LocationsPanel2(RestLogic logic, TouchMain2 parent, Vector  locations) {
		this.logic = logic;
		this.parent = parent;

		// The panel uses the RestLogic returned by copyCount() for all its work from here on.
		this.logic = RestLogic.copyCount();
		this.locations = this.logic.resolveLocations(locations);
		// An empty result falls back to all locations; this must happen before buildSidePanel,
		// which scans locations.
		if (this.locations.size() == 0)
			this.locations = this.logic.getOrderItems(-1);

		tableInterf = new EntryCallback(this);

		setLayout(new GridBagLayout());
		GridBagConstraints left0;

		left0 = new GridBagConstraints();
		left0.fill = GridBagConstraints.BOTH;
		left0.anchor = GridBagConstraints.CENTER;
		left0.insets = new Insets(2, 0, 2, 0);
		left0.weightx = 0;
		left0.weighty = 1;
		left0.gridx = 0;
		left0.gridy = 0;
		add(buildSidePanel(), left0);

		left0.gridy = 1;
		left0.weighty = 0;
		// An empty panel fills row 1 when the legend is hidden, so the layout keeps the same rows.
		JPanel legendPanel = new JPanel();
		if (AppSettings3.getInstance().showLegend) {
			legendPanel = buildLegendPanel();
		}
		add(legendPanel, left0);

		// The right side spans both left rows and takes all extra width (weightx 1).
		left0.gridx = 1;
		left0.gridy = 0;
		left0.gridheight = 2;
		left0.weightx = 1;
		left0.weighty = 1;

		right = new JPanel(new GridBagLayout());
		rightConstrains = createGridBag();

		add(right, left0);
		// doClick fires the listener at once on this thread, so the right side is filled before
		// the constructor returns.
		plan.doClick();
		// The refresh thread starts last, only after every field it reads is set.
		if (AppSettings3.getInstance().autoRefresh) {
			Thread refreshThread = new LocationRefreshThread(this);
			refreshThread.setName("LocationRefreshThread");
			refreshThread.start();
		}
	}

	/**
	 * Constrangerile folosite pentru continutul panel-ului din dreapta.
	 */
	private GridBagConstraints createGridBag() {
		// A single cell that fills the right panel; each new diagram goes into the same cell after
		// removeAll.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = insets;
		c.weightx = 1;
		c.weighty = 1;
		c.gridx = 0;
		c.gridy = 0;
		return c;
	}

	/**
	 * Status priority is la plata, then protocol, then fidel client, then ordinary clients.
	 * Example: a la plata order by waiter id 10 gives 10 % 9 = 1, so {BLUE, RED}; with
	 * swapOrderColors it gives {RED, BLUE}.
	 */
	@Override
	public Color[] getColorsFor(Order order, StockRecord waiter) {
		Color statusColor;
		if (order.isLaPlata()) {
			statusColor = laPlataColor;
		} else if (order.isProtocol()) {
			statusColor = protocolColor;
		} else if (order.isClientFidel()) {
			statusColor = fidelColor;
		} else
			statusColor = clientiColor;

		Color waiterColor = colorForWaiter(waiter);
		if (AppSettings3.getInstance().swapOrderColors) {
			// interschimb culorile (status-waiter)
			Color tmp = statusColor;
			statusColor = waiterColor;
			waiterColor = tmp;
		}

		return new Color[] { waiterColor, statusColor };
	}

	/**
	 * The id picks one of nine colors in a cycle: id 17 gives 17 % 9 = 8, so RED. A negative id
	 * gives a negative remainder, no case matches and the color stays WHITE. The waiter must be
	 * non-null because its id is read.
	 */
	public static Color colorForWaiter(StockRecord waiter) {
		Color waiterColor = Color.WHITE;
		switch (waiter.id % 9) {
		case 0:
			waiterColor = Color.YELLOW;
			break;
		case 1:
			waiterColor = Color.BLUE;
			break;
		case 2:
			waiterColor = Color.CYAN;
			break;
		case 3:
			waiterColor = Color.GREEN;
			break;
		case 4:
			waiterColor = Color.LIGHT_GRAY;
			break;
		case 5:
			waiterColor = Color.MAGENTA;
			break;
		case 6:
			waiterColor = Color.ORANGE;
			break;
		case 7:
			waiterColor = Color.PINK;
			break;
		case 8:
			waiterColor = Color.RED;
			break;
		}
		return waiterColor;
	}

	/**
	 * Seteaza fontul corespunzator pe label-ul waiterName in functie de modul
	 * de imprimare.
	 */
	final void applyPrintFont() {
		// Font name and size are kept and only the style changes; values other than 1, 2 and 3
		// leave newFont null.
		Font oldFont = waiterName.getFont();
		Font newFont = null;
		switch (whatToPrint) {
		case 1:
			newFont = new Font(oldFont.getName(), Font.BOLD, oldFont.getSize());
			break;
		case 2:
			newFont = new Font(oldFont.getName(), Font.PLAIN, oldFont
					.getSize());
			break;
		case 3:
			newFont = new Font(oldFont.getName(), Font.ITALIC, oldFont
					.getSize());
			break;
		}
		waiterName.setFont(newFont);
	}

	/**
	 * Construieste panel-ul lateral cu eticheta utilizatorului si butoanele
	 * de comanda.
	 */
	private JPanel buildSidePanel() {

		JPanel form = new JPanel(new GridBagLayout());
		
		GridBagConstraints c;

		c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(3, 0, 3, 0);
		c.weightx = 0;
		c.weighty = 1;
		c.gridheight = 1;
		c.gridx = 0;
		c.gridy = 0;

		c.weighty = 0;
		form.add(new ClockPanel(), c);
		c.gridy++;
		c.weighty = 1;

		waiterName = new JLabel(UiStrings.neautentificat);
		waiterName.setFocusable(true);
		waiterName.setForeground(Color.RED);

		// A null family gives the default font at the configured size.
		waiterName.setFont(new Font(null, Font.BOLD, AppSettings3.getInstance().waiterFontSize));
		// In selectable print mode the label starts at mode 2 (plain); otherwise whatToPrint stays
		// 1 and keeps the bold font set above.
		if (AppSettings3.getInstance().selectablePrintMode) {
			// modul de tiparire se schimba din eticheta
			whatToPrint = 2;
			applyPrintFont();
			RestGuiUtils.installPirateModeListeners(waiterName,
					new FocusRequestAction(this));

		}

		form.add(waiterName, c);

		// Increments twice, leaving one empty row between the user label and the plan button.
		c.gridy++;
		c.gridy++;

		plan = new StyledButton(new StringBuilder(
				"<html><center>").append(
				UiStrings.plan).append(
				"<br></center></html>").toString());
		plan.addActionListener(new PanelRecalcAction(this));
		form.add(plan, c);
		c.gridy++;

		final StyledButton modifyButton = new StyledButton(new StringBuilder(
				"<html><center>").append(
				UiStrings.modifica).append(
				"<br></center></html>").toString());

		// modifyText is the same string as the button's first label, so EditModeToggleListener can
		// swap between it and saveText.
		final String modifyText = new StringBuilder("<html><center>").append(
				UiStrings.modifica).append("<br></center></html>")
				.toString();

		final String saveText = new StringBuilder("<html><center>").append(
				UiStrings.salveaza).append("<br></center></html>")
				.toString();

		modifyButton.addActionListener(new EditModeToggleListener(this,
				modifyButton, saveText, modifyText));

		form.add(modifyButton, c);

		form.add(new JLabel(""), c);
		c.gridy++;

		StyledButton baciButton = new StyledButton(new StringBuilder(
				"<html><center>").append(
				UiStrings.logout).append(
				"<br></center></html>").toString());
		baciButton.addActionListener(new ParentDisplayAction(this));
		form.add(baciButton, c);

		form.add(new JLabel(""), c);
		c.gridy++;

		if (AppSettings3.getInstance().showReprint) { // tiparire note
			StyledButton retiparire = new StyledButton(
					new StringBuilder("<html><center>")
							.append(UiStrings.retiparireNote)
							.append("<br></center></html>").toString());
			retiparire.addActionListener(new PrintReceiptAction(this));
			form.add(retiparire, c);
			c.gridy++;
		}

		if (AppSettings3.getInstance().showXReport) {
			if (AppSettings3.getInstance().newXReport) { // tiparire X nou
				StyledButton printX = new StyledButton(
						"<html><center>X nou<br></center></html>");
				printX.addActionListener(new PrintReportAction(this,
						this));
				form.add(printX, c);
				c.gridy++;
			} else {
				StyledButton printX = new StyledButton(
						"<html><center>X<br></center></html>");
				printX.addActionListener(new PrintReportListener2(this));
				form.add(printX, c);
				c.gridy++;
			}
		}

		if (AppSettings3.getInstance().showAuthXReport) { // tiparire X prin autentificare
			StyledButton printX = new StyledButton(
					new StringBuilder("<html><center>").append(
							UiStrings.ajutor).append(
							"<br></center></html>").toString());
			printX.addActionListener(new AuthPrintReportListener(this));
			form.add(printX, c);
			c.gridy++;
		}

		// The close orders button is shown only if at least one location has its selected flag
		// set; CloseLaPlataListener checks the current location again when clicked.
		boolean laPlataValidLocation = false;
		for (ListItem2 item : locations) {
			if ((item != null) && (item.selected))
				laPlataValidLocation = true;
		}

		if (laPlataValidLocation && AppSettings3.getInstance().showCloseOrders) {
			StyledButton closeOrders = new StyledButton(
					"<html><center>Inchide<br>Comenzi</center></html>");
			closeOrders.addActionListener(new CloseLaPlataListener(this));
			form.add(closeOrders, c);
			c.gridy++;
		}

		if (AppSettings3.getInstance().showEvening) {
			StyledButton seara = new StyledButton(
					new StringBuilder("<html><center>")
							.append(UiStrings.seara).append(
									"<br></center></html>").toString());

			seara.addActionListener(new EveningListener(this, this));
			form.add(seara, c);
			c.gridy++;
		}

		/* Management */
		if (AppSettings3.getInstance().showAdministration) {
			StyledButton management = new StyledButton(
					new StringBuilder("<html><center>").append(
							UiStrings.administrare).append(
							"<br></center></html>").toString());
			management.addActionListener(new ManagementListener(this));
			form.add(management, c);
			c.gridy++;

		}

		/* fullScreen */
		if (AppSettings3.getInstance().showFullScreen) {
			// The button starts with fullScreenText, which FullScreenToggleListener reads as
			// meaning the window is not full screen.
			fullScreenButton = new StyledButton(fullScreenText);
			fullScreenButton.addActionListener(new FullScreenToggleListener(this));
			form.add(fullScreenButton, c);
			c.gridy++;
		}
		
		/* exit */
		StyledButton exitAction = new StyledButton(new StringBuilder(
				"<html><center>").append(UiStrings.exit)
				.append("<br></center></html>").toString());
		exitAction.addActionListener(new ExitListener(this));
		form.add(exitAction, c);

		return form;
	}

	/**
	 * FullScreenToggleListener compares the button text with these two strings, so they must stay
	 * the same as the texts set on the button.
	 */
	static final String fullScreenText = new StringBuilder(
	"<html><center>")
	.append(UiStrings.peTotEcranul).append("<br></center></html>")
	.toString();
	
	static final String windowedText = new StringBuilder(
	"<html><center>")
	.append(UiStrings.modFereastra).append("<br></center></html>")
	.toString();
	
	/**
	 * Two columns, a color swatch and its label per row, using the same static colors as
	 * getColorsFor.
	 */
	protected JPanel buildLegendPanel() {

		JPanel form = new JPanel(new GridBagLayout());
		GridBagConstraints c;

		c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(3, 0, 3, 0);
		c.weightx = 0;
		c.weighty = 0;
		c.gridx = 0;
		c.gridy = 0;

		// adaugati leyenda
		c.gridy = 0;
		c.gridx = 0;
		form.add(new ColorSwatch(laPlataColor), c);
		c.gridx = 1;
		form.add(new JLabel(UiStrings.laPlata), c);
		c.gridy++;
		c.gridx = 0;
		form.add(new ColorSwatch(fidelColor), c);
		c.gridx = 1;
		form.add(new JLabel(UiStrings.clientiFideli), c);
		c.gridy++;
		c.gridx = 0;
		form.add(new ColorSwatch(clientiColor), c);
		c.gridx = 1;
		form.add(new JLabel(UiStrings.clienti), c);
		c.gridy++;
		c.gridx = 0;
		form.add(new ColorSwatch(protocolColor), c);
		c.gridx = 1;
		form.add(new JLabel(UiStrings.protocol), c);
		return form;
	}

	/**
	 * Reincarca o locatie si reface display-ul pentru acesta.
	 * 
	 * @param i
	 *            ID-ul locatiei
	 */
	synchronized final void reloadLocation(int i) {
		// Synchronized with refresh, so the refresh thread's task and direct calls do not reload
		// at the same time. Each row from queryTablesSorted is filled with its order.
		try {
			Vector orders = logic.queryTablesSorted(i);
			Order order;
			for (Object order1 : orders) {
				final ItemKey row = (ItemKey) order1;
				order = logic.getOrderForRow(row);
				logic.fillOrderRow(row, order, this);
			}
		} catch (SQLException e) {
			Logger.logException(logic, e);
		} finally {
			try {
				logic.transactionManager.commit();
			} catch (SQLException e) {
				Logger.logException(logic, e);
			}
			logic.transactionManager.release();
		}
		// Set even after an SQLException, so a failed reload waits a full interval before the next
		// automatic try.
		lastRefresh = System.currentTimeMillis();
	}

	public final synchronized void refresh() {
		reloadLocation(locatieCurenta);
	}

	/**
	 * A non-null waiter is shown, notified and logged as a login; with null the label is reset
	 * and, when waiter3 is given, a logout is logged for that user.
	 */
	public final void setWaiter(StockRecord waiter, StockRecord waiter3) {
		if (waiter != null) {
			waiterName.setText(waiter.displayName);
			RestLogic.notifyProductionSection(waiter);
			AccessManager.getInstance().logEvent(waiter.id, UiStrings.login);
			waiterLoggedIn = waiter;
		} else {
			waiterName.setText(UiStrings.neautentificat);
			waiterLoggedIn = null;
			if (waiter3 != null)
				AccessManager.getInstance().logEvent(waiter3.id, UiStrings.logout);
		}
	}

	/**
	 * Trece la urmatorul mod de tiparire (1, 2, 3) si actualizeaza fontul.
	 */
	void cyclePrintMode() {
		// Cycles 1 to 2 to 3 and back to 1; any other value is left as is, and the font is still
		// reapplied.
		switch (whatToPrint) {
		case 1:
			whatToPrint = 2;
			break;
		case 2:
			whatToPrint = 3;
			break;
		case 3:
			whatToPrint = 1;
			break;
		}
		applyPrintFont();
	}

	/**
	 * Afiseaza in dreapta planul locatiilor; daca nu exista, il genereaza
	 * din lista tuturor locatiilor.
	 */
	void showLocationsDiagram() {
		// The new diagram replaces whatever the right side showed before.
		LocationEditCallback listener = new LocationEditCallback(this, this);
		DiagramPanel diagram = new DiagramPanel(UiStrings.locatii, listener);
		int diagramId = RestLogic.findDiagramId("locatii.xml");
		// When no diagram record exists, a locatii.xml file is generated with one square per
		// location, all at x 200, y 200 and 100 by 100 in size, then registered with
		// createDiagram.
		if (diagramId == -1) {
			String xml = "<graph>\n";
			Vector allLocations = logic.getOrderItems(-1);
			for (int i = 0; i < allLocations.size(); i++) {
				ListItem2 location = (ListItem2) allLocations.elementAt(i);
				// Names are escaped so quotes or ampersands in a location name keep the attribute
				// well-formed.
				xml = xml + "<table type=\"patrat\" name=\"" + escapeXml(location.name)
						+ "\" x=\"200\" y=\"200\" width=\"100\" height=\"100\"/>\n";
			}
			xml = xml + "</graph>";
			try {
				// A write failure is only logged; createDiagram is still called.
				FileUtils.writeTextToFile("locatii.xml", xml);
			} catch (IOException e) {
				Logger.logException(logic, e);
			}
			diagramId = logic.createDiagram("locatii.xml", "");
		}
		// Figures are read from the locatii.xml file by its file name, not looked up by diagramId.
		ClientFollowUpBase.placeFigs(diagram._graph.getEditor(), LoggerFactory$1
				.getFigures("locatii.xml", new FigLoadListener(diagram._graph, listener)));
		diagram.setEditable(false);
		// Hiding the panel during removeAll and add, then showing it again, makes it lay out and
		// repaint with the new diagram.
		right.setVisible(false);
		right.removeAll();
		right.add(diagram, rightConstrains);
		right.setVisible(true);
		currentDiagram = diagram;
		DiagramPanel.setStyle(AppSettings3.getInstance().diagramZoom);
		// Level 1 marks the top-level locations plan.
		idDiagram = diagramId;
		diagramLevel = 1;
	}

	/**
	 * Ampersands are replaced first so the entities added after them are not escaped twice.
	 * Example: a"b&c becomes a&quot;b&amp;c; a null value becomes the text null.
	 */
	private static String escapeXml(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}

}
