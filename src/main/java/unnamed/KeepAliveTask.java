/*
 * Sleeps in ten-second steps forever; an interrupt is logged and the loop resumes, so run never
 * returns.
 */
package unnamed;

final class KeepAliveTask implements java.lang.Runnable {
	@Override
	public final void run() {
		for(;;) {
			try {
				while(true) java.lang.Thread.sleep(10000L);
			} catch (java.lang.InterruptedException e) {
				ro.prinezo.utils.noarch.Logger.logException(this, e);
			}
		}
	}
	
}
