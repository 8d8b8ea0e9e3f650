/*
 * Modal login dialog with user and password fields plus OK and Reset buttons, laid out in a
 * two-row grid and centred over its owner frame. When a non-empty pattern passes
 * Validators.correctString, the pattern is compiled and a CardPatternMatcher runs on a shared
 * background thread pool, while a key listener on the content pane receives the typed
 * authentication code. Because the dialog is modal and is shown from inside the constructor, the
 * constructor returns only after the dialog is hidden, so callers read its public fields
 * afterwards.
 */
package unnamed;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import ro.prinezo.utils.noarch.Validators;

/**
 * Fields are public or package-private; the dialog instance itself is handed to every listener and
 * to the matcher.
 */
public final class LoginDialog extends JDialog {

    public String userName = "";
    public String password = "********";
    JTextField user;
    JPasswordField pass;
    private JButton reset;
    JButton ok;
    public String codAutentificare = "";
    public static String title = "Autentificare";
    public boolean cancel = false;
    int readTimeoutMillis;
    int patternGroupIndex;
    String pattern;
    /**
     * Static, so all login dialogs share one cached thread pool, created the first time a pattern
     * is used.
     */
    private static ExecutorService executor;

    public LoginDialog(final Frame frame, String pattern,
                       int patternGroupIndex,
                       int readTimeoutMillis) {
        // The true flag makes the dialog modal, which is why setVisible at the end of the
        // constructor blocks.
        super(frame, title, true);
        this.pattern = pattern;
        this.patternGroupIndex = patternGroupIndex;
        this.readTimeoutMillis = readTimeoutMillis;

        user = new JTextField(userName, 10);
        pass = new JPasswordField(10);
        ok = new JButton("OK");

        ok.addActionListener(new LoginOkListener(this));
        reset = new JButton("Reset");
        reset.addActionListener(new LoginCancelListener(this));
        // Key listeners on both fields receive the dialog, so keyboard handling can act on the
        // dialog's state as well as the buttons.
        user.addKeyListener(new UserFieldKeyListener(this));
        pass.addKeyListener(new PassFieldKeyListener(this));
        getContentPane().setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.weightx = 0.5;
        c.insets = new Insets(10, 10, 10, 10);

        c.gridx = 0;
        c.gridy = 0;
        this.getContentPane().add(new JLabel(UiStrings.utilizator), c);
        c.gridx = 1;
        c.gridy = 0;
        this.getContentPane().add(this.user, c);
        c.gridx = 2;
        c.gridy = 0;
        this.getContentPane().add(this.ok, c);
        c.gridx = 0;
        c.gridy = 1;
        this.getContentPane().add(new JLabel(UiStrings.parola), c);
        c.gridx = 1;
        c.gridy = 1;
        this.getContentPane().add(this.pass, c);
        c.gridx = 2;
        c.gridy = 1;
        this.getContentPane().add(this.reset, c);
        // Making the content pane focusable and requesting focus lets the authentication-code key
        // listener receive keystrokes when neither text field has focus.
        this.getContentPane().setFocusable(true);
        // One flag drives both the key listener's mode and whether the background matcher starts,
        // so the two stay consistent.
        boolean usePattern = Validators.correctString(this.pattern);
        this.getContentPane().addKeyListener(new AuthCodeKeyListener(this, usePattern));
        this.getContentPane().requestFocus();
        if (usePattern) {
            Pattern p = Pattern.compile(this.pattern);
            // Created lazily, so no pool threads exist until a dialog with a pattern is opened.
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            // The matcher is submitted before the dialog is shown, so it is already running while
            // the modal dialog blocks the constructor.
            executor.submit(new CardPatternMatcher(this, p));
        }
        pack();
        // center over the owner frame, clamped to the top-left of the screen
        int width = getWidth();
        int height = getHeight();
        int x = 0;
        int y = 0;
        if (frame != null) {
            int w2 = frame.getWidth();
            int h2 = frame.getHeight();
            // Centres on the owner, for example frame x 100, width 800 and dialog width 300 give x
            // = 100 + (800 - 300) / 2 = 350; without an owner the dialog stays at 0,0.
            x = frame.getX() + (w2 - width) / 2;
            y = frame.getY() + (h2 - height) / 2;
        }
        // A dialog larger than its owner would get a negative offset, so both coordinates are
        // clamped to the screen's top-left edge.
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        setBounds(x, y, width, height);
        // Blocks here until the modal dialog is hidden or disposed.
        setVisible(true);
    }
}
