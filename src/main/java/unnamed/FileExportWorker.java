/*
 * Background thread that writes queued payloads to files. Each pass takes the head of the owner's
 * localDiskQueue, turns its payload into JSON with Gson using the config's date format, and writes
 * it to a file. It then sleeps 100 ms. The loop has no exit and polls rather than waits.
 */
package unnamed;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import net.andreinc.aleph.AlephFormatter;

import ro.prinezo.utils.noarch.FileOrUrlExportConfig;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

final class FileExportWorker extends Thread 
{
	private FileExportManager owner;
	private String pathPattern;
	private FileOrUrlExportConfig config;
	
	FileExportWorker( FileExportManager owner, final FileOrUrlExportConfig config, final String pathPattern )
	{ 
		this.owner = owner;
		this.config = config;
		this.pathPattern = pathPattern;
	}

	@Override
	public final void run() 
	{
		for ( ;; )
		{
			if ( owner.localDiskQueue.size() > 0 )
			{
				QueueEntry entry = owner.localDiskQueue.get( 0 );
				Object data = entry.payload;
				final String stringData = new GsonBuilder().setDateFormat( config.getDateFormat() ).create().toJson( data );
				{
					try
					{
					    // The path comes from the pattern with its date argument set to the
					    // current time and its statusprefix argument set to this entry's own
					    // prefix.
					    final String filePath = AlephFormatter.str( pathPattern ).arg( "date", Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format( new Date() ) ).arg( "statusprefix" , entry.statusPrefix ).fmt();
						final File f = new File( filePath );
						final File parentFile = f.getParentFile();
						if ( parentFile != null && !parentFile.exists() )
						{
							parentFile.mkdirs();
						}
						FileUtils.writeTextToFile( filePath, stringData );
						// The entry is removed only after a successful write. On IOException it
						// stays at the head and is retried on the next pass, which holds back
						// every entry behind it.
						owner.localDiskQueue.remove( 0 );
					}
					catch ( IOException e )
					{
						Logger.logException( this, e );
					}
				}
			}
			
			try 
			{
				Thread.sleep( 100 );
			} catch ( InterruptedException ignore ) 
			{
			}
		}
	}

}
