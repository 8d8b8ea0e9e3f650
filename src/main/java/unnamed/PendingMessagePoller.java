/*
 * Runs a never-ending background loop that checks the oldest queued id every 500 ms. It fetches
 * that id's status through HistoryRow.fetch and drops the id once the status contains pattern,
 * ignoring case.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;

public final class PendingMessagePoller extends Thread
{

	public String pattern;
	public Vector<String> pendingItems=new Vector<>();

	@Override
	public final void run()
	{


			while ( true )
			{

				if ( pendingItems.size() > 0 )
				{
					// Only the head is examined, so ids are confirmed strictly in queue order. A
					// status that never matches holds back every later id.
					final String pendingGuid = pendingItems.get( 0 );
					if ( pendingGuid != null )
					{
						try
						{
							final String status =HistoryRow.fetch( pendingGuid );
							if(status!=null)
							{
								final String lcStatus = status.toLowerCase();
								// A null pattern throws here; the catch below only logs it.
								if( lcStatus.contains( pattern.toLowerCase() ) )
								{
									pendingItems.remove( 0 );
								}
							}
						}
						catch ( Exception e )
						{
							Logger.logException( this, e );
						}
					}
				}

				try
				{
					// An interrupt is ignored, so it does not stop the loop.
					Thread.sleep( 500 );
				}
				catch ( InterruptedException e )
				{

				}
			}



	}
}
