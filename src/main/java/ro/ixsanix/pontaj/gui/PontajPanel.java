/*
 * Lays out two side-by-side buttons for recording an entry and an exit, each handing this panel to
 * its own listener.
 */
package ro.ixsanix.pontaj.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;

import unnamed.EntryRegistrationListener;
import unnamed.ExitRegistrationListener;
import unnamed.TabColorPanel;

public class PontajPanel extends TabColorPanel {

    @Override
    public void doStuff() {
        setLayout(new GridBagLayout());
        final GridBagConstraints c = new GridBagConstraints();
        // Both cells get the same 0.5 weights and BOTH fill, so the two buttons stretch to share
        // the panel evenly, with a 10-pixel margin all round.
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(10, 10, 10, 10);
        c.weightx = 0.5;
        c.weighty = 0.5;
        c.gridx = 0;
        c.gridy = 0;
		final JButton button = new JButton("Intrare");
		button.addActionListener(new EntryRegistrationListener(this));
		add(button, c);
		c.gridx++;
		final JButton button1 = new JButton("Iesire");
		button1.addActionListener(new ExitRegistrationListener(this));
		add(button1, c);
		// Clicking either button does not move keyboard focus onto it.
		button.setFocusable(false);
		button1.setFocusable(false);
	}
}
