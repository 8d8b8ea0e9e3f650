/*
 * Builds a Swing list screen for currencies on top of AbstractListPanel. It supplies a
 * three-column table model, rows loaded from ValuteDao, and a bottom form with name, principal
 * flag and parity inputs plus add and delete buttons. The form controls are handed to
 * AddValuteListener. Both listeners get the panel, and the static accessors return its inherited
 * table and table model.
 */
package ro.ixsanix.utils.valute;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.AddValuteListener;
import unnamed.DeleteValuteListener;
import unnamed.ListTableModel;
import unnamed.ValuteDao;
import unnamed.ValuteTableModel;

public class ValutePanel extends AbstractListPanel 
{
	
	private boolean principalaExists = false;
	
	public ValutePanel() {
		super();
	}

	@Override
	public final ListTableModel createTableModel() {
		// Column classes line up with the headers: Boolean makes the default JTable renderer show
		// Principala as a checkbox, while parity is shown as a String. The model is also stored in
		// the inherited tm field, so getTableModel can return it later.
		tm = new ListTableModel(new String[] {"Denumire", "Principala", "Val raportata la valuta principala"},
				new Class[] { String.class, Boolean.class, String.class },
				new ValuteTableModel());
		return tm;
	}

	@Override
	public final JPanel createBottomPanel() {
		// Six column constraints hold the label/input pairs for name, principal and parity on the
		// first row, and only the two text-field columns grow. The wrap after the parity field
		// moves the buttons to a second row.
		JPanel bottomPanel = new JPanel(new MigLayout("fill", "[][grow][][][][grow]"));
		
		JLabel label = new JLabel("Denumire");
		bottomPanel.add(label);
		final JTextField edtDenumire = new JTextField();
		bottomPanel.add(edtDenumire, "growx");
		
		label = new JLabel("Principala");
		bottomPanel.add(label);
		final JCheckBox chkPrincipala = new JCheckBox();
		bottomPanel.add(chkPrincipala);

		label = new JLabel("Paritate");
		bottomPanel.add(label);
		final JTextField edtParitate = new JTextField();
		bottomPanel.add(edtParitate, "growx, wrap");
				
		JButton okButton = new JButton("Adauga");
		// The listener receives the input components rather than their values, so it reads
		// whatever the user has typed when the button is pressed.
		okButton.addActionListener(new AddValuteListener(this, edtDenumire, chkPrincipala,  edtParitate));
		bottomPanel.add(okButton);
		
		JButton deleteButton = new JButton("Sterge");
		deleteButton.addActionListener(new DeleteValuteListener(this));
		bottomPanel.add(deleteButton);
		
		return bottomPanel;
	}

	@Override
	public final Vector getRows() {
		return ValuteDao.getInstance().findAll();
	}
	
	@Override
	public void doStuff() {
		init();
	}

	// Accessors used by the button listeners
	public static JTable getTable(ValutePanel panel) {
		// Static with an explicit panel argument, so a listener holding only a panel reference can
		// reach the inherited table field.
		return panel.table;
	}

	public static ListTableModel getTableModel(ValutePanel panel) {
		return panel.tm;
	}
}
