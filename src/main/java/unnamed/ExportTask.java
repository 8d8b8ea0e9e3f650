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
			// This step must come before syncDocuments, so the sync sees what it prepared.
			InvoiceService.access$1500(this.service, InvoiceService.access$1300());
			this.service.connectionManager.syncDocuments();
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
