/*
 * Thread body for EcrDriver.start: connects on first start, records the result on EcrSession, then
 * runs onConnected only on success.
 */
package unnamed;

final class EcrDriverThread extends Thread
{
	private EcrDriver driver;
	
	EcrDriverThread(EcrDriver driver)
	{
		super();
		this.driver = driver;
	}
	public final void run()
	{
		boolean ok = driver.connect(true);
		EcrSession.getInstance().active = ok;
		if(ok) driver.onConnected();
	}
}
