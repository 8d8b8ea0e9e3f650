/*
 * Builds the maintenance tab on one GridBagLayout: a full-width update button, a row with the
 * send-logs and send-database buttons, then two titled sub-panels for backup and verification,
 * each with its button above a time input panel. Both time panels are filled from values read
 * through LoggerFactory$1.getParameter and start read-only; setPanelsEnabled switches their
 * editing and saveSettings hands both panels to LoggerFactory$1.saveConfigurationData. A
 * BackupTask is built with the backup time panel and started in the constructor, once per panel
 * instance.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Tab-ul de mentenanta aplicatie
 */
public final class MaintenancePanel extends JPanel implements Configurable {
	
	/**
	 * Kept as fields because setPanelsEnabled and saveSettings act on them after construction.
	 */
	private TimeInputPanel timePanelVerifica, timePanelBackup;

	/**
	 * Assigned only in the constructor, where it is also started.
	 */
	private BackupTask backupThread;

	/**
	 * constructor
	 */
	public MaintenancePanel() {
		
		this.setLayout(new GridBagLayout());
		
		GridBagConstraints gbc;

		// buton update program
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 0.1;
		// Row 0 is the only row with a non-zero weighty, so all extra vertical space in the tab
		// goes to the update button's row.
		gbc.weighty = 0.1;
		gbc.insets = new Insets(0, 2, 3, 2);
		final JButton updateProgramButton = new JButton("Update Program");
		this.add(updateProgramButton, gbc);
		updateProgramButton.addActionListener(new UpdateProgramListener());
		
		// butoane trimite loguri/baza
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		// Both buttons in this row have weightx 0.1, so extra width is split evenly between
		// columns 0 and 1; the inner insets of 2 on each side leave a 4-pixel gap between them.
		gbc.weightx = 0.1;
		gbc.weighty = 0;
		gbc.insets = new Insets(2, 0, 0, 2);
		final JButton sendLogsButton = new JButton("Trimite loguri");
		this.add(sendLogsButton, gbc);
		sendLogsButton.addActionListener(new SendLogsListener());
		// Reusing the same constraints object here is fine because GridBagLayout stores its own
		// copy when a component is added.
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 0.1;
		gbc.weighty = 0;
		gbc.insets = new Insets(2, 2, 0, 0);
		final JButton sendDatabaseButton = new JButton("Trimite baza");
		this.add(sendDatabaseButton, gbc);
		sendDatabaseButton.addActionListener(new SendDatabaseListener());
		
		// panou backup baza
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		final JPanel backupPanel = new JPanel(new GridBagLayout());
		// Sits in column 0 of row 2, under the send-logs button, while the verification panel
		// takes column 1.
		backupPanel.setBorder(new TitledBorder("backup"));
		this.add(backupPanel, gbc);
		
		// buton backup baza
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.insets = new Insets(0, 0, 3, 0);
		final JButton backupDatabaseButton = new JButton("Backup baza");
		backupPanel.add(backupDatabaseButton, gbc);
		backupDatabaseButton.addActionListener(new BackupDatabaseListener());
		
		// panel input ora
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor=GridBagConstraints.CENTER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(0, 0, 3, 0);
		timePanelBackup = new TimeInputPanel();
		// Read-only until setPanelsEnabled(true) is called through the Configurable interface.
		timePanelBackup.setEditable(false);
		
		// citesc setarile si le afisez
		int backupOra, backupMinut;
		final Object backupOraParam = LoggerFactory$1.getParameter(Integer.valueOf(0));
		// A missing stored value falls back to hour 1 and minute 0, so an unset time shows as
		// 01:00; parameter keys 0 and 1 hold the backup hour and minute, 2 and 3 the verification
		// ones.
		backupOra = backupOraParam == null ? 1 : ((Integer)backupOraParam).intValue();
		final Object backupMinutParam = LoggerFactory$1.getParameter(Integer.valueOf(1));
		backupMinut = backupMinutParam == null ? 0 : ((Integer)backupMinutParam).intValue();
		timePanelBackup.setTime(backupOra, backupMinut);
		
		// The time panel is already filled when BackupTask receives it, and start() runs on every
		// construction of this panel.
		backupThread = new BackupTask(timePanelBackup);
		backupThread.start();
		
		// adaug panelul
		backupPanel.add(timePanelBackup, gbc);
		
		// PANEL VERIFICARE
		
		// panou verificare baza
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		final JPanel verificarePanel = new JPanel(new GridBagLayout());
		verificarePanel.setBorder(new TitledBorder("verificare"));
		this.add(verificarePanel, gbc);
		
		// buton verificare baza
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.insets = new Insets(0, 0, 3, 0);
		final JButton verificaBazaButton = new JButton("Verifica baza");
		verificarePanel.add(verificaBazaButton, gbc);
		verificaBazaButton.addActionListener(new VerifyDatabaseListener());
		
		// panel input ora
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(0, 0, 3, 0);
		timePanelVerifica = new TimeInputPanel();
		timePanelVerifica.setEditable(false);
		
		// citesc setarile si le afisez
		int verificaOra, verificaMinut;
		final Object verificaOraParam = LoggerFactory$1.getParameter(Integer.valueOf(2));
		verificaOra = verificaOraParam == null ? 1 : ((Integer)verificaOraParam).intValue();
		final Object verificaMinutParam = LoggerFactory$1.getParameter(Integer.valueOf(3));
		verificaMinut = verificaMinutParam == null ? 0 : ((Integer)verificaMinutParam).intValue();
		timePanelVerifica.setTime(verificaOra, verificaMinut);
		
		// adaug panelul
		verificarePanel.add(timePanelVerifica, gbc);
		
	}

	@Override
	public final void setPanelsEnabled(boolean enabled) {
		// Both time panels switch together; the buttons are not affected.
		timePanelVerifica.setEditable(enabled);
		timePanelBackup.setEditable(enabled);
	}

	@Override
	public final void saveSettings() {
		LoggerFactory$1.saveConfigurationData(timePanelVerifica, timePanelBackup);
	}
}
