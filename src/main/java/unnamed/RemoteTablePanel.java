package unnamed;

import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Pairs one table of the remote reservations service with a local table, picked from the local
 * tables not associated yet.
 */
public final class RemoteTablePanel extends JPanel {
	JComboBox localTablesCombo;

	public RemoteTablePanel(List localTables, RemoteTable remoteTable) {
		super(new MigLayout("", "[][fill]"));
		add(new JLabel("Masa remote"));
		add(new JLabel(remoteTable.toString()), "wrap, grow");
		add(new JLabel("Masa locala"));
		localTablesCombo = new JComboBox(new Vector(localTables));
		add(localTablesCombo, "wrap, grow");
	}
}
