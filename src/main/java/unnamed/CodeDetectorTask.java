package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import ro.prinezo.utils.noarch.Logger;

/** Asteapta citirea cardului si extrage codul cu pattern-ul dat. */
final class CodeDetectorTask implements Runnable
{
	final CardReadDialog reader;
	private  Pattern codePattern;

	CodeDetectorTask(final CardReadDialog reader,
	    final Pattern initializedPattern)
	{
		this.reader = reader;
		this.codePattern = initializedPattern;
	}
	
	public final void run()
	{
		// wait needs the monitor held. It returns on the listener's notify, on readTimeoutMillis,
		// or spuriously. Interruption is treated the same as completion.
		synchronized (this.reader.newWaysLock)
		{
			try
			{
				this.reader.newWaysLock.wait(this.reader.readTimeoutMillis);
			}
			catch (final InterruptedException ignored)
			{
				// nu conteaza
			}
		} // synchronized (this.reader.newWaysLock)

		// deja s-au introdus datele...
		// trebuie aplicat pattern-ul
		final Matcher matcher = this.codePattern.matcher(this.reader.codAutentificare);
		// find accepts a match anywhere in the collected text, not only the whole string.
		if (matcher.find())
		{
			final String code = matcher.group(this.reader.patternGroupIndex);
			Logger.logDebug(this,"Am detectat codul pentru cardul citit , "
			    +"pattern "+this.reader.pattern+" , groupIndex "+this.reader.patternGroupIndex+" si timeout "+this.reader.readTimeoutMillis);

			// The code is stored on the Swing event thread through CodeSetterTask, not on this
			// thread.
			SwingUtilities.invokeLater(new CodeSetterTask(this,code));
		} // if (matcher.find())
		else
		{
			// codul nu a fost gasit
			this.reader.codAutentificare = "";
			this.reader.dispose();
		}
	} // public final void run()
} // final class CodeDetectorTask implements Runnable
