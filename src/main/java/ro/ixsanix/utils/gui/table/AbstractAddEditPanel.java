/*
 * Base Swing panel for adding or editing one record. A subclass supplies the form through
 * createContentPanel and an optional extra button through createExtraButton, and buildLayout
 * places them above a titled row of action buttons. Each action button gets a listener built with
 * this panel, while the onSave, onDelete, onReset and onBack hooks are left to subclasses.
 * buildLayout must run before updateSaveButtonText, because it creates the save button that method
 * reads.
 */
package ro.ixsanix.utils.gui.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import unnamed.TabColorPanel;
import unnamed.AddPanelListener;
import unnamed.EditPanelListener;
import unnamed.DeletePanelListener;
import unnamed.ClosePanelListener;
import unnamed.UiStrings;
import unnamed.Activatable;

@SuppressWarnings("unused")
abstract public class AbstractAddEditPanel extends TabColorPanel {

	private JButton _deleteButton = null;
	private JButton _saveButton = null;
	private JButton _resetButton = null;
	private JButton _backButton = null;

	/**
	 * Set through setAction and kept for subclasses; this class never reads it.
	 */
	protected Activatable action;

	@Override
	public void doStuff() {
	}

	final public void setAction(Activatable action) {
		this.action = action;
	}

	/**
	 * A non-null value sets UiStrings.salveaza, and null restores UiStrings.adauga, the text the
	 * button is created with.
	 */
	final public void updateSaveButtonText(Object value) {
		if( value != null ) _saveButton.setText(UiStrings.salveaza);
		else _saveButton.setText(UiStrings.adauga);
	}

	abstract public JPanel createContentPanel();


	final protected void buildLayout() {
		JPanel contentPanel = createContentPanel();
		JPanel buttonPanel = new JPanel(new GridBagLayout());

		GridBagConstraints gc2 = new GridBagConstraints();
		gc2.insets = new Insets(0, 2, 0, 2);
		gc2.anchor = GridBagConstraints.CENTER;
		gc2.fill = GridBagConstraints.NONE;
		gc2.weightx = 0;
		gc2.weighty = 0;
		gc2.gridheight = 1;
		gc2.gridwidth = 1;
		gc2.gridy = 0;
		gc2.gridx = 0;

		JButton extraButton;
		// When an extra button exists it takes column 0 and gridx jumps to 2, so the other buttons
		// use columns 2 to 5; without one they fill columns 0 to 3.
		if( (extraButton = createExtraButton()) != null ) {
			buttonPanel.add(extraButton, gc2);
			gc2.gridx += 2;
		}

		_saveButton = new JButton(UiStrings.adauga);
		_saveButton.addActionListener(new AddPanelListener(this));
		buttonPanel.add(_saveButton, gc2);
		gc2.gridx++;

		_deleteButton = new JButton(UiStrings.sterge);
		_deleteButton.addActionListener(new EditPanelListener(this));
		buttonPanel.add(_deleteButton, gc2);
		gc2.gridx++;

		_resetButton = new JButton("Valori initiale");
		_resetButton.addActionListener(new DeletePanelListener(this));
		buttonPanel.add(_resetButton, gc2);
		gc2.gridx++;

		_backButton = new JButton(UiStrings.inapoi);
		_backButton.addActionListener(new ClosePanelListener(this));
		buttonPanel.add(_backButton, gc2);

		buttonPanel.setBorder(new TitledBorder(UiStrings.actiuni));

		setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.CENTER;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		gc.insets = new Insets(2, 0, 2, 0);
		gc.gridx = 0;
		gc.gridy = 0;
		// The content row gets all extra vertical space (weighty 1) and the button row below keeps
		// weighty 0, so resizing the panel only stretches the form.
		gc.weighty = 1;
		add(contentPanel, gc);
		gc.gridy++;
		gc.weighty = 0;
		add(buttonPanel, gc);
	}

	abstract public void onSave();

	abstract public void onDelete();

	abstract public void onReset();

	abstract public void onBack();

	abstract public JButton createExtraButton();


}
