package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.modules.asterisksimpleeventreader.Module;
import ro.prinezo.utils.noarch.Logger;

/**
 * Prints the trimmed second colon-separated element of an off-hook line to standard output. Unlike
 * ConnectedLineHandler, it does not notify RestLogic.
 */
public final class OffHookHandler implements LineHandler {
    
    public OffHookHandler() {
	super();
    }
    
    /* (non-Javadoc)
     * @see LineHandler#handleLine(java.lang.String)
     */
    @Override
    public final void handleLine(String line) {
	Logger.logDebug(Module.class.getName(),
		"OFFHOOK : Must get the extension from line : " + line);

	Vector arr = StringUtils.split(line, ':');
	String dataExtTemp = (String) arr.get(1);
	String dataExt = dataExtTemp.trim();
	System.out.println("Extension : " + dataExt);
    }
}
