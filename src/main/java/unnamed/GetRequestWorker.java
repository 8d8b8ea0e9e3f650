/*
 * Background thread that sends queued payloads upstream. Each pass takes the head of the owner's
 * uploadQueue and posts it as a url-encoded form through HistoryRow.postForm, with the
 * statusprefix argument filled into the URL. It then sleeps 100 ms, and the loop has no exit.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;

import net.andreinc.aleph.AlephFormatter;

import ro.prinezo.utils.noarch.FileOrUrlExportConfig;
import ro.prinezo.utils.noarch.Logger;

final class GetRequestWorker extends Thread
{
	private String urlPattern;
	private FileExportManager owner;
	private FileOrUrlExportConfig config;

	
	GetRequestWorker( FileExportManager owner, String urlPattern, final FileOrUrlExportConfig config )
	{
		this.owner = owner;
		this.urlPattern = urlPattern;
		this.config = config;
 	}

	@Override
	public final void run() 
	{
		for ( ;; )
		{
			if ( owner.uploadQueue.size() > 0 )
			{
				QueueEntry queue = owner.uploadQueue.get( 0 );
				Object data = queue.payload;
				{
					try
					{
						HistoryRow.postForm( data, AlephFormatter.str( urlPattern ).arg( "statusprefix" , queue.statusPrefix ).fmt(), config.getDateFormat(), config.getRequestProperties(), new StringBuffer() );
						// The entry is dropped whenever postForm returns, whatever status it
						// reports; only an exception keeps it at the head.
						owner.uploadQueue.remove( 0 );
					}
					catch ( MalformedURLException e )
					{
						// A malformed address is logged and retried after 10 s. Other I/O failures
						// wait 1 s without logging. Both keep the entry queued.
						Logger.logException( this, e );
						try
						{
							Thread.sleep( 10000 );
						} catch ( InterruptedException ignore )
						{
						}
					} 
					catch ( IOException e ) 
					{
						try 
						{
							Thread.sleep( 1000 );
						} catch ( InterruptedException ignore ) 
						{
						}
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
