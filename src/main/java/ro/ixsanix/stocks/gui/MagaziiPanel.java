/*
 * Lists the magazii rows from the StockLogic singleton in a table and adds a bottom form for
 * entering or editing one entry. The save, delete and mouse listeners reach the form's fields
 * through the static accessors. showEntry fills or clears those fields together with the toEdit
 * reference. createBottomPanel must run before showEntry or any accessor, because the fields are
 * created there. showConturiFields is fixed at construction and decides which controls and table
 * columns are shown.
 */
package ro.ixsanix.stocks.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumnModel;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.ArticleInfo;
import unnamed.DeleteMagaziiListener;
import unnamed.ListTableModel;
import unnamed.MagaziiMouseListener;
import unnamed.MagaziiTableModel;
import unnamed.SaveMagaziiListener;
import unnamed.UiStrings;

public class MagaziiPanel extends AbstractListPanel {
    /**
     * Entry currently loaded into the form by showEntry; null when the form is blank, as after
     * clearToEdit or refreshViews.
     */
    private ArticleInfo toEdit;

    // controls for adding/updating a magazie
    private JTextField mpText;
    private JTextField contMP;
    private JTextField contMarfuri;
    private JTextField contTvaNeex;
    private JTextField contAdaos;
    private JTextField centruCost;
    private JTextField centruProfit;
    private JCheckBox marfaCheck;

    /**
     * Only the byte constructor changes these flags: the first hides the account and cost centre
     * controls and columns, the second is the checkbox state used when the form is cleared.
     */
    private boolean showConturiFields = true;
    private boolean marfaDefault = false;

    public MagaziiPanel() {
	super();
    }

    /**
     * The mode argument is not read; calling this constructor at all selects the reduced layout
     * and a checked default for the Marfa checkbox.
     */
    public MagaziiPanel(byte mode) {
	super();
	this.showConturiFields = false;
	this.marfaDefault = true;
    }

    @Override
    public final Vector getRows() {
	return StockLogic.getInstance().getMagaziiRows();
    }

    @Override
    public final ListTableModel createTableModel() {
	String[] columnNames = {"Magazie", "Cont MP", "Cont Marfuri", "Cont TVA neex", "Cont Adaos", "Marfa"};
	// Columns 0 to 4 are declared String and column 5, Marfa, is declared Boolean.
	Class[] columnClasses = new Class[7];
	columnClasses[0] = String.class;
	columnClasses[1] = String.class;
	columnClasses[2] = String.class;
	columnClasses[3] = String.class;
	columnClasses[4] = String.class;
	columnClasses[5] = Boolean.class;
	return new ListTableModel(columnNames, columnClasses, new MagaziiTableModel());
    }

    @Override
    public final JPanel createBottomPanel() {
	JPanel bottom = new JPanel(new GridBagLayout());
	GridBagConstraints gc = new GridBagConstraints();
	gc.anchor = GridBagConstraints.CENTER;
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.weightx = 1.0;
	gc.gridheight = 1;
	gc.gridwidth = 1;
	// Every control sits in row 0 and gridx is incremented before each add, so the form is a
	// single horizontal strip; labels get weightx 0 and inputs get 1, so only the inputs share
	// extra width.
	gc.insets = new Insets(2, 0, 2, 0);

	gc.gridx = 0;
	gc.gridy = 0;
	gc.weightx = 0;
	bottom.add(new JLabel("Nume"), gc);

	gc.gridx++;
	gc.weightx = 1;
	mpText = new JTextField(10);
	bottom.add(mpText, gc);

	// The six account and cost centre fields are created even when they are not added to the
	// panel, so the static getters and showEntry always find non-null fields in either layout.
	contMP = new JTextField(5);
	contMarfuri = new JTextField(5);
	contTvaNeex = new JTextField(5);
	contAdaos = new JTextField(5);
	centruCost = new JTextField(5);
	centruProfit = new JTextField(5);

	if (showConturiFields) {
	    gc.gridx++;
	    gc.weightx = 0;
	    bottom.add(new JLabel("Cont MP"), gc);

	    gc.gridx++;
	    gc.weightx = 1;
	    bottom.add(contMP, gc);

	    gc.gridx++;
	    gc.weightx = 0;
	    bottom.add(new JLabel("Cont Marfuri"), gc);

	    gc.gridx++;
	    gc.weightx = 1;
	    bottom.add(contMarfuri, gc);

	    gc.gridx++;
	    gc.weightx = 0;
	    bottom.add(new JLabel("Cont TVA neex"), gc);

	    gc.gridx++;
	    gc.weightx = 1;
	    bottom.add(contTvaNeex, gc);

	    gc.gridx++;
	    gc.weightx = 0;
	    bottom.add(new JLabel("Cont Adaos"), gc);

	    gc.gridx++;
	    gc.weightx = 1;
	    bottom.add(contAdaos, gc);

	    gc.gridx++;
	    gc.weightx = 0;
	    bottom.add(new JLabel("Centru cost"), gc);
	    gc.gridx++;
	    gc.weightx = 1;
	    bottom.add(centruCost, gc);

	    gc.gridx++;
	    gc.weightx = 0;
	    bottom.add(new JLabel("Centru profit"), gc);
	    gc.gridx++;
	    gc.weightx = 1;
	    bottom.add(centruProfit, gc);
	}

	gc.gridx++;
	gc.weightx = 0;
	bottom.add(new JLabel("Marfa"), gc);

	gc.gridx++;
	gc.weightx = 1;
	marfaCheck = new JCheckBox();
	bottom.add(marfaCheck, gc);

	gc.gridx++;
	gc.weightx = 0;
	JButton saveButton = new JButton(UiStrings.salveaza);
	saveButton.addActionListener(new SaveMagaziiListener(this, this));
	bottom.add(saveButton, gc);

	gc.gridx++;
	gc.weightx = 0;
	JButton delButton = new JButton(UiStrings.sterge);
	delButton.addActionListener(new DeleteMagaziiListener(this, this));
	bottom.add(delButton, gc);

	bottom.setBorder(new TitledBorder("Adaugare magazie"));
	return bottom;
    }

