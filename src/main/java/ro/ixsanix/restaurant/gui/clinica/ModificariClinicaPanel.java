/*
 * Assembles the clinic editing screen as a tabbed pane of five sub-panels, built in order:
 * functions, doctors, doctor schedules, doctor percentages and diagnostics. Each tab receives the
 * userLogInterface value this panel holds while doStuff runs, and a later change here is not
 * passed on. Every tab must be a TabColorPanel for that cast to succeed.
 */
package ro.ixsanix.restaurant.gui.clinica;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import unnamed.Action;
import unnamed.TabColorPanel;

public class ModificariClinicaPanel extends TabColorPanel implements Action {
	private JTabbedPane _tabbedPane = null;
	
	@Override
	public void doStuff() {
		// tabbed pane with all subtabs different panels
		_tabbedPane = new JTabbedPane();
		// functie pane
		FunctiePanel functiePanel = new FunctiePanel();
		functiePanel.doStuff();
		_tabbedPane.add("Functii", functiePanel);
		// medic pane
		MedicPanel medicPanel = new MedicPanel();
		medicPanel.doStuff();
		_tabbedPane.add("Medici", medicPanel);
		// program medic pane
		ProgramMediciPanel programMedicPanel = new ProgramMediciPanel();
		programMedicPanel.doStuff();
		_tabbedPane.add("Program medici", programMedicPanel);
		// procente medici pane, built in its constructor
		MediciProcentePanel mediciProcentePanel = new MediciProcentePanel();
		_tabbedPane.add("Procente medici", mediciProcentePanel);
		// diagnostice pane
		DiagnosticePanel diagnosticePanel = new DiagnosticePanel();
		diagnosticePanel.doStuff();
		_tabbedPane.add("Diagnostice", diagnosticePanel);

		// pass the log interface on to every sub tab
		for (int i = 0, max = _tabbedPane.getTabCount(); i < max; i++) {
			((TabColorPanel) _tabbedPane.getComponentAt(i)).userLogInterface = userLogInterface;
		}

		// layout setup
		this.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		// A single cell with both weights at 1, fill BOTH and zero insets makes the tabbed pane
		// cover the whole panel.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(0, 0, 0, 0); 

		this.add(_tabbedPane, gbc);
	}

	@Override
	public final void execute() {		
	}
}
