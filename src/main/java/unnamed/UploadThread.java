package unnamed;

import java.io.IOException;
import java.util.Date;

import net.andreinc.aleph.AlephFormatter;

import ro.prinezo.utils.noarch.FileOrUrlExportConfig;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

/**
 * Runs forever, posting the head of the upload queue as JSON to the configured url. The url
 * pattern takes the date and statusprefix placeholders, like the local file path pattern.
 */
final class UploadThread extends Thread
{
	private FileExportManager owner;
	private String urlPattern;
	private FileOrUrlExportConfig config;

	UploadThread( FileExportManager owner, final String urlPattern, final FileOrUrlExportConfig config )
	{
		this.owner = owner;
		this.urlPattern = urlPattern;
		this.config = config;
	}

	/**
	 * The entry is removed only after the service accepts it; a refused or failed post stays at
	 * the head of the queue and is retried after a pause. Interrupts are swallowed.
	 */
	@Override
	public final void run()
	{
		for ( ;; )
		{
			long pause = 100;
			if ( owner.uploadQueue.size() > 0 )
			{
				QueueEntry entry = owner.uploadQueue.get( 0 );
				final String url = AlephFormatter.str( urlPattern ).arg( "date", Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format( new Date() ) ).arg( "statusprefix", entry.statusPrefix ).fmt();
				final StringBuffer answer = new StringBuffer();
				try
				{
					if ( HistoryRow.postJson( entry.payload, url, config.getDateFormat(), config.getRequestProperties(), answer, null ) )
					{
						owner.uploadQueue.remove( 0 );
					}
					else
					{
						Logger.logWarning( this, "Upload refused by " + url + " : " + answer );
						pause = 5000;
					}
				}
				catch ( IOException e )
				{
					Logger.logException( this, e );
					pause = 5000;
				}
			}

			try
			{
				Thread.sleep( pause );
			} catch ( InterruptedException ignore )
			{
			}
		}
	}
}
