/*
 * Shows the sale lines of one order in two side-by-side tables, each with its own row of filter
 * buttons, a Desfasurat/Adunat toggle and a table. The buttons offer the UiStrings.toate option,
 * the unassigned products option and the numbers 1 up to the highest sequence plus two. The >> and
 * << buttons go to SalesToRightListener and SalesToLeftListener. reloadTables fetches both tables
 * again from the order, using each side's client index and view flag. The hashtables tie each
 * JTable to its model and to the rows it currently shows.
 */
package unnamed;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

public final class SplitProductsDialog extends AdministrationDialog {
	RestLogic logic;

	PriceInfo source;

	/**
	 * Maps each table to the Vector of sale lines it currently shows; reloadTables fills it.
	 */
	Hashtable salesHash = new Hashtable();

	/**
	 * Maps each table to its ListTableModel; createTable fills it, and reloadTables reads it to
	 * push new data.
	 */
	Hashtable tmHash = new Hashtable();

	Hashtable<JTable, Integer> clientIndexHash = new Hashtable<JTable, Integer>();

	/**
	 * Each side's filter buttons, collected by buildButtonPanel; SectionButtonListener resets
	 * their colors, and the constructor searches them for the unassigned button.
	 */
	private Vector<JButton> leftButtons = new Vector<JButton>();

	private Vector<JButton> rightButtons = new Vector<JButton>();

	JTable leftTable;

	JTable rightTable;

	/**
	 * Client index passed to getSaleLines for each side; both start at -1.
	 */
	int clientIndexLeft = -1;

	int clientIndexRight = -1;

	/**
	 * View flags per side; reloadTables passes their negation to getSaleLines, and toggleLabel
	 * maps false to Desfasurat and true to Adunat.
	 */
	boolean isDesfasuratLeft = false;

	boolean isDesfasuratRight = false;

	private JButton unasciateBtnLeft;
	
	private JButton unasciateBtnRight;

	public SplitProductsDialog(RestLogic logic, PriceInfo source) {
		super("Separa produse");

		this.logic = logic;
		this.source = source;

		setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridx = 0;
		gbc.gridy = 0;

		// button panel left
		add(buildButtonPanel(new LeftClientFilterListener(this), leftButtons), gbc);

		// button panel right
		gbc.gridx++;
		add(buildButtonPanel(new RightClientFilterListener(this), rightButtons), gbc);

		gbc.gridy++;
		gbc.gridx = 0;

		JButton btn;

		// Both toggles start labelled Desfasurat because both flags start false.
		btn = new JButton(toggleLabel(isDesfasuratLeft));
		btn.addActionListener(new DesfasuratToggleListener2(this, btn));
		btn.setForeground(Color.RED);
		add(btn, gbc);

		gbc.gridx++;
		btn = new JButton(toggleLabel(isDesfasuratRight));
		btn.addActionListener(new DesfasuratToggleListener(this, btn));
		btn.setForeground(Color.RED);
		add(btn, gbc);

		gbc.gridy++;
		gbc.gridx = 0;

		// The tables are built before the filter buttons are clicked below, because doClick runs
		// the button listeners at once.
		leftTable = createTable();
		add(new JScrollPane(leftTable), gbc);

		gbc.gridx++;
		rightTable = createTable();
		add(new JScrollPane(rightTable), gbc);

		gbc.gridy++;
		gbc.gridx = 0;

		btn = new JButton(">>");
		btn.addActionListener(new SalesToRightListener(this));
		add(btn, gbc);

		gbc.gridx++;
		btn = new JButton("<<");
		btn.addActionListener(new SalesToLeftListener(this));
		add(btn, gbc);

		gbc.gridy++;
		gbc.gridx = 0;
		// A gridwidth of 2 makes OK span both columns.
		gbc.gridwidth = 2;

		btn = new JButton("OK");
		btn.addActionListener(new DialogCloseListener3(this));
		btn.setForeground(Color.RED);
		add(btn, gbc);

		// perform toggles
		unasciateBtnLeft = findUnasciateButton(leftButtons);
		// Clicking each side's unassigned-products button starts both sides on that filter: the
		// button turns red and its label reaches the side's callback.
		if (unasciateBtnLeft != null) {
			unasciateBtnLeft.doClick();
		}
		
		unasciateBtnRight = findUnasciateButton(rightButtons);
		if (unasciateBtnRight != null) {
			unasciateBtnRight.doClick();
		}

		pack();
		positionOnOwner(2, 2);
		setVisible(true);
	}

