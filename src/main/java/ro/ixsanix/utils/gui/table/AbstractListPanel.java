/*
 * Base Swing panel that shows the rows from getRows in a single-selection JTable, optionally
 * inside a scroll pane and above a bottom panel supplied by a subclass. A subclass calls init or
 * initTable once to build the table and load data, then calls refresh to reload it. tm and
 * tableModel both point to the same model.
 */
package ro.ixsanix.utils.gui.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import unnamed.TabColorPanel;
import unnamed.UiUtils;
import unnamed.RowDoubleClickListener;
import unnamed.ListTableModel;
import unnamed.ColumnTypeProvider;
import unnamed.RowActions;

@SuppressWarnings("unused")
abstract public class AbstractListPanel extends TabColorPanel {
	public RowActions action;
	public ListTableModel tm;
	public ListTableModel tableModel;
	public JTable table;
	protected JScrollPane scrollPane;
	protected JPanel bottomPanel;

	abstract public ListTableModel createTableModel();

	abstract public JPanel createBottomPanel();

	final protected void init() {
		initTable(false);
	}

	final protected void initTable(boolean noAutoResize) {
		tableModel = tm = createTableModel();
		table = new JTable(tm);

		// AUTO_RESIZE_OFF keeps columns at their own widths instead of squeezing them into the
		// panel width.
		if( noAutoResize )
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		table.addMouseListener(new RowDoubleClickListener(this));

		this.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.CENTER;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		gc.insets = new Insets(2, 0, 2, 0);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weighty = 1;
		// Without a JScrollPane, Swing does not show the table header automatically.
		if( isScrollable() ) {
			scrollPane = new JScrollPane(table);
			this.add(scrollPane, gc);
		} else this.add(table, gc);

		gc.weighty = 0;
		// The bottom panel takes row 1 only when createBottomPanel returns non-null; otherwise the
		// table is the only row.
		bottomPanel = createBottomPanel();
		if( bottomPanel != null ) {
			gc.gridy++;
			this.add(bottomPanel, gc);
		}
		// Data is loaded only after the layout is built, and column fitting runs after loading.
		// Fitting is skipped when getColumnConfigListener returns null, which is the default.
		tm.setData(getRows());
		applyColumnConfig();

	}

	private void applyColumnConfig() {
		ColumnTypeProvider ctl;
		if( (ctl = getColumnConfigListener()) != null ) {
			UiUtils.fitColumnWidths(table, ctl);
		}
	}

	public void refresh() {
		this.setVisible(false);
		Vector rows = getRows();
		tm.setData(rows);
		this.setVisible(true);
	}

	protected ColumnTypeProvider getColumnConfigListener() {
		return null;
	}

	abstract public Vector getRows();

	public boolean isScrollable() {
		return true;
	}
}
