package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.asterisksimpleeventreader.Module;
import ro.prinezo.utils.noarch.Logger;

/**
 * Splits a connected-line event line on colons and reports the trimmed second element as a
 * connected call; for example "Line: 123" reports "123".
 */
public final class ConnectedLineHandler implements LineHandler {
    
    /* (non-Javadoc)
     * @see LineHandler#handleLine(java.lang.String)
     */
    @Override
    public final void handleLine(String line) {
	Logger.logDebug(Module.class.getName(),
		"Must get the external caller id from line : " + line);
	Vector arr = StringUtils.split(line, ':');
	// Only the element at index 1 is read, so the split must yield at least two elements or this
	// call throws.
	String dataExtTemp = (String) arr.get(1);
	String dataExt = dataExtTemp.trim();
	System.out.println("Connected line : " + dataExt);
	RestLogic.copyCount().connected(dataExt);
    }
}