	/**
	 * Builds one side's filter buttons in rows of five and appends each one to alist. The count of
	 * numbered buttons is the order's highest sequence plus two, or defaultClientCount plus two
	 * when that sequence is negative. For example, a highest sequence of 3 gives seven buttons:
	 * UiStrings.toate, unassigned and 1 to 5, filling row 0 and two cells of row 1.
	 */
	private JPanel buildButtonPanel(StringConsumer callback, Vector<JButton> alist) {
		JPanel ret = new JPanel(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridx = 0;
		gbc.gridy = 0;

		Order order = logic.findOrderForRow(source);
		int maxSeq = RestLogic.counter().getMaxSequence(order, new Vector());
		if (maxSeq < 0) {
			maxSeq = AppSettings2.getInstance().defaultClientCount;
		}
		maxSeq += 2;

		Vector<String> optAry = new Vector<String>();
		optAry.add(UiStrings.toate);
		optAry.add("<html><center>Produse<br>Neasociate</center></html>");

		for (int i = 1; i <= maxSeq; i++) {
			optAry.add(String.valueOf(i));
		}

		for (String text : optAry) {
			// The html wrapper adds blank lines above and below to make taller buttons, while the
			// unwrapped text is what the callback receives.
			JButton status = new JButton("<html><center>&nbsp;<br>"+text+"<br>&nbsp;</center></html>");
			status.addActionListener(new SectionButtonListener(this, alist, status, callback, text));
			status.setFocusable(false);
			ret.add(status, gbc);
			alist.add(status);

			gbc.gridx++;
			if (gbc.gridx == 5) {
				gbc.gridx = 0;
				gbc.gridy++;
			}
		}

		return ret;
	}

	/**
	 * Matches by substring, because the unassigned label is itself html embedded inside the
	 * wrapper from buildButtonPanel. Returns null if no button matches.
	 */
	private static JButton findUnasciateButton(Vector<JButton> list) {
		for (JButton btn : list) {
			if (btn.getText().contains("<html><center>Produse<br>Neasociate</center></html>")) {
				return btn;
			}
		}
		return null;
	}

	static String toggleLabel(boolean isDesfasurat) {
		if (isDesfasurat) {
			return "Adunat";
		}
		return "Desfasurat";
	}

	private JTable createTable() {
		ListTableModel tm = new ListTableModel(new String[] { UiStrings.produs, UiStrings.cantitate }, new Class[] { String.class, String.class }, new RowFactory());
		JTable table = new JTable(tm);
		tmHash.put(table, tm);
		table.addMouseListener(new SaleRowClickListener(this, table));
		UiUtils.fitColumnWidths(table, AppSettings2.getInstance().tableFontSize);

		return table;
	}

	static void resetButtonColors(Vector buttons) {
		for (JButton btn : (Vector<JButton>) buttons) {
			btn.setForeground(Color.BLACK);
		}
	}

	// reloads both tables with the order's sale lines for the selected client and view mode
	static void reloadTables(SplitProductsDialog dialog) {
		// The order is looked up again from source on each call rather than kept in a field.
		Order order = dialog.logic.findOrderForRow(dialog.source);

		SaleSummary leftSummary = new SaleSummary();
		// The SaleSummary objects built here are not kept after the call.
		Vector leftSales = dialog.logic.getSaleLines(order.getId(), !dialog.isDesfasuratLeft, -1, leftSummary, dialog.clientIndexLeft);
		// salesHash is updated together with the model so it always holds the rows each table
		// shows.
		dialog.salesHash.put(dialog.leftTable, leftSales);
		((ListTableModel) dialog.tmHash.get(dialog.leftTable)).setData(leftSales);

		SaleSummary rightSummary = new SaleSummary();
		Vector rightSales = dialog.logic.getSaleLines(order.getId(), !dialog.isDesfasuratRight, -1, rightSummary, dialog.clientIndexRight);
		dialog.salesHash.put(dialog.rightTable, rightSales);
		((ListTableModel) dialog.tmHash.get(dialog.rightTable)).setData(rightSales);
	}
}
