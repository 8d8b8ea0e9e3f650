/*
 * Builds a monitoring dashboard from six bordered panels on a GridBagLayout with three columns and
 * three rows. The disk and actions panels each span rows 0 and 1 in columns 0 and 1, column 2
 * stacks the tests panel over the settings panel, and row 2 holds the network panel under column 0
 * with the support chat spanning columns 1 and 2. Only row 2 has a vertical weight, so it takes
 * all extra height. Once everything is added, the settings panel registers the disk, network and
 * maintenance panels as its listeners. execute() is empty, so all the work is in doStuff().
 */
package ro.ixsanix.monitor.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.border.TitledBorder;

import unnamed.Action;
import unnamed.TabColorPanel;
import unnamed.UiStrings;
import unnamed.MaintenancePanel;
import unnamed.SettingsPanel;
import unnamed.IrcChatPanel;
import unnamed.PrinterToolsPanel;

public class AlertePanel extends TabColorPanel implements Action {
	@Override
	public final void execute() {
	}

	@Override
	public void doStuff() {

		this.setLayout(new GridBagLayout());

		// One constraints object is reused for every child; this works because GridBagLayout
		// copies the constraints on each add, and every field is set again before each add so
		// nothing leaks from the previous child.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		// A height of 2 lets this panel fill rows 0 and 1, beside the tests and settings panels
		// stacked in column 2.
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.weightx = 0.15;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		DiskPanel weatherPanelUis = new DiskPanel();
		weatherPanelUis.setBorder(new TitledBorder("Spatiu hard"));
		this.add(weatherPanelUis, gridBagConstraints);
		
		// This moves to column 1.
		gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.weightx = 0.05;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		MaintenancePanel action = new MaintenancePanel();
		action.setBorder(new TitledBorder(UiStrings.actiuni));
		this.add(action, gridBagConstraints);

		gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		// A zero weight keeps column 2 at its preferred width when the window widens.
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		PrinterToolsPanel printerToolsPanel = new PrinterToolsPanel();
		printerToolsPanel.setBorder(new TitledBorder("Teste"));
		this.add(printerToolsPanel, gridBagConstraints);
		
		// gridx is still 2 from the tests panel, so this goes to row 1 of column 2, directly under
		// it.
		gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		SettingsPanel reseteazaImportAction = new SettingsPanel();
		reseteazaImportAction.setBorder(new TitledBorder("Save/Modify"));
		this.add(reseteazaImportAction, gridBagConstraints);
		
		// network
		gridBagConstraints.gridx = 0;
		// gridy was 1, so it becomes 2 for the bottom row, and gridx was reset to 0 above.
		gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.1;
		// A weighty of 1.0 makes this bottom row take all extra vertical space, because every
		// panel above has a weighty of 0.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		ReteaPanel reteaPanel = new ReteaPanel();
		reteaPanel.setBorder(new TitledBorder("Retea"));
		this.add(reteaPanel, gridBagConstraints);
		
		gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
		// gridx becomes 1, and a width of 2 spans columns 1 and 2, matching the width of the upper
		// part.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		IrcChatPanel ircChatPanel = new IrcChatPanel(this);
		ircChatPanel.setBorder(new TitledBorder("Support"));
		this.add(ircChatPanel, gridBagConstraints);

		// The printer tools panel is not registered, so only these three panels are told about
		// settings events.
		reseteazaImportAction.addListener(weatherPanelUis);
		reseteazaImportAction.addListener(reteaPanel);
		reseteazaImportAction.addListener(action);

	}
}
