/*
 * Builds a non-modal form that collects a delegate's name, surname, CNP, ID series, number and
 * issuing office for a legal-entity client, then wires Add and Cancel to their listeners. On
 * opening it hides the dialog that opened it. Both listeners dispose this form and show that
 * dialog again, so the three classes must stay paired.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import ro.ixsanix.clienti.ClientPersJuridica;

public final class AddDelegatDialog extends JDialog {
	/**
	 * Package-private so AddDelegatSaveListener can read the entered text straight from these
	 * fields when Add is pressed.
	 */
	JTextField nume;
	JTextField prenume;
	JTextField serie;
	JTextField numar;
	JTextField cnp;
	JTextField sectia;

	public AddDelegatDialog(Component parent, JDialog myParent, JFrame frame, ClientPersJuridica client,
			JComboBox combo) {
		// Owned by the frame but non-modal, so the constructor returns as soon as the dialog is
		// shown instead of blocking.
		super(frame, "Adaugare delegat", false);
		this.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(2, 2, 2, 2);

		gbc.weightx = 1.0f;
		gbc.weighty = 1.0f;

		gbc.gridheight = 1;
		gbc.gridwidth = 1;

		gbc.anchor = GridBagConstraints.CENTER;

		JButton cancelButton = new JButton("Cancel");
		JButton addButton = new JButton("Add");

		gbc.gridx = 0;
		gbc.gridy = 0;
		this.getContentPane().add(new JLabel("Nume"), gbc);

		gbc.gridx++;
		this.nume = new JTextField(10);
		this.getContentPane().add(this.nume, gbc);

		gbc.gridy++;
		gbc.gridx = 0;
		this.getContentPane().add(new JLabel("Prenume"), gbc);

		gbc.gridx++;
		this.prenume = new JTextField(10);
		this.getContentPane().add(this.prenume, gbc);

		gbc.gridy++;
		gbc.gridx = 0;
		this.getContentPane().add(new JLabel("CNP"), gbc);

		gbc.gridx++;
		this.cnp = new JTextField(10);
		this.getContentPane().add(this.cnp, gbc);

		gbc.gridy++;
		gbc.gridx = 0;
		this.getContentPane().add(new JLabel("Serie"), gbc);

		gbc.gridx++;
		this.serie = new JTextField(10);
		this.getContentPane().add(this.serie, gbc);

		gbc.gridy++;
		gbc.gridx = 0;
		this.getContentPane().add(new JLabel("Numar"), gbc);

		gbc.gridx++;
		this.numar = new JTextField(10);
		this.getContentPane().add(this.numar, gbc);

		gbc.gridy++;
		gbc.gridx = 0;
		this.getContentPane().add(new JLabel("Sectia"), gbc);

		gbc.gridx++;
		this.sectia = new JTextField(10);
		this.getContentPane().add(this.sectia, gbc);

		gbc.gridy++;
		gbc.gridx = 0;
		addButton.addActionListener(new AddDelegatSaveListener(this, client, combo, myParent));
		this.getContentPane().add(addButton, gbc);

		gbc.gridx++;
		cancelButton.addActionListener(new CancelDelegatListener(this, myParent));
		this.getContentPane().add(cancelButton, gbc);

		this.pack();

		// pack() must run first so these hold the preferred size that the placement below depends
		// on.
		int windowWidth = this.getWidth();
		int windowHeight = this.getHeight();

		int locX = 0;
		int locY = 0;
		if (parent != null) {
			// Adds the free space divided by 1.1 to the parent's position: a parent at x 100 that
			// is 800 wide, with a 300-wide dialog, gives 100 + 500 / 1.1, truncated to 554.
			locX = (int) (parent.getX() + (parent.getWidth() - windowWidth) / 1.1);
			locY = (int) (parent.getY() + (parent.getHeight() - windowHeight) / 1.1);
		}

		// A dialog larger than its parent can get a negative position, so both coordinates are
		// clamped to zero.
		if (locX < 0) {
			locX = 0;
		}
		if (locY < 0) {
			locY = 0;
		}

		// This sets the bounds of the dialog window.
		this.setBounds(locX, locY, windowWidth, windowHeight);
		// The opener stays hidden until one of the two listeners shows it again.
		if (myParent != null) {
			myParent.setVisible(false);
		}
		this.setVisible(true);
	}
}
