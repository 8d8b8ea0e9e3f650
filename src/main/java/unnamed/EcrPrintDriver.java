/*
 * Feeds queued PrintJob items to the device. Once connected, onConnected repeatedly takes the
 * first job from a SpoolQueue, prints it through the subclass's printJob and removes it, until the
 * driver stops or a ForcedTerminationException ends the loop. Any other exception is printed and
 * the job is removed so the loop moves on.
 */
package unnamed;

import ro.prinezo.utils.noarch.Logger;

public abstract class EcrPrintDriver extends EcrDriver
{
	protected final void clearPending()
	{
		list.save();
	}

	public EcrPrintDriver(String driverName)
	{
		// The detected-port preference and the queue get separate names derived from driverName.
		super(driverName+"_last_detected_");

		this.list = new SpoolQueue(driverName+"_persistent_list_");

	}
	public final void enqueue(PrintJob item)
	{
		list.add(item);
	}

	protected final void requeue(PrintJob item)
	{
		list.remove(item);
	}
	public final void logMessage(String message)
	{
		if(log != null)
		{
			log.logWithTimestamp(message);
		}
	}

	protected abstract void printJob(PrintJob job)throws ForcedTerminationException;


	protected  final void onConnected()
	{
		Logger.logVerbose(this, "ECR: STARTING TO SELL");
		while(isRunning())
		 {
			PrintJob item = null;
			try
			{
				item = list.awaitFirst();
				// Rechecked after awaitFirst because stop may have been called while waiting.
				if(isRunning())
				{
					printJob(item);
					list.remove(item);
				}
				else
				{
					break;
				}
			}catch(ForcedTerminationException fte)
			 {
				Logger.logVerbose(this, ">>>>>>>>>>>>>>>>>>>>>>>>> ECR CLOSED <<<<<<<<<<<<<<<<<<<<<<<<<");
				break;
			 }catch(Exception e)
			 {
				 e.printStackTrace();
				 list.remove(item);

			 }



		 }
                // Also closes the session, whatever ended the loop.
                stop(); 
	}


	public final void enqueueDocument(IntFilter filter)
	{
		list.removeMatching(filter);
	}

	public String getThreadName()
	{
	    return "Ecr Printing Thread";
	}
	
	protected ConsoleLogger2 log = new ConsoleLogger2();
	
	private SpoolQueue list;
}
