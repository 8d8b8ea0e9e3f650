package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The main window helpers under the name the order screens use: everything of UiUtils (the same
 * main window and title), plus the order table helpers.
 */
public class MainWindow extends UiUtils {

	/** Parent frame of the order screen dialogs (centered on screen when null). */
	public static JFrame frame;
	/** The cash kiosk runs in a normal window instead of undecorated full screen. */
	public static boolean enabled = false;

	/** Sets the column widths from the column types (weights). */
	public static void setColumnTypes(JTable table, Object columnTypes) {
		fitColumnWidths(table, columnTypes);
	}

	public static void applyRowHeight(JTable table, int height) {
		setTableRowHeight(table, height);
	}

	/** How many pixels one step of the scroll bars moves. */
	public static void setScrollIncrement(JScrollPane pane, int increment) {
		pane.getVerticalScrollBar().setUnitIncrement(increment);
		pane.getHorizontalScrollBar().setUnitIncrement(increment);
	}

	/** A panel holding the component so that it takes the whole width (for scroll panes). */
	public static JPanel createWrappedPanel(Component component) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(component, BorderLayout.CENTER);
		return panel;
	}
}
