package unnamed;

import java.awt.Component;

/**
 * The program-wide calls the screens make without a panel of their own at hand: the standard
 * confirm, error and message dialogs, and ending the program.
 */
public final class Application {

	private Application() {
	}

	public static boolean confirm(Component parent, String question, String title) {
		return DialogUtils.confirm(parent, question, title);
	}

	public static void showError(Component parent, String message, String title) {
		DialogUtils.showError(parent, message, title);
	}

	public static void showNimbusMessage(Component parent, String message, String title) {
		DialogUtils.showNimbusMessage(parent, message, title);
	}

	/** Ends the program after a condition it cannot run with. */
	public static void exit() {
		StringUtils.exit();
	}
}
