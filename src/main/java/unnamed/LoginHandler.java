/*
 * Handles a line from the call manager by writing the manager login action, the username and the
 * secret to the module's output stream, one header per write.
 */
package unnamed;

import java.io.IOException;

import ro.ixsanix.restaurant.modules.asterisksimpleeventreader.Module;
import ro.prinezo.utils.noarch.Logger;

public final class LoginHandler implements LineHandler {

    private String username;
    private String secret;
    private Module module;
    
    public LoginHandler(Module _module, String username, String secret) {
	super();
	this.module = _module;
	this.username = username;
	this.secret = secret;
    }
    
    /* (non-Javadoc)
     * @see LineHandler#handleLine(java.lang.String)
     */
    @Override
    public final void handleLine(String line) throws IOException {
	Logger.logDebug(Module.class.getName(),
		"Must send login sequence : " + line);
	/**
	 * Start login sequence
	 */
	if (Module.getOutput(module) != null) {
	    Module.getOutput(module).write("Action: Login\n".getBytes());
	    Module.getOutput(module).flush();

	    try {
		// The 100 ms pause after each flush spaces the header lines apart; an interrupt only cuts
		// the wait short.
		Thread.sleep(100);
	    } catch (InterruptedException e) {
	    }

	    Module.getOutput(module).write(("Username: " + username + "\n")
		    .getBytes());
	    Module.getOutput(module).flush();

	    try {
		Thread.sleep(100);
	    } catch (InterruptedException e) {
	    }

	    Module.getOutput(module).write(("Secret: " + secret + "\n").getBytes());
	    Module.getOutput(module).flush();

	    try {
		Thread.sleep(100);
	    } catch (InterruptedException e) {
	    }

	    // The empty line ends the action block, and the last sleep gives the server time to answer
	    // before the handler returns.
	    Module.getOutput(module).write("\n".getBytes());
	    Module.getOutput(module).flush();
	    /**
	     * Wait for authentication response
	     */
	    try {
		Thread.sleep(100);
	    } catch (InterruptedException e) {
	    }
	} else {
	    Logger.logWarning(this, "TEST MODE ( outputstrem is null ) !");
	}
    }
}
