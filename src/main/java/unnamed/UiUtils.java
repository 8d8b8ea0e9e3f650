package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * The main window of the program and the Swing helpers shared by the screens: table row heights
 * and column widths, scroll bars, file output of messages, full screen and window mode.
 */
public class UiUtils {

	/** The main window; built by AppBootstrap. */
	public static JFrame mainFrame;
	/** Program version shown in the title and the version page. */
	public static String title = "";
	/** Parent frame of the product sync dialogs of the NIR screen (centered on screen when null). */
	public static JFrame zoomFactor;

	// ---------------------------------------------------------------- tables

	public static void setTableRowHeight(JTable table, int height) {
		if (height > 0) {
			table.setRowHeight(height);
		}
	}

	/**
	 * Sets the column widths in proportion to the column weights: a ColumnTypeProvider, an int[]
	 * of weights, or a table model that is a ColumnTypeProvider. Anything else leaves the widths.
	 */
	public static void fitColumnWidths(JTable table, Object weights) {
		TableColumnModel columns = table.getColumnModel();
		for (int i = 0; i < columns.getColumnCount(); i++) {
			int weight = weightOf(weights, i);
			if (weight > 0) {
				columns.getColumn(i).setPreferredWidth(weight * 100);
			}
		}
	}

	private static int weightOf(Object weights, int column) {
		if (weights instanceof ColumnTypeProvider) {
			return ((ColumnTypeProvider) weights).getColumnType(column);
		}
		if (weights instanceof int[]) {
			int[] w = (int[]) weights;
			return column < w.length ? w[column] : 1;
		}
		return 0;
	}

	/** Uses the renderer for every column of the table. */
	public static void setColumnRenderer(JTable table, TableCellRenderer renderer) {
		TableColumnModel columns = table.getColumnModel();
		for (int i = 0; i < columns.getColumnCount(); i++) {
			columns.getColumn(i).setCellRenderer(renderer);
		}
	}

	/**
	 * Applies "rowHeight;weight,weight,..." table settings: the row height, then the column
	 * weights. An empty text changes nothing.
	 */
	public static void applyTableSettings(JTable table, String settings) {
		if (!Validators.correctString(settings)) {
			return;
		}
		Vector<String> parts = StringUtils.split(settings, ';');
		if (Validators.correctInteger(parts.get(0))) {
			setTableRowHeight(table, Integer.parseInt(parts.get(0).trim()));
		}
		if (parts.size() > 1) {
			Vector<String> w = StringUtils.split(parts.get(1), ',');
			int[] weights = new int[w.size()];
			for (int i = 0; i < weights.length; i++) {
				weights[i] = Validators.correctInteger(w.get(i)) ? Integer.parseInt(w.get(i).trim()) : 1;
			}
			fitColumnWidths(table, weights);
		}
	}

	// ---------------------------------------------------------------- components

	/** Makes both scroll bars of the pane (or of the scroll pane around the component) thicker. */
	public static void setScrollBarThickness(JComponent component, int thickness) {
		JScrollPane pane = component instanceof JScrollPane ? (JScrollPane) component
				: (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, component);
		if (pane == null) {
			return;
		}
		pane.getVerticalScrollBar().setPreferredSize(new Dimension(thickness, 0));
		pane.getHorizontalScrollBar().setPreferredSize(new Dimension(0, thickness));
	}

	/** The text field inside an editable combo box. */
	public static boolean isComboBoxEditor(Component component) {
		return component != null && component.getParent() instanceof JComboBox;
	}

	/** Black or white, whichever reads better on the given background. */
	public static Color invertColor(Color color) {
		if (color == null) {
			return Color.BLACK;
		}
		double luminance = 0.299 * color.getRed() + 0.587 * color.getGreen() + 0.114 * color.getBlue();
		return luminance > 128 ? Color.BLACK : Color.WHITE;
	}

	/** The field holds a number; else the user is told and the field gets the focus. */
	public static boolean isValidDoubleField(JTextField field) {
		if (Validators.correctDouble(field.getText())) {
			return true;
		}
		showNimbusMessage(field, UiStrings.valoareIncorecta, UiStrings.nuPotContinua);
		field.requestFocus();
		return false;
	}

