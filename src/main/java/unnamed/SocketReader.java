/*
 * Provides the line reader for the rule runner by opening a TCP connection to the configured host
 * and port. It stores the socket and its streams on the module, where handlers such as
 * LoginHandler write to the output.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

import ro.ixsanix.restaurant.modules.asterisksimpleeventreader.Module;
import ro.prinezo.utils.noarch.Logger;

/**
 * Classe care citeste pachetele furnizate de centrala.
 *
 */
public final class SocketReader extends LineRuleRunner {
    
    private String host;
    private int port;
    private Module module;

    /**
     * Constructor
     *
     * @param _module
     * @param rules
     * @param host
     * @param port
     */
    public SocketReader(Module _module, Vector rules, String host, int port) {
	super(rules);
	module = _module;
	this.host = host;
	this.port = port;
    }

    /**
     * Creeaza conexiunea cu managerul de apeluri
     *
     *
     */
    @Override
    public final LineNumberReader openReader() {
        try {
        	// A socket left by an earlier attempt is closed, followed by a 3 s pause, so repeated
        	// reconnects are spaced out; the first call skips both steps.
        	if (Module.getSocket(module) != null)
        	{
        		try
        		{
        			Module.getSocket(module).close();
        		}
        		catch (IOException ex)
        		{
        		}
        		/**
        		 * wait some time before retrying
        		 */
        		try
        		{
        			Thread.sleep(3000);
        		}
        		catch (InterruptedException ex)
        		{
        		}
        	}

        	Module.setSocket(module, new Socket());

        	InetSocketAddress isa = new InetSocketAddress(host, port);
        	Module.getSocket(module).connect(isa);
        	Module.setInput(module, Module.getSocket(module).getInputStream());
        	Module.setOutput(module, Module.getSocket(module).getOutputStream());

            // Decodes the input with the platform default charset.
            return new LineNumberReader(new InputStreamReader(
                    Module.getInput(module)));
        } catch (IOException e) {
            Logger.logException(this, e);
            if (Module.getSocket(module) != null)
            {
                try
                {
                    Module.getSocket(module).close();
                }
                catch (IOException e2)
                {
                }
            }
            // On any connect or stream error the socket is closed and null is returned. The socket
            // stays set on the module, so the next call waits again before retrying.
            return null;
        }
    }
    
}
