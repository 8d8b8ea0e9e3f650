package unnamed;

import ro.ixsanix.restaurant.modules.asterisksimpleeventreader.Module;
import ro.prinezo.utils.noarch.Logger;

/**
 * Logger, in caz ca vreti sa vedeti si voi linille.
 *
 */
public final class LineLogger implements LineHandler {
    private boolean debug;
    
    public LineLogger(boolean debug) {
	this.debug = debug;
    }
    
    /* (non-Javadoc)
     * @see LineHandler#handleLine(java.lang.String)
     */
    @Override
    public final void handleLine(String line) {
	// Lines are logged only in debug mode, under the module's class name.
	if (debug)
	    Logger.logDebug(Module.class.getName() ,
		    "Line : " + line);
    }
}
