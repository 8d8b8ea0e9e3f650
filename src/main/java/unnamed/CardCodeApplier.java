/*
 * On the Swing event thread, stores the detected code in the dialog's codAutentificare and then
 * disposes that dialog.
 */
package unnamed;

final class CardCodeApplier implements Runnable
{
	public final void run()
	{
		task.reader.codAutentificare = code;
		task.reader.dispose();
	}

	CardCodeApplier(CardPatternMatcher task, String code)
	{
		this.task = task;
		this.code = code;
	}

	private String code;
	private CardPatternMatcher task;
}
