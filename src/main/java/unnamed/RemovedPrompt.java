package unnamed;

/**
 * Asks the user what to do when the device is missing or disconnected.
 */
public interface RemovedPrompt 
{

	/**
	* @return the user's choice (0 = retry)
	*/
   public int askRetry(boolean removed);
   public int askIgnore(boolean removed);


}
