package unnamed;

import java.io.IOException;
import java.sql.SQLException;
import java.util.TimerTask;

/**
 * Clasa care exporta documentele la intervale regulate de timp
 ************************************************************/
public final class ExportTask extends TimerTask {
	
	/**
	 * The service whose connection is committed or rolled back and always released after each run.
	 */
	private InvoiceService service;
	
	public ExportTask(InvoiceService service) {
		this.service = service;
	}
	
	/**
	 * Runs on the timer thread. Any SQL or IO failure rolls back the connection, and the finally
	 * block releases it on every path.
	 */
	public final void run() {
		try {
			// Refreshes the e-invoice status of the references still waiting (no lower date bound),
			// then commits the new statuses.
			this.service.updateBulkEfacturaStatus(null);
			this.service.connectionManager.commit();
		} catch(SQLException e) {
			e.printStackTrace();
			try {
				this.service.connectionManager.rollback();
			} catch(SQLException e2) {
				e2.printStackTrace();
			}
		} catch(IOException e) {
			e.printStackTrace();
			try {
				this.service.connectionManager.rollback();
			} catch(SQLException e2) {
				e2.printStackTrace();
			}
		} finally {
			// Runs after success and after a rollback alike, so the connection is never left held
			// between runs.
			this.service.connectionManager.release();
		}
	}
	
}
