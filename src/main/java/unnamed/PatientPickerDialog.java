/*
 * Modal dialog wrapping a PatientPickerPanel. The constructor shows it and returns only after a
 * panel button disposes it, so callers read the choice from panel afterwards.
 */
package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;

public final class PatientPickerDialog extends JDialog {
	public PatientPickerPanel panel;
	public PatientPickerDialog(JFrame parent) {
		super(parent, true);
		setTitle("Alegeti pacientul");
		this.panel = new PatientPickerPanel();
		this.panel.dialog = this;
		add(panel);
		pack();
		int width = getWidth();
		int height = getHeight();
		int x = 0;
		int y = 0;
		if (parent != null) {
			int parentWidth = parent.getWidth();
			int parentHeight = parent.getHeight();
			// Centers on the parent: parent x 100, width 800 and dialog width 300 give x = 350.
			x = parent.getX() + (parentWidth - width) / 2;
			y = parent.getY() + (parentHeight - height) / 2;
		}			
		// A dialog wider or taller than its parent gets a negative offset, which is clamped to 0.
		if (x < 0) x = 0;
		if (y < 0) y = 0;
		setBounds(x, y, width, height);
		setVisible(true);
	}
}
