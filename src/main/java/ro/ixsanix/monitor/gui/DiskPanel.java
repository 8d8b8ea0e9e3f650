/*
 * Shows a table of disks with their free space, warning and critical limits, and a Monitor flag,
 * under a check-time editor and a button that starts an immediate check. Construction runs doStuff
 * first, which builds the table through the base class init and sets renderers. It then reads the
 * stored check time, adds the controls and starts a DiskRefreshTask. Rows come from
 * AppUtils2.getDiskInfos. setPanelsEnabled switches an edit flag that other classes read through
 * the static isEditMode. saveSettings hands every row and the time panel to
 * AppUtils2.saveDiskConfig.
 */
package ro.ixsanix.monitor.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.TableColumn;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.ListTableModel;
import unnamed.UiStrings;
import unnamed.AppUtils2;
import unnamed.DiskTableModel;
import unnamed.DiskRefreshListener;
import unnamed.DiskCellRenderer;
import unnamed.DiskRecord;
import unnamed.Configurable;
import unnamed.TimeInputPanel;
import unnamed.DiskRefreshTask;

public class DiskPanel extends AbstractListPanel implements Configurable {

	public ListTableModel model;

	private static final String[] columnNames = new String[] { "Nume", "Liber",
			"Warning(MB)", "Critical(MB)", "Monitor" };

	private DiskCellRenderer renderer;
	public TimeInputPanel timePanel;

	private boolean isEditMode = false;

	public DiskPanel() {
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
		// Config keys 1 and 2 hold the hour and the minute; if neither is stored, the time shown
		// is setTime(1, 0), that is 1:00.
		Object locationIndex = AppUtils2.lookupDiskConfig(Integer.valueOf(1));	
		int hour = locationIndex == null ? 1 : (Integer) locationIndex;
		
		locationIndex = AppUtils2.lookupDiskConfig(Integer.valueOf(2));	
		int minute = locationIndex == null ? 0 : (Integer) locationIndex;
		
		timePanel.setTime(hour, minute);		
		// The time stays read-only until setPanelsEnabled(true) is called.
		timePanel.setEditable(false);
		northPanel.add(timePanel, constraints);
		
		// now verifica button
		constraints.gridx = 2;
		final JButton button = new JButton(UiStrings.verifica);
		button.addActionListener(new DiskRefreshListener(this));
		northPanel.add(button, constraints);
		
		// panel's size
		
		constraints.gridx = 0;
		constraints.gridy = 1;
		this.add(northPanel, constraints);
		
		this.setPreferredSize(new Dimension(350, 140));
		// The minimum size is set equal to the preferred size, so the layout never shrinks this
		// panel below 350x140.
		this.setMinimumSize(this.getPreferredSize());		
		
		// The refresh task starts last, after the table, the time panel and the button all exist.
		new DiskRefreshTask(this).start();
	}

	@Override
	public final JPanel createBottomPanel() {
		// Returning null means no bottom panel is added.
		return null;
	}

	@Override
	public final ListTableModel createTableModel() {
		model = new ListTableModel(columnNames, new Class[] { String.class,
				String.class, Integer.class, Integer.class, Boolean.class },
				new DiskTableModel(this));
		// The renderer is only created here, so the loop in doStuff depends on super.init() having
		// called this method already.
		renderer = new DiskCellRenderer(model);
		return model;
	}

	@Override
	public void doStuff() {
		super.init();
		
		Enumeration<?> cols = table.getColumnModel().getColumns();
		while (cols.hasMoreElements()) {
			TableColumn col = (TableColumn)cols.nextElement();
			// Every column except Monitor gets the custom renderer; Monitor keeps the table's
			// default renderer for its Boolean cells.
			if (!col.getHeaderValue().equals(columnNames[4])) {	
				col.setCellRenderer(renderer);
			}
		}

	}

	@Override
	public final Vector getRows() {
		return AppUtils2.getDiskInfos();
	}

	// setEnabled nu poate dezactiva celulele table-ului
	// dezactivez coloanele
	@SuppressWarnings("unchecked")
	@Override
	public final void setPanelsEnabled(boolean enabled) {
		// Cells are not disabled here; the flag is read through isEditMode(DiskPanel) by the
		// classes that take this panel.
		isEditMode  = enabled;
		timePanel.setEditable(enabled);
	}

	@Override
	public final void saveSettings() {
		Vector<DiskRecord> modelData = model.data;
		Hashtable<String,DiskRecord> hashData = new Hashtable<String, DiskRecord>();		
		for (DiskRecord item : modelData) {
			// Records are keyed by label, so if two rows share a label, only the later one is
			// saved.
			hashData.put(item.label, item);
		}
		
		AppUtils2.saveDiskConfig(hashData, timePanel);	
	}

	public static boolean isEditMode(DiskPanel listPanel) {
		return listPanel.isEditMode;
	}

	public static ListTableModel getTableModel(
			DiskPanel diskPanel) {
		return diskPanel.tableModel;
	}
}
