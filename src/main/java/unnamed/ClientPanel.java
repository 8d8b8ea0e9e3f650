/*
 * Lays out a two-column grid with a number field, a searchable client combo filled from
 * ClientManager, and OK and cancel buttons, then hands itself to the listeners that act on it.
 * Typing a number and pressing Enter lets NumberFieldKeyListener pick the matching client in the
 * combo. OkListener or CancelListener2 then write selectedClient and selectedId and dispose the
 * dialog field. The owner must set that dialog field before either button is pressed.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ro.ixsanix.utils.Client;

/**
 * Panel for choosing a client by number or from a list, with OK and cancel.
 * */
public final class ClientPanel extends JPanel {
	public Client selectedClient;

	/**
	 * -1 means nothing was chosen: cancel sets it back to -1, and OK replaces it with the chosen
	 * client's id.
	 */
	public int selectedId = -1;

	JDialog dialog;

	private ClientManager logic;

	SearchComboBox clienti;

	private FilterableListModel clientsComboModel;

	public ClientPanel() {
		logic = ClientManager.getInstance();
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.CENTER;

		JButton cancel = new JButton(UiStrings.renunta);
		JButton ok = new JButton("OK");

		gbc.gridx = 0;
		gbc.gridy = 0;
		add(new JLabel("Numar"), gbc);
		gbc.gridx++;
		JTextField numberField = new JTextField(10);
		numberField.addKeyListener(new NumberFieldKeyListener(this, numberField, cancel, ok));
		add(numberField, gbc);
		gbc.gridy++;
		gbc.gridx = 0;
		add(new JLabel(UiStrings.client), gbc);
		gbc.gridx++;
		clientsComboModel = new FilterableListModel(logic.getPersFizice());
		clienti = new SearchComboBox(clientsComboModel, true);
		// The prototype string sets the combo's preferred width, so the width does not depend on
		// the client names loaded.
		clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
		add(clienti, gbc);
		clientsComboModel.setItems(logic.getPersFizice());
		gbc.gridy++;

		gbc.gridx = 0;
		add(ok, gbc);
		ok.addActionListener(new OkListener(this));
		gbc.gridx++;
		add(cancel, gbc);
		cancel.addActionListener(new CancelListener2(this));
		numberField.requestFocus();
	}
}