    @Override
    public void doStuff() {
	// init() comes first because the table is used straight after it.
	init();

	table.addMouseListener(new MagaziiMouseListener(this));

	TableColumnModel tcm = table.getColumnModel();

	// collapse the account columns when they are not editable
	if (!showConturiFields) {
	    // A max width of 0 collapses columns 1 through 5, Marfa included, leaving only the name
	    // column visible while the columns stay in the model.
	    tcm.getColumn(1).setMaxWidth(0);
	    tcm.getColumn(2).setMaxWidth(0);
	    tcm.getColumn(3).setMaxWidth(0);
	    tcm.getColumn(4).setMaxWidth(0);
	    tcm.getColumn(5).setMaxWidth(0);
	}
    }

    public static JTextField getMpText(MagaziiPanel magaziiPanel) {
	return magaziiPanel.mpText;
    }

    public static ArticleInfo getToEdit(MagaziiPanel magaziiPanel) {
	return magaziiPanel.toEdit;
    }

    public static JTextField getContMP(MagaziiPanel magaziiPanel) {
	return magaziiPanel.contMP;
    }

    public static JTextField getContMarfuri(MagaziiPanel magaziiPanel) {
	return magaziiPanel.contMarfuri;
    }

    public static JTextField getContTvaNeex(MagaziiPanel magaziiPanel) {
	return magaziiPanel.contTvaNeex;
    }

    public static JTextField getContAdaos(MagaziiPanel magaziiPanel) {
	return magaziiPanel.contAdaos;
    }

    public static JCheckBox getMarfaCheck(MagaziiPanel magaziiPanel) {
	return magaziiPanel.marfaCheck;
    }

    public static JTextField getCentruCost(MagaziiPanel magaziiPanel) {
	return magaziiPanel.centruCost;
    }

    public static JTextField getCentruProfit(MagaziiPanel magaziiPanel) {
	return magaziiPanel.centruProfit;
    }

    /**
     * Clears only the reference and always returns null; the form fields keep their current text.
     */
    public static ArticleInfo clearToEdit(MagaziiPanel magaziiPanel) {
	magaziiPanel.toEdit = null;
	return null;
    }

    /**
     * For a non-null info, name goes to Nume, then code, unit, supplier and category go to the
     * four account fields in that order. Barcode and note go to the two cost centre fields, and
     * active goes to the checkbox. A null info blanks every text field and resets the checkbox to
     * marfaDefault.
     */
    public static void showEntry(MagaziiPanel magaziiPanel, ArticleInfo info) {
	magaziiPanel.toEdit = info;

	if (magaziiPanel.toEdit != null) {
	    magaziiPanel.mpText.setText(magaziiPanel.toEdit.name);
	    magaziiPanel.contMP.setText(magaziiPanel.toEdit.code);
	    magaziiPanel.contMarfuri.setText(magaziiPanel.toEdit.unit);
	    magaziiPanel.contTvaNeex.setText(magaziiPanel.toEdit.supplier);
	    magaziiPanel.contAdaos.setText(magaziiPanel.toEdit.category);
	    magaziiPanel.marfaCheck.setSelected(magaziiPanel.toEdit.active);
	    magaziiPanel.centruCost.setText(magaziiPanel.toEdit.barcode);
	    magaziiPanel.centruProfit.setText(magaziiPanel.toEdit.note);
	} else {
	    magaziiPanel.mpText.setText("");
	    magaziiPanel.contMP.setText("");
	    magaziiPanel.contMarfuri.setText("");
	    magaziiPanel.contTvaNeex.setText("");
	    magaziiPanel.contAdaos.setText("");
	    magaziiPanel.marfaCheck.setSelected(magaziiPanel.marfaDefault);
	    magaziiPanel.centruProfit.setText("");
	    magaziiPanel.centruCost.setText("");
	}
    }

    public static ListTableModel getTableModel(MagaziiPanel magaziiPanel) {
	return magaziiPanel.tableModel;
    }

    /**
     * Returns the same model as getTableModel.
     */
    public static ListTableModel getTableModelRef(MagaziiPanel magaziiPanel) {
	return magaziiPanel.tableModel;
    }
	/**
	 * Reloads the table through refresh(), then clears the form and toEdit.
	 */
	public final void refreshViews() { refresh(); showEntry(this, null); }
}
