/*
 * Holds the invoice-printing settings as one lazily created instance, built from the ConfigManager
 * passed on the first call; later calls ignore their argument. Loading runs the base settings
 * first, then reads conf/factura.properties under the current directory into a local Properties
 * object. A missing or unreadable file is logged, and no exception is thrown.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;

/**
 * Proprietatile aplicatiei pentru printarea facturilor. 
 */
public final class FacturaConfig extends AppSettings
{
	/** Instanta unica. */
	private static FacturaConfig instance;
	
	/**
	 * Synchronized so that concurrent first callers still create exactly one instance.
	 */
	public static synchronized FacturaConfig getInstance(ConfigManager config)
	{
		if(instance == null)
		{
			instance = new FacturaConfig(config);
		}
		return instance;	
	}
	
	private FacturaConfig(ConfigManager config)
	{
		super(config);
		load();
	}
	
	/**
	 * Incarca fisierul conf/factura.properties din directorul curent.
	 */
	@Override
	public final void load()
	{
		super.load();
		
		Properties p = new Properties();
		
		try
		{
			String fileName = FileUtils.getCurrentDirAsFile().getAbsolutePath() + 
							  File.separator + 
							  "conf" +
							  File.separator +
							  "factura.properties";
			
			p.load(new FileInputStream(fileName));
		}
		catch(FileNotFoundException fnfe)
		{
			Logger.logException(this, fnfe);		
		}
		catch (IOException e)
		{
			Logger.logException(this, e);
		}
	}
	
}
