/*
 * Runs on the event thread, copies the detected code into the reader's codAutentificare and then
 * disposes that reader dialog.
 */
package unnamed;

final class CodeSetterTask implements Runnable
{
	private String code;
	private CodeDetectorTask matcherTask;
	
	CodeSetterTask(final CodeDetectorTask matcherTask, final String code)
	{
		this.matcherTask = matcherTask;
		this.code = code;
	}

	public final void run()
	{
		matcherTask.reader.codAutentificare=this.code;
		matcherTask.reader.dispose ();
	} // public void run()
}
