package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.asterisksimpleeventreader.Module;
import ro.prinezo.utils.noarch.Logger;

/**
 * Se ocupa de linia care contine informatii pentru evenimentul de "hangup".
 * Informatia care este extrasa este extensia subscriberului care a inchis
 * apelul.
 * 
 */
public final class HangupHandler implements LineHandler {
	
    public HangupHandler() {
	super();
    }

    /* (non-Javadoc)
     * @see LineHandler#handleLine(java.lang.String)
     */
    @Override
    public final void handleLine(String line) {
	Logger.logDebug(Module.class.getName(),
		"HANGUP : Must get the extension from line : " + line);

	// The extension is the trimmed text after the first colon; a line without one throws.
	Vector arr = StringUtils.split(line, ':');
	String dataExtTemp = (String) arr.get(1);
	String dataExt = dataExtTemp.trim();
	System.out.println("Hangup extension : " + dataExt);
	// The extracted extension, not an external number, is reported as hung up.
	RestLogic.copyCount().hangup(dataExt);
    }
}
