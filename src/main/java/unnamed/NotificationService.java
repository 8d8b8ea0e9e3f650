/*
 * Reads and writes the notifications table through a lazily created singleton that takes its pool
 * from ConnectionPool.peekInstance when first built. Each method borrows a connection, runs one
 * statement, commits (writes roll back on SQLException instead) and releases the connection in
 * finally. Active means status '1' and user_saw false, and marking seen sets status '2' and
 * user_saw true for every row of a type. SQL errors are printed and swallowed, so callers get the
 * default result: null, an empty or partly filled list, or false.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public final class NotificationService
{
	private static NotificationService instance = null;

	private ConnectionPool database;

	private NotificationService()
	{
		database = ConnectionPool.peekInstance();
	}

	/**
	 * Synchronized, so concurrent first calls still build only one instance.
	 */
	public static synchronized NotificationService getInstance()
	{
		if(instance == null)
		{
			instance = new NotificationService();
		}

		return instance;
	}
	
	public final NotificationLevel2 getHighestActiveLevel()
	{
		NotificationLevel2 result = null;
		
		// min(imp_level) picks the most urgent active level; for example, active rows at levels 2
		// and 3 give 2, which is WARN. With no active rows the minimum is SQL NULL, getInt reads 0
		// and fromCode returns null.
		String minimQuery = "select min(imp_level) as imp_level from notifications where status = '1' and user_saw = false";
		
		try 
		{
			// try-with-resources closes the statement and result set before the finally block
			// commits and releases the connection.
			try (PreparedStatement statement = database.getConnection().connection.prepareCall(minimQuery);
					ResultSet resultSet = statement.executeQuery())
			{
				if(resultSet.next())
				{
					result = NotificationLevel2.fromCode(resultSet.getInt("imp_level"));
				}
			}
		}
		catch(SQLException exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			try 
			{
				// This read also commits, which ends the transaction before the connection goes
				// back to the pool.
				database.commitConnection();
			} 
			catch (SQLException e) 
			{
				e.printStackTrace();
			}
			database.releaseConnection();
		}
		
		return result;
	}
	
	public final ArrayList<Notification> getActiveNotifications()
	{
		ArrayList<Notification> list = new ArrayList<Notification>();

		// Grouping by every selected column collapses identical active rows into one entry, while
		// rows that differ in any column stay separate. The join on distinct types keeps each row
		// whose type is not null. Ordering by imp_level puts ALERT entries first.
		String retrieveDedupdedMinimumActiveLevel = "select a.imp_level, a.description, a.data_add, a.status, a.user_saw, a.handle_Type, a.user_can_dismiss, a.notification_Type, COUNT(a.notification_type) from notifications a " + 
		                                            "inner join (select distinct(notification_type) from notifications ) as distnotif " + 
			                                        "on a.notification_type = distnotif.notification_type " + 
		                                            "where a.status = ? and a.user_saw = false group by a.imp_level, a.description, a.data_add, a.status, a.user_saw, a.handle_Type, a.user_can_dismiss, a.notification_Type " + 
		                                            "order by imp_level";

		try 
		{
			PreparedStatement minimStmnt = database.getConnection().connection.prepareCall(retrieveDedupdedMinimumActiveLevel);	
			
			// The only bound parameter is the status, fixed at '1' for active rows.
			minimStmnt.setString(1, "1");
			
			ResultSet resultSet = minimStmnt.executeQuery();
						
			while(resultSet.next())
			{
				NotificationLevel2 level = NotificationLevel2.fromCode(resultSet.getInt("imp_level"));
				NotificationFactory.getInstance();
				String description = resultSet.getString("description");
				Boolean userSaw = resultSet.getBoolean("user_saw");
				String handleType = resultSet.getString("handle_type");
				Boolean userCanDismiss = resultSet.getBoolean("user_can_dismiss");
				String notificationType = resultSet.getString("notification_type");
				
				// Each row becomes one Notification built by the factory from its level and
				// fields, and the list keeps the query's level order.
				Notification notificationItem = NotificationFactory.createNotification(level, description, handleType, userCanDismiss, notificationType);
				list.add(notificationItem);
			}

			resultSet.close();
		}
		catch(SQLException exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			try 
			{
				database.commitConnection();
			} 
			catch (SQLException e) 
			{
				e.printStackTrace();
			}
			database.releaseConnection();
		}
		
		return list;
	}
	
	public final Boolean hasActiveNotification(String notificationType)
	{
		Boolean result = false;
		
		// Counts the active rows of the given type; any count above zero gives true, and an SQL
		// error leaves the result false.
		String sqlQuery = "select count(*) as numactive FROM notifications where notification_type = ? and status = ? and user_saw = false";
		
		try 
		{
			PreparedStatement statement = database.getConnection().connection.prepareCall(sqlQuery);
			statement.setString(1, notificationType);
			statement.setString(2, "1");
			ResultSet resultSet = statement.executeQuery();
			
			if(resultSet.next())
			{
				result = resultSet.getInt("numactive") > 0 ? true : false;
			}

			
			resultSet.close();
		}
		catch(SQLException exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			try 
			{
				database.commitConnection();
			} 
			catch (SQLException e) 
			{
				e.printStackTrace();
			}
			database.releaseConnection();
		}
		
		return result;
	}

	public final void markNotificationSeen(String notificationType)
	{
		// Every row of the type is updated whatever its status, so all duplicates leave the active
		// queries together.
		String updateRecord = "update notifications set user_saw = true, status = '2' where notification_type = ? ";

		try
		{
			PreparedStatement updateStmnt = database.getConnection().connection.prepareCall(updateRecord);
			updateStmnt.setString(1, notificationType);

			updateStmnt.executeUpdate();
			// Commits only after the update succeeds; on failure the catch rolls back, and finally
			// returns the connection in both cases.
			database.commitConnection();
		}
		catch(SQLException exception)
		{
			try 
			{
				exception.printStackTrace();
				database.rollbackConnection();
			}
			catch (SQLException e) 
			{
				e.printStackTrace();
			}
			
		}	
		finally
		{
			database.releaseConnection();
		}
	}
	
	public final void addNotification(NotificationLevel2 level, String description, String handleType, Boolean userCanDismiss, String notificationType)
	{
		// New rows always start active, with status '1' and user_saw false, and stay in
		// getActiveNotifications until their type is marked seen.
		String insertRecordSQL = "insert into notifications(imp_level, description, status, user_saw, handle_type, user_can_dismiss, notification_type) values(?, ?, '1', false, ?, ?, ?)";

		try 
		{
			PreparedStatement insertStmt = database.getConnection().connection.prepareCall(insertRecordSQL);
			// level and userCanDismiss must not be null. Reading code from a null level or
			// unboxing a null Boolean throws NullPointerException, which the SQLException catch
			// does not handle, though finally still releases the connection.
			insertStmt.setInt(1, level.code);
			insertStmt.setString(2, description);
			insertStmt.setString(3, handleType);
			insertStmt.setBoolean(4, userCanDismiss);
			insertStmt.setString(5, notificationType);

			insertStmt.execute();
			database.commitConnection();
		} 
		catch(SQLException exception)
		{
			try 
			{
				exception.printStackTrace();
				database.rollbackConnection();
			}
			catch (SQLException e) 
			{
				e.printStackTrace();
			}
			
		}	
		finally
		{
			database.releaseConnection();
		}
	}

}
