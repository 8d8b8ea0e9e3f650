package unnamed;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import ro.prinezo.utils.noarch.Logger;

/**
 * Runs a piece of database work on the calling thread's connection as one transaction: committed
 * when it ends normally, rolled back (and logged) when it throws; the connection is released in
 * every case.
 */
public final class TaskRunner {

	/** The work to run; it may throw. */
	public interface Task {
		public void run() throws Exception;
	}

	private TaskRunner() {
	}

	/** Runs the task as one transaction; false when it failed. */
	public static boolean run(Task task) {
		ConnectionPool pool = ConnectionPool.peekInstance();
		try {
			task.run();
			pool.commitConnection();
			return true;
		} catch (Exception e) {
			Logger.logException(TaskRunner.class.getName(), e);
			rollback(pool);
			return false;
		} finally {
			pool.releaseConnection();
		}
	}

	/** Runs a task that only reads: its transaction is rolled back afterwards. */
	public static boolean runRead(Task task) {
		ConnectionPool pool = ConnectionPool.peekInstance();
		try {
			task.run();
			return true;
		} catch (Exception e) {
			Logger.logException(TaskRunner.class.getName(), e);
			return false;
		} finally {
			rollback(pool);
			pool.releaseConnection();
		}
	}

	/**
	 * Runs a task the user started and returns its result, as one transaction; null when it
	 * failed.
	 */
	public static Object executeAsUser(Callable<Object> task) {
		ConnectionPool pool = ConnectionPool.peekInstance();
		try {
			Object result = task.call();
			pool.commitConnection();
			return result;
		} catch (Exception e) {
			Logger.logException(TaskRunner.class.getName(), e);
			rollback(pool);
			return null;
		} finally {
			pool.releaseConnection();
		}
	}

	private static void rollback(ConnectionPool pool) {
		try {
			pool.rollbackConnection();
		} catch (SQLException e) {
			Logger.logException(TaskRunner.class.getName(), e);
		}
	}
}
