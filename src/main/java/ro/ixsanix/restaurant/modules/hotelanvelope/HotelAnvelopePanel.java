/*
 * Top-level tire hotel panel. doStuff builds a tabbed pane holding an EditFisaPanel and a
 * ListaFisePanel, shares this panel's userLogInterface with both, and lays the tabs out to fill
 * the panel. The constructor does nothing, so doStuff must run before execute, which forwards to
 * both tabs.
 */
package ro.ixsanix.restaurant.modules.hotelanvelope;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import unnamed.Action;
import unnamed.TabColorPanel;

/**
 * MAIN PANEL IN HOTELUL DE ANVELOPE
 */
public class HotelAnvelopePanel extends TabColorPanel implements Action {
	public JTabbedPane _tabbedPane = null;
	public ListaFisePanel fisePanel;
	public EditFisaPanel editFisaPanel;

	public HotelAnvelopePanel() {

	}

	@Override
	public void doStuff() {
		_tabbedPane = new JTabbedPane();

		editFisaPanel = new EditFisaPanel(this);
		editFisaPanel.doStuff();
		_tabbedPane.add("Adauga fisa", editFisaPanel);

		fisePanel = new ListaFisePanel(this);
		_tabbedPane.add("Fise", fisePanel);

		int nrTabs = _tabbedPane.getTabCount();
		for(int i = 0; i < nrTabs; i++) {
			// The cast requires every tab to be a TabColorPanel. Each tab receives the log
			// interface held at this moment, so it must be set before doStuff runs.
			TabColorPanel panel = (TabColorPanel) _tabbedPane.getComponentAt(i);
			panel.userLogInterface = userLogInterface;
		}

		this.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.fill      = GridBagConstraints.BOTH;
		gridBagConstraints.anchor    = GridBagConstraints.CENTER;
		gridBagConstraints.insets    = new Insets(0, 0, 0, 0);
		this.add(_tabbedPane, gridBagConstraints);
		// ListaFisePanel.doStuff dereferences its client model, its parameters panel and its
		// table, so all three must already exist at this point.
		fisePanel.doStuff();
	}

	@Override
	public final void execute() {
		editFisaPanel.execute();
		fisePanel.execute();
	}
}
