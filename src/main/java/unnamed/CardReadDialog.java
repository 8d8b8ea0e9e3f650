/*
 * Modal dialog that asks for a card and collects its code in codAutentificare. A red label shows
 * the prompt, and CardKeyListener on the content pane receives typed keys together with stop
 * delimiters read from configuration. When the pattern passes Validators.correctString, the
 * pattern is also compiled and a CodeDetectorTask is submitted to a pool shared by all instances.
 * The dialog is then packed and centred over its parent frame.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JLabel;

import ro.prinezo.utils.noarch.Validators;

public final class CardReadDialog extends JDialog
{
	public CardReadDialog(final Frame m, final int codLength, final int timeout, final String pattern, final int patternGroupIndex)
	{
		// The argument order puts the plain prompt in the title slot and the HTML markup in the
		// text slot, so the markup becomes the red label and the prompt becomes the window title.
		this(m, codLength, defaultPrompt, titleHtml, timeout, pattern, patternGroupIndex);
	}

	public CardReadDialog(final Frame m, final int codLength, final String title, final String text, final int timeout, final String pattern, final int patternGroupIndex)
	{
		// Modal: a caller's setVisible(true) blocks until the dialog is disposed.
		super(m, title, true);
		readTimeoutMillis = timeout;
		this.pattern = pattern;
		this.patternGroupIndex = patternGroupIndex;
		this.text = text;
		this.codLength = codLength;
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1;
		gbc.insets = new Insets(20, 20, 20, 20);
		gbc.gridy = 0;
		gbc.gridx = 0;
		final JLabel prompt = new JLabel(this.text);
		prompt.setForeground(Color.RED);
		prompt.setFont(new Font(null, Font.BOLD, 16));
		getContentPane().add(prompt, gbc);
		// The content pane is made focusable and asked for focus so that typed keys reach
		// CardKeyListener, since the dialog has no text field.
		getContentPane().setFocusable(true);
		final Vector sep = StringUtils.split(ConfigManager.getInstance().getStringOrDefault("cardStopDelimiters", null), ',');
		// fold decides both the key listener's mode and whether a detector task is started below.
		final boolean fold = Validators.correctString(this.pattern);
		getContentPane().addKeyListener(new CardKeyListener(this, fold, sep));
		getContentPane().requestFocus();
		if (fold)
		{
			// Pattern.compile throws PatternSyntaxException from the constructor when the pattern
			// string is not a valid regex.
			Pattern p = Pattern.compile(pattern);
			// The pool is created on first use and then reused by every later dialog; a cached
			// pool reuses idle threads.
			if (executor == null)
				executor = Executors.newCachedThreadPool();
			executor.submit(new CodeDetectorTask(this, p));
		}
		this.pack();
		final int w = this.getWidth();
		final int h = this.getHeight();
		int x = 0;
		int y = 0;
		if (m != null)
		{
			final int parentW = m.getWidth();
			final int parentH = m.getHeight();
			// Centres on the parent. Example: parent at (100, 50) sized 800x600 and dialog 300x200
			// give x = 100 + 250 = 350 and y = 50 + 200 = 250.
			x = m.getX() + (parentW - w) / 2;
			y = m.getY() + (parentH - h) / 2;
		}
		// A dialog larger than its parent, or a parent near the screen edge, gives negative
		// coordinates; these are clamped to 0 so the dialog stays on screen.
		if (x < 0)
			x = 0;
		if (y < 0)
			y = 0;
		this.setBounds(x, y, w, h);
	}

	private String text;
	int codLength;

	int readTimeoutMillis;
	int patternGroupIndex;
	String pattern;
	private static String defaultPrompt = "Introduceti cardul";
	private static String titleHtml = "<html><center><font color=\"red\" size=\"+6\"><strong>Citire card</strong></font><br>&nbsp;</center></html>";
	private static ExecutorService executor;
	/**
	 * Starts empty; CardCodeApplier overwrites it with the matched code.
	 */
	public String codAutentificare = "";
	Object newWaysLock = new Object();
}
