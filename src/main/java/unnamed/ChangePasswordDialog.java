/*
 * Builds a modal dialog in which two password fields are filled in through an on-screen keyboard,
 * and returns the entries to the caller through its fields. Focus listeners point the shared
 * keyboard at whichever field gains focus. Enter in the first field moves to the second, and Enter
 * in the second clicks OK. The constructor ends with setVisible(true) on a modal dialog, so it
 * returns only after the dialog closes, and callers read password, password2 and cancel right
 * after construction.
 */
package unnamed;

import de.t68.utils.keyboard.LanguageMap;
import de.t68.utils.keyboard.VKeyboard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public final class ChangePasswordDialog extends JDialog {
	/**
	 * Placeholders that OK overwrites with the typed text.
	 */
	String password = "********";
    String password2 = "********";
    JPasswordField pass, passDinNou;
    private JButton reset;
	JButton ok;
    boolean cancel;
    private static String title = "Schimba Parola Acces Online";
    
	public ChangePasswordDialog(Frame parent) {
		super(parent, title, true);
		// Assumes cancellation until the OK listener clears this flag, so closing through Cancel
		// keeps it true.
		cancel = true;
		
		getContentPane().setLayout(new MigLayout(
                "",
                "[] [grow] []",
                ""
        		));
		
		
		pass = new JPasswordField(20);
		passDinNou = new JPasswordField(20);
		LanguageMap _map = LanguageMap.getInstance();
        final VKeyboard _vkb = new VKeyboard(
        		_map.getKeyboardLayoutForLocale("en", "US"),
        		14
        );
		pass.addFocusListener(new PasswordFocusListener(this, _vkb));
		passDinNou.addFocusListener(new NewPasswordFocusListener(this, _vkb));
		
		
		ok = new JButton("OK");
        ok.addActionListener(new ConfirmActionListener(this));
        // The buttons are not focusable, so tapping them does not take focus away from the field
        // the keyboard types into.
        ok.setFocusable(false);
        ok.setForeground(Color.RED);
        reset = new JButton("Cancel");
        reset.addActionListener(new CancelActionListener2(this));
        reset.setFocusable(false);
        reset.setForeground(Color.RED);

        pass.addKeyListener(new EnterToConfirmFocusKeyListener(this));
        
        passDinNou.addKeyListener(new EnterToClickOkKeyListener(this));
		
        getContentPane().add(new JLabel("Parola"));
        getContentPane().add(pass, "grow x");
        getContentPane().add(reset, "growx, wrap");
        getContentPane().add(new JLabel("Parola din nou"));
        getContentPane().add(passDinNou, "grow x");
        getContentPane().add(ok, "growx, wrap");
        
        
        _vkb.setMinimumSize(new Dimension(1140, 550));
        getContentPane().add(_vkb, "span 3, wrap");
        
        getContentPane().setFocusable(true);
        this.getContentPane().requestFocus();
        this.getContentPane().requestFocusInWindow();

        // Deferred so the first field takes focus once the dialog is shown, overriding the content
        // pane request above.
        SwingUtilities.invokeLater(new FocusPasswordTask(this));
        pack();
        
        int windowWidth = getWidth();
        int windowHeight = getHeight();

        int x = 0;
        int y = 0;
        
        // Compute window locaiton to the center of parent frame
        if ( parent != null )
        {
           int parentWidth = parent.getWidth();
           int parentHeight = parent.getHeight();
           // Centres the dialog on the parent. For example, a 1280x1024 parent at (0,0) and a
           // 1160x700 dialog give x = 60 and y = 162.
           x = parent.getX() + (parentWidth - windowWidth) / 2;
           y = parent.getY() + (parentHeight - windowHeight) / 2;
        }
        
        // Adjust location
        if ( x < 0 ) x = 0;
        // A dialog larger than its parent would get a negative offset, so both coordinates are
        // clamped to 0. With no parent, the dialog sits at (0,0).
        if ( y < 0 ) y = 0;
        setBounds(x, y, windowWidth, windowHeight);
        // Blocks here until the dialog is disposed, because it is modal.
        setVisible(true);
	}
}
