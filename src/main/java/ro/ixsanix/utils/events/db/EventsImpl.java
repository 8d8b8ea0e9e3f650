/*
 * Records start (type 0) and end (type 1) events per app_id in the events table and decides from
 * the latest of each whether an app may start or stop. The constructor prepares the statements, so
 * an instance is usable right after creation. canStart and canStop read getLastStart and
 * getLastEnd, then order the two timestamps with compareTimestamps.
 */
package ro.ixsanix.utils.events.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import unnamed.EventRecord3;
import unnamed.PooledConnection;
import unnamed.StatementBuilder;

public class EventsImpl implements StatementBuilder
{
	private PreparedStatement insertEventStatement;
	public PreparedStatement maxBeforeStatement;
	private PreparedStatement lastStartStatement;
	private PreparedStatement lastEndStatement;
	public PreparedStatement minStartStatement;
	public PreparedStatement eventsByDateStatement;
	
	private PooledConnection statementFactory;
	
	public EventsImpl(PooledConnection conn)
	{
		statementFactory = conn;
		buildPreparedStatements();
	}

	@Override
	public void buildPreparedStatements()
	{
		insertEventStatement = statementFactory.prepare("insert into events ( date, type, app_id ) values ( ?, ?, ?)");
		
		// max(date) always returns one row, holding null when no event matches, so callers get a
		// null timestamp rather than an empty result.
		lastStartStatement = statementFactory.prepare("select max(date) from events where type = 0 and app_id = ?");
		lastEndStatement = statementFactory.prepare("select max(date) from events where type = 1 and app_id = ?");

		//minim masura de finalizare dupa data x  
		statementFactory.prepare("select min(date) from events where type = 1 and date > ? and app_id = ?");
		
		//max start before x
		maxBeforeStatement = statementFactory.prepare("select max(date) from events where type = 0 and date < ? and app_id = ?");
		
		//minim data la care se poate face start
		minStartStatement = statementFactory.prepare("select min(date) from events where type = 0 and app_id = ?");
		
		//start events by app_id, ordered by date
		eventsByDateStatement = statementFactory.prepare("select * from events where type = 0 and app_id = ? order by date");		
	}
	
	public final void addEvent(EventRecord3 event) throws SQLException
	{
		// event.timestamp is taken as epoch milliseconds for the Timestamp.
		insertEventStatement.setTimestamp(1,new Timestamp(event.timestamp));
		insertEventStatement.setInt(2,event.kind);
		insertEventStatement.setInt(3,event.itemId);
		insertEventStatement.execute();
	}
	
	private Timestamp getLastEnd(int app_id) throws SQLException
	{
		Timestamp end = null;
		lastEndStatement.setInt(1, app_id);
		ResultSet rs = lastEndStatement.executeQuery();
		if(rs.next())
		{
			end = rs.getTimestamp(1);
		}
		rs.close();
		return end;
	}
	
	/**
	 * Declares no checked exception; a SQLException from the query escapes unwrapped through
	 * sneakyThrow.
	 */
	public final Timestamp getLastStart(int app_id)
	{
		Timestamp ts = null;
		try
		{
			lastStartStatement.setInt(1, app_id);
			ResultSet rs = lastStartStatement.executeQuery();			
			if(rs.next())
			{
				ts = rs.getTimestamp(1);
			}
			rs.close();			
		}
		catch(Throwable t)
		{
			throw sneakyThrow(t);
		}
		return ts;
	}
	
	/**
	 * True when the app never started or its last end is strictly later than its last start. For
	 * example, start 10:00 with end 09:00 gives false, equal times give false, and a start with no
	 * end gives false.
	 */
	public final boolean canStart(int app_id) throws SQLException
	{
		Timestamp start = getLastStart(app_id);
		Timestamp end = getLastEnd(app_id);
		
		if(start == null)
			return true;
		else if(end == null)
		{
			return false;
		}
		else if(compareTimestamps(start, end) < 0)
			return true;
		else
			return false;
	}
	
	/**
	 * True when there is no end event yet, even with no events at all, or when the last start is
	 * at or after the last end. For example, start 10:00 with end 09:00 gives true, and start
	 * 09:00 with end 10:00 gives false.
	 */
	public final boolean canStop(int app_id) throws SQLException
	{
		Timestamp start = getLastStart(app_id);
		Timestamp end = getLastEnd(app_id);
		
		if(end == null)
			return true;
		else if(start == null)
			return false;
		else if(compareTimestamps(start, end) >= 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Orders null before any timestamp and otherwise compares epoch milliseconds; canStart and
	 * canStop filter nulls first, so from them only the millisecond comparison is reached.
	 */
	private static long compareTimestamps(Timestamp a,Timestamp b)
	{
		if(a == null)
		{
			if(b != null)
				return -1;
			else
				return 0;
		}
		else if(b == null)
		{
			if(a != null)
				return 1;
			else
				return 0;
		}
		
		
		if(a.getTime() > b.getTime())
			return 1;
		else if(a.getTime() < b.getTime())
				return -1;
		else
			return 0;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast is erased at runtime and T is inferred as RuntimeException at the call, so the
		// throwable is thrown as is. The return type only lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
}
