/*
 * Background thread that, every ten seconds, logs in on the module's manager connection, sends a
 * status request and logs off again. Any failure is logged and the loop goes on, so run never
 * returns.
 */
package unnamed;

import java.io.IOException;

import org.asteriskjava.manager.AuthenticationFailedException;
import org.asteriskjava.manager.TimeoutException;
import org.asteriskjava.manager.action.StatusAction;

import ro.ixsanix.restaurant.modules.asterisk.Module;
import ro.prinezo.utils.noarch.Logger;

public final class AsteriskKeepAlive extends Thread 
{
	private Module module;
	
	public AsteriskKeepAlive(Module _module)
	{
		super();
		module = _module;
	}
	
	@Override
	public final void run()
	{
		while (true)
		{
		    try
		    {
			    Module.getConnection(module).setDefaultResponseTimeout(10000);
		    	Module.getConnection(module).login();
		    	Module.getConnection(module).sendAction(new StatusAction());
		    }
		    catch (IOException e)
		    {
		    	Logger.logException(this, e);
		    }
		    catch (AuthenticationFailedException e)
		    {
		    	Logger.logException(this, e);
			}
		    catch (TimeoutException e)
		    {
		    	Logger.logException(this, e);
		    }
		    catch (Throwable tr)
		    {
		    	Logger.logError(this, tr);
		    }
		    finally
		    {
		    	// Runs after success and after every caught failure, so each pass ends logged off
		    	// before the next login.
		    	Module.getConnection(module).logoff();
		    }
		    try
		    {
		    	Thread.sleep(10000);
		    }
		    catch (InterruptedException e)
		    {
		    }
		}
	}
}
