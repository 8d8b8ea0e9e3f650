/*
 * Holds a single blue "Modifica Setari" button whose SettingsToggleAction gets this panel and the
 * button, plus a vector of Configurable panels registered through addListener.
 */
package unnamed;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

public final class SettingsPanel extends JPanel {
	
	Vector	listeners	= new Vector();
	
	public SettingsPanel() {
		super();
		this.setLayout(new GridBagLayout());
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.PAGE_START;
		gbc.weightx = 1.0;
		// With weighty 1.0 the button's cell takes all vertical space, and PAGE_START keeps the
		// button at its top, stretched only horizontally.
		gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 2, 0, 2);
		final JButton modifyButton = new JButton("Modifica Setari");
		modifyButton.setForeground(Color.BLUE);
		modifyButton.addActionListener(new SettingsToggleAction(this, modifyButton));
		this.add(modifyButton, gbc);
	}
	
	public final void addListener(final Configurable listener) {
		// There is no duplicate check, so a panel added twice is stored twice.
		listeners.add(listener);
	}
}
