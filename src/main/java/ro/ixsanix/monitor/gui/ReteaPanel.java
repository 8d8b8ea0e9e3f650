/*
 * Shows a table of host and port pairs, each with a Monitor flag, under a check-time editor and a
 * button that starts a check at once. Rows, hour and minute are read from SagaExporter settings
 * under keys 0, 1 and 2. When no rows are stored, a default list of 20 entries is built. One
 * NetworkRefreshThread is both started during construction and triggered by the button through a
 * DelegatingActionListener. setPanelsEnabled switches an edit flag that other classes read through
 * the static isEditMode. saveSettings writes the model's rows and the time panel back through
 * SagaExporter.
 */
package ro.ixsanix.monitor.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.TableColumn;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.ListTableModel;
import unnamed.UiStrings;
import unnamed.SagaExporter;
import unnamed.Configurable;
import unnamed.NetworkTableModel;
import unnamed.DelegatingActionListener;
import unnamed.NetworkCellRenderer;
import unnamed.NetworkRecord;
import unnamed.TimeInputPanel;
import unnamed.NetworkRefreshThread;

public class ReteaPanel extends AbstractListPanel implements Configurable {

	public ListTableModel model;

	private static final String[] columnNames = new String[] { "host", "port",
		"Monitor" };
	private NetworkCellRenderer renderer;
	public TimeInputPanel timePanel;

	private boolean isEditMode = false;

	public ReteaPanel() {
		doStuff();

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		
		JPanel northPanel = new JPanel();
		northPanel.setLayout(new GridBagLayout());
		
		// time
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.NONE; 
		northPanel.add(new JLabel("Verifica "), constraints);
		
		constraints.gridx = 1;
		constraints.gridy = 0;
		timePanel = new TimeInputPanel();		
		// Setting keys 1 and 2 are the hour and the minute; missing values fall back to 1:00.
		Object locationIndex = SagaExporter.getSetting(Integer.valueOf(1));	
		int hour = locationIndex == null ? 1 : (Integer) locationIndex;
		
		locationIndex = SagaExporter.getSetting(Integer.valueOf(2));	
		int minute = locationIndex == null ? 0 : (Integer) locationIndex;
		
		timePanel.setTime(hour, minute);		
		timePanel.setEditable(false);
		northPanel.add(timePanel, constraints);
		
		// now verifica button
		constraints.gridx = 2;
		final JButton button = new JButton(UiStrings.verifica);
		
		// The same thread instance serves both the button and the start() call below, so manual
		// checks and scheduled checks share its state.
		NetworkRefreshThread thread = new NetworkRefreshThread(this);
		button.addActionListener(new DelegatingActionListener(thread));
		northPanel.add(button, constraints);
		
		// panel's size
		
		constraints.gridx = 0;
		constraints.gridy = 1;
		this.add(northPanel, constraints);
		
		// The thread is started before the preferred size is set, but only after the table and the
		// controls exist.
		thread.start();

		this.setPreferredSize(new Dimension(200, 100));
		this.setMinimumSize(this.getPreferredSize());		

		
	}

	@Override
	public final JPanel createBottomPanel() {
		return null;
	}

	@Override
	public final ListTableModel createTableModel() {
		model = new ListTableModel(columnNames, new Class[] { String.class,
			String.class, Boolean.class }, new NetworkTableModel(this));
		// The renderer is only created here, and doStuff needs it to exist once super.init()
		// returns.
		renderer = new NetworkCellRenderer(model);
		return model;
	}

	@Override
	public void doStuff() {
		super.init();
		
		Enumeration<?> cols = table.getColumnModel().getColumns();
		while (cols.hasMoreElements()) {
			TableColumn col = (TableColumn)cols.nextElement();
			// The Monitor column (index 2) keeps the default Boolean renderer; host and port use
			// the network renderer.
			if (!col.getHeaderValue().equals(columnNames[2])) {	
				col.setCellRenderer(renderer);
			}
		}

	}
	
	// setEnabled don't work with cell editors
	// will disable the colums instread

	@SuppressWarnings("unchecked")
	@Override
	public final void setPanelsEnabled(boolean enabled) {
		// Table cells are not disabled directly; other code checks the flag through
		// isEditMode(ReteaPanel).
		isEditMode = enabled;
		timePanel.setEditable(enabled);
	}

	@Override
	public final Vector getRows() {
		// Setting key 0 is cast unchecked to a vector of NetworkRecord.
		Vector<NetworkRecord> retVal = (Vector<NetworkRecord>) SagaExporter
				.getSetting(Integer.valueOf(0));
		if (retVal != null) {
			for (NetworkRecord item : retVal) {
				// Stored records start as unreachable and unknown, so no old result is shown
				// before the first check.
				item.setReachable(false);
				item.isUnknown = true;
			}
		} else {
			retVal = new Vector<NetworkRecord>();
			NetworkRecord item = new NetworkRecord();
			item.host = "yahoo.com";
			item.port = "80";
			item.monitor = true;
			item.isUnknown = true;
			retVal.add(item);
			
			item = new NetworkRecord();
			item.host = "support-server.example";
			item.port = "80";
			item.monitor = true;
			item.isUnknown = true;
			retVal.add(item);
			
			// With i running from 2 to 19, this adds 18 blank rows after the two defaults, for 20
			// rows in all; the blank rows leave monitor at its default.
			for (int i = 2; i < 20; i++) {
				item = new NetworkRecord();				
				item.host = "";
				item.port = "";
				item.isUnknown = true;
				retVal.add(item);
			}
		}
		return retVal;
	}

	@Override
	public final void saveSettings() {
		@SuppressWarnings("unchecked")
		Vector<NetworkRecord> model2 = model.data;
		SagaExporter.saveSettings(model2, timePanel);
	}
	
	public static boolean isEditMode(ReteaPanel listPanel) {
		return listPanel.isEditMode;
	}

	public static ListTableModel getTableModel(
			ReteaPanel tabularPanel) {
		return tabularPanel.tableModel;
	}
}
