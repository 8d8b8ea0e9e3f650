/*
 * Modal dialog that shows text in a scrolling, read-only, wrapping text area with an OK button
 * that closes it. It centres itself on the owner frame.
 */
package unnamed;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class TicketPrinter extends JDialog {

	private String text;

	public TicketPrinter(Frame frame, String text) {
		// Because the dialog is modal, setVisible at the end of this constructor blocks until the
		// dialog is closed.
		super(frame, UiStrings.detalii, true);
		this.text = text;
		this.getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(2, 2, 2, 2);
		c.gridx = 0;
		c.gridy = 0;
		JTextArea txa = new JTextArea(30, 50);
		txa.setText(this.text);
		txa.setLineWrap(true);
		txa.setEditable(false);
		JScrollPane scroll = new JScrollPane(txa);
		this.getContentPane().add(scroll, c);
		c.gridy++;
		// The button row has no vertical weight, so extra height goes to the text area.
		c.weighty = 0.0;
		JButton ok = new JButton("OK");
		ok.addActionListener(new DialogCloseListener2(this));
		this.getContentPane().add(ok, c);
		pack();
		int dialogWidth = getWidth();
		int dialogHeight = getHeight();
		int ownerX = 0;
		int ownerY = 0;
		// Centres on the frame. For example, a frame at x=100 that is 800 wide and a dialog 400
		// wide gives x=100+(800-400)/2=300. Without a frame, the dialog stays at 0,0.
		if (frame != null) {
			int ownerWidth = frame.getWidth();
			int ownerHeight = frame.getHeight();
			ownerX = frame.getX() + (ownerWidth - dialogWidth) / 2;
			ownerY = frame.getY() + (ownerHeight - dialogHeight) / 2;
		}
		// A dialog larger than its frame near the screen edge would get a negative position, so
		// the position is held at zero.
		if (ownerX < 0)
			ownerX = 0;
		if (ownerY < 0)
			ownerY = 0;
		setBounds(ownerX, ownerY, dialogWidth, dialogHeight);
		setVisible(true);
	}

}
