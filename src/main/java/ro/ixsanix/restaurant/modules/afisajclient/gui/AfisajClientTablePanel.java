/*
 * Shows the current bill on the customer display: a three-column table of product, quantity and
 * value, plus labels for the payments text, the total and the balance due. getRows takes one bill
 * summary from RestLogic's counter, writes the three labels as a side effect and returns the sale
 * rows. Those labels exist only once createBottomPanel has run, so getRows depends on it running
 * first. doStuff applies the large red fonts and the translucent colours that let a background
 * show through.
 */
package ro.ixsanix.restaurant.modules.afisajclient.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.AppUtils;
import unnamed.ClientDisplayBean;
import unnamed.ColumnTypeProvider;
import unnamed.ColumnWidths;
import unnamed.ListTableModel;
import unnamed.SaleTableModel;
import unnamed.UiStrings;

public class AfisajClientTablePanel extends AbstractListPanel {


	/**
	 * Both the header names and the number of String column classes come from this array, so
	 * adding a name here adds a column in both places.
	 */
	private static String[] getColumnNames() {
		return new String[] {UiStrings.produs, UiStrings.cantitate, UiStrings.valoare};
	}

	private JLabel totalLabel;
	private JLabel platiLabel;
	private JLabel restLabel;

	/**
	 * Point size for table text and the "Platit" caption, also used as the table row height in
	 * pixels.
	 */
	private int tableFontSize = 30;
	private int totalFontSize = 40;

	@Override
	public final Vector getRows() {
		// All four values come from this one summary, so the labels and the rows describe the same
		// bill.
		final ClientDisplayBean summary = RestLogic.getCounter().buildBillSummary();
		totalLabel.setText(AppUtils.formatMoney2(summary.total));
		platiLabel.setText(summary.paymentsText);
		restLabel.setText(AppUtils.formatMoney2(summary.balanceDue));
		return summary.sales;
	}

	@Override
	public final ListTableModel createTableModel() {
		final String columnNames[] = AfisajClientTablePanel.getColumnNames();
		// Only the length of this second array is used, to make one String column class per column
		// (three).
		final String types[] = AfisajClientTablePanel.getColumnNames();
		tm = new ListTableModel(columnNames, AppUtils.stringClasses(types.length), new SaleTableModel());
		return tm;
	}

	@Override
	public final JPanel createBottomPanel() {
		final JPanel rez = new JPanel(new GridBagLayout());
		final GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.NONE;
		c.weighty = 1;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.insets = new Insets(2, 2, 2, 2);
		c.gridy = 0;
		c.weightx = 0;
		c.gridx = 0;
		c.anchor = GridBagConstraints.WEST;
		final JLabel atCaption = new JLabel("Platit ");
		atCaption.setFont(new Font(null, Font.PLAIN, tableFontSize));
		rez.add(atCaption, c);
		c.gridx++;
		// The payments text spans four grid columns, so long text stretches over the total, spacer
		// and rest cells below it.
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = 4;
		platiLabel = new JLabel("");
		platiLabel.setFont(new Font(null, Font.PLAIN, tableFontSize));
		rez.add(platiLabel, c);
		c.gridy++;
		c.gridx = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.WEST;
		final JLabel totalCaption = new JLabel(UiStrings.total);
		totalCaption.setFont(new Font(null, Font.PLAIN, totalFontSize));
		totalCaption.setForeground(Color.RED);
		rez.add(totalCaption, c);
		c.gridx++;
		c.anchor = GridBagConstraints.WEST;
		totalLabel = new JLabel("");
		totalLabel.setFont(new Font(null, Font.PLAIN, totalFontSize));
		totalLabel.setForeground(Color.RED);
		rez.add(totalLabel, c);
		// An empty label with weightx 1 takes all the spare width and pushes the rest caption and
		// value to the right edge.
		c.gridx++;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		rez.add(new JLabel(""), c);
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		c.gridx++;
		c.anchor = GridBagConstraints.EAST;
		final JLabel restCaption = new JLabel("Rest ");
		restCaption.setFont(new Font(null, Font.PLAIN, totalFontSize));
		restCaption.setForeground(Color.RED);
		rez.add(restCaption, c);
		c.gridx++;
		c.anchor = GridBagConstraints.EAST;
		restLabel = new JLabel("");
		restLabel.setFont(new Font(null, Font.PLAIN, totalFontSize));
		restLabel.setForeground(Color.RED);
		rez.add(restLabel, c);
		final Border totalBorder = new TitledBorder(UiStrings.total);
		rez.setBorder(totalBorder);
		return rez;
	}

	@Override
	public void doStuff() {
		init();
		scrollPane.setBorder(null);
		table.setRowHeight(tableFontSize);
		table.setFont(new Font(null, Font.PLAIN, tableFontSize));
		table.setForeground(Color.RED);
		// White at alpha 83 and 123 out of 255 lets the background show through; the bottom panel
		// uses the less transparent colour.
		final Color c1 = new Color(255, 255, 255, 83);
		final Color c2 = new Color(255, 255, 255, 123);
		this.setOpaque(false);
		table.setBackground(c1);
		((DefaultTableCellRenderer)table.getDefaultRenderer(Object.class)).setBackground(c1);
		// Both the scroll pane and its viewport have to be non-opaque for the background to show
		// behind the rows.
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		bottomPanel.setBackground(c2);
	}

	@Override
	public final ColumnTypeProvider getColumnConfigListener() {
		return new ColumnWidths();
	}

	@Override
	public final void refresh() {
		super.refresh();
	}

}
