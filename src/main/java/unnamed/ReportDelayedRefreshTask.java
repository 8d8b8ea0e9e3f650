/*
 * Timer task that reloads the report reached through its ReportEditAction, running on the Timer's
 * own thread.
 */
package unnamed;

import java.util.Date;
import java.util.TimerTask;

final class ReportDelayedRefreshTask extends TimerTask {
	private ReportEditAction owner;
	ReportDelayedRefreshTask(ReportEditAction owner) {
		this.owner = owner;
	}
	@Override
	
	public final void run() {
		System.out.println("2: " + new Date());
		owner.owner.report.loadData();
	}

}