	/** A warning with an OK button (printed to the console in console mode). */
	public static void showNimbusMessage(Component parent, String message, String title) {
		if (StringUtils.consoleMode) {
			System.err.println(title + " : " + message);
			return;
		}
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.WARNING_MESSAGE);
	}

	/** Lets the user pick one of the options; null when cancelled. */
	private static Object choose(Component parent, String title, Vector options) {
		if (options.isEmpty()) {
			return null;
		}
		return JOptionPane.showInputDialog(parent, title, title, JOptionPane.QUESTION_MESSAGE, null, options.toArray(),
				options.get(0));
	}

	/** Adds a footer bar with the component at the bottom right of the window. */
	public static void addFooterBar(Container window, Component component) {
		Container content = window instanceof JFrame ? ((JFrame) window).getContentPane()
				: window instanceof JDialog ? ((JDialog) window).getContentPane() : window;
		JPanel footer = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		footer.add(component);
		content.add(footer, BorderLayout.SOUTH);
		content.validate();
	}

	/** The frame the component is shown in, or the main window. */
	public static Frame getWindowFrame(Component component) {
		Window w = component == null ? null : SwingUtilities.getWindowAncestor(component);
		while (w != null && !(w instanceof Frame)) {
			w = w.getOwner();
		}
		return w != null ? (Frame) w : mainFrame;
	}

	/**
	 * Where to show a popup next to the owner bounds: right below it when below is true, else
	 * above it, moved by offset pixels, with the popup's preferred size and kept on screen.
	 */
	public static Rectangle computePopupBounds(Window popup, Rectangle owner, boolean below, int offset) {
		Dimension size = popup.getPreferredSize();
		int x = owner.x + (owner.width - size.width) / 2;
		int y = below ? owner.y + owner.height - size.height + offset : owner.y - offset;
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		x = Math.max(screen.x, Math.min(x, screen.x + screen.width - size.width));
		y = Math.max(screen.y, Math.min(y, screen.y + screen.height - size.height));
		return new Rectangle(x, y, size.width, size.height);
	}

	/**
	 * A panel showing the card background image with the first text in the first box and the second
	 * text in the second box, in the given font size and color (a "#rrggbb" or "r,g,b" text).
	 */
	public static JPanel createLabelledIconPanel(String imageFile, String text1, int x1, int y1, int dx1, int dy1,
			String text2, int x2, int y2, int dx2, int dy2, int textSize, String color) throws MalformedURLException {
		final Image background = new ImageIcon(new File(imageFile).toURI().toURL()).getImage();
		JPanel panel = new JPanel(null) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				g.drawImage(background, 0, 0, getWidth(), getHeight(), this);
			}
		};
		Color textColor = parseColor(color);
		Font font = new Font(null, Font.BOLD, textSize > 0 ? textSize : 12);
		JLabel label1 = new JLabel(text1);
		label1.setBounds(x1, y1, dx1, dy1);
		label1.setFont(font);
		label1.setForeground(textColor);
		JLabel label2 = new JLabel(text2);
		label2.setBounds(x2, y2, dx2, dy2);
		label2.setFont(font);
		label2.setForeground(textColor);
		panel.add(label1);
		panel.add(label2);
		panel.setPreferredSize(new Dimension(background.getWidth(null), background.getHeight(null)));
		return panel;
	}

	private static Color parseColor(String color) {
		if (!Validators.correctString(color)) {
			return Color.BLACK;
		}
		try {
			if (color.trim().startsWith("#")) {
				return Color.decode(color.trim());
			}
			Vector<String> rgb = StringUtils.split(color, ',');
			if (rgb.size() == 3) {
				return new Color(Integer.parseInt(rgb.get(0).trim()), Integer.parseInt(rgb.get(1).trim()),
						Integer.parseInt(rgb.get(2).trim()));
			}
		} catch (NumberFormatException e) {
			Logger.logException(UiUtils.class.getName(), e);
		}
		return Color.BLACK;
	}

	// ---------------------------------------------------------------- choices

	/**
	 * Lets the user pick one of the comma separated times ("12:00,12:30") and returns today at
	 * that time, or null when nothing was picked.
	 */
	public static Date selectDate(String times, String title) {
		Vector<String> options = StringUtils.splitSorted(times, ',');
		Object chosen = choose(mainFrame, title, options);
		if (chosen == null) {
			return null;
		}
		Vector<String> hm = StringUtils.split(chosen.toString().trim(), ':');
		if (hm.size() < 2 || !Validators.correctInteger(hm.get(0)) || !Validators.correctInteger(hm.get(1))) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm.get(0).trim()));
		c.set(Calendar.MINUTE, Integer.parseInt(hm.get(1).trim()));
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** Shows the message and lets the user pick one of the items; null when cancelled. */
	public static Object showSearchableChoice(Collection items, String message, Component parent, String title) {
		Vector options = new Vector(items);
		if (options.isEmpty()) {
			showNimbusMessage(parent, message, title);
			return null;
		}
		return choose(parent, message, options);
	}

	// ---------------------------------------------------------------- main window

	private static GraphicsDevice screen() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
	}

	/** Shows the main window over the whole screen. */
	public static void showFullScreen() {
		if (mainFrame == null) {
			return;
		}
		mainFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
		mainFrame.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
		mainFrame.setVisible(true);
	}

	/** Shows the main window as a normal window: its own size, or the whole screen when it has none. */
	public static void showWindowed() {
		if (mainFrame == null) {
			return;
		}
		mainFrame.setExtendedState(Frame.NORMAL);
		if (mainFrame.getWidth() <= 0 || mainFrame.getHeight() <= 0) {
			mainFrame.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
		} else {
			mainFrame.setLocationRelativeTo(null);
		}
		mainFrame.setVisible(true);
	}

	public static void showFrame(boolean visible) {
		if (mainFrame != null) {
			mainFrame.setVisible(visible);
		}
	}

	// ---------------------------------------------------------------- files and browser

	/** Writes the lines to the file, or the given text when there are none. */
	public static void writeLinesToFile(Collection lines, String fileName, String whenEmpty) {
		File file = new File(fileName);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
			if (lines == null || lines.isEmpty()) {
				out.println(whenEmpty);
			} else {
				for (Object line : lines) {
					out.println(line);
				}
			}
		} catch (IOException e) {
			Logger.logException(UiUtils.class.getName(), e);
		}
	}

	public static void openInBrowser(String url) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
			} else {
				Logger.logWarning(UiUtils.class.getName(), "Cannot open browser for " + url);
			}
		} catch (Exception e) {
			Logger.logException(UiUtils.class.getName(), e);
		}
	}

	/**
	 * A licence request: the licence data to send and the id of this request (new for every
	 * request), as { license, UUID }.
	 */
	public static Object[] requestLicense(Object license) {
		return new Object[] { license, UUID.randomUUID() };
	}
}
