package unnamed;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The dialog helpers under the name the order screens use: everything of DialogUtils, plus the
 * few forms those screens call with other arguments.
 */
public class Dialogs extends DialogUtils {

	/** A plain message with an OK button, shown the same way as the other nimbus messages. */
	public static void showMessage(final Component parent, final String message, final String title) {
		showNimbusMessage(parent, message, title);
	}

	public static void showInfo(final Component parent, final String message, final String title) {
		showNimbusMessage(parent, message, title);
	}

	public static void showNotice(final String message, final String title) {
		showNimbusMessage(UiUtils.mainFrame, message, title);
	}

	public static void showWarning(final Component parent, final String message, final String title) {
		if (!StringUtils.consoleMode) {
			JOptionPane.showMessageDialog(parent, message, title, JOptionPane.WARNING_MESSAGE);
		} else {
			System.err.println(message);
		}
	}

	/** Lets the user pick one element of the list; null when nothing (or "all") was picked. */
	public static Object chooseFromList(final Vector items, final int listMode, final boolean allowAll) {
		return pickFromVector(items, listMode, allowAll);
	}

	/** Shows the question with one button per option; the chosen option, or null. */
	public static Object chooseOption(final String title, final Vector options) {
		return pickOption(title, options);
	}

	/** Asks for a text (or a number); null when cancelled. Empty text is not accepted. */
	public static String inputText(final JFrame parent, final String question, final boolean number, final Double value) {
		return inputDialog(parent, question, number, value, false);
	}
}
