/*
 * Closes a given dialog when activated, by disposing it and releasing its native window resources.
 */
package unnamed;

import javax.swing.JDialog;

public final class DialogDismisser implements Activatable {

   	private JDialog dialog;

	public DialogDismisser(JDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void activate() {
		dialog.dispose();		
	}
}
