/*
 * Reads a text file line by line and hands each line that Validators.correctString accepts to a
 * LineHandler. An IOException is logged and stops the reading, while an SQLException from the
 * handler propagates to the caller. The constructor takes the first VAT rate returned by
 * TvaService.
 */
package unnamed;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class LineFileReader  
{
	public TvaRate settings;
	
	public LineFileReader()
	{
		// get(0) throws when TvaService returns no rates.
		settings= TvaService.getInstance().getAll().get(0);
	}
	
	
	public final void readLines(String f,LineHandler handler) throws java.sql.SQLException
	{
		try
		{
			LineNumberReader br=new LineNumberReader(new FileReader(f));
			
			String s=br.readLine();
			while(s!=null)
			{
				if(Validators.correctString(s))
				{
					handler.handleLine(s);
				}
				s=br.readLine();
			}	
		}
		catch(IOException ex)
		{
			// Lines handled before the failure stay handled.
			Logger.logException(this,ex);
		}
	}
	
}
