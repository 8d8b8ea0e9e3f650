/*
 * Background task that sleeps for the dialog's read timeout and then applies the compiled pattern
 * to the text the dialog has gathered in codAutentificare. The chosen group is passed back to the
 * event thread through CardCodeApplier, which replaces codAutentificare with it and closes the
 * dialog.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import ro.prinezo.utils.noarch.Logger;

final class CardPatternMatcher implements Runnable
{
	public final void run()
	{
		try
		{
			// An interrupt is swallowed, so matching just happens before the full timeout has
			// passed.
			Thread.sleep(reader.readTimeoutMillis);
		}
		catch (InterruptedException e)
		{
		}
		// find() is checked; if the pattern did not match the text read, an empty code is applied.
		final Matcher m = pattern.matcher(reader.codAutentificare);
		final String ret = m.find() ? m.group(reader.patternGroupIndex) : "";
		Logger.logDebug(this, "Am detectat codul \"" + "***" + "\" pentru cardul \"" + "***" + "\" , pattern " + reader.pattern + " , groupIndex " + reader.patternGroupIndex + " si timeout " + reader.readTimeoutMillis);
		SwingUtilities.invokeLater(new CardCodeApplier(this, ret));
	}

	CardPatternMatcher(LoginDialog reader, Pattern pattern)
	{
		this.reader = reader;
		this.pattern = pattern;
	}

	private Pattern pattern;
	final LoginDialog reader;
}
