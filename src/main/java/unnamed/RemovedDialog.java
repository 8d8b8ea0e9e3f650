/*
 * Default RemovedPrompt: marks the shared EcrSession inactive and, when removed is true, shows a
 * one-button dialog. askRetry and askIgnore differ only in the message, and both always return 0,
 * which EcrDriver treats as retry.
 */
package unnamed;

import ro.prinezo.utils.noarch.Logger;

public class RemovedDialog implements RemovedPrompt
{

	public final int askRetry(boolean removed)
	{
		return showMessage("<html><font color=red size=5>Casa nu a fost detectata!</font>"+
						"<br>Verificati:<font color=blue>"+
						"<br> 1)Casa este conectata cu calculator"+
						"<br> 2)Casa este in modul Online(OFF 1 1 Total)"+
						"<br> 3)Scoateti Z(golire)</font></html>",removed);
	}
	public final int askIgnore(boolean removed)
	{
		return showMessage("<html><font color=red size=5>Casa este deconectata!</font>"+
						"<br>Verificati:<font color=blue>"+
						"<br> 1)Casa este conectata cu calculator"+
						"<br> 2)Casa este in modul Online(OFF 1 1 Total)"+
						"<br> 3)Scoateti Z(golire)</font></html>",removed);
	}

	private int showMessage(String message,boolean removed)
	{
		try
		{
		EcrSession.getInstance().active = false;
		}catch(java.lang.NullPointerException npe)
		{
			Logger.logException(this,npe);
		}
		String[] down = new String[1];
		down[0] = "Mai incearca";

		// The dialog's result is not used; the method returns 0 either way.
		if(removed ) OptionDialog2.showChoice(UiUtils.mainFrame,message,"Atentie",down);
		return 0;
	}

}
