/*
 * Singleton service that runs presence, plan, rule and shift queries through a PontajDao taken
 * from a shared ConnectionPool, and builds per-day overtime reports. Each wrapping method gets the
 * DAO, does its work, commits (or rolls back on a SQL failure) and releases the connection in a
 * finally block, so callers do not handle the connection. The Raw methods and renameRecord neither
 * commit nor release, which lets several statements run in one transaction owned by the caller.
 * After a successful commit, rule changes notify registered listeners with code 601. buildReport
 * groups each day's records into shift buckets, and computeOvertime turns each bucket into counted
 * time and weighted overtime.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import ro.ixsanix.pontaj.PontajDao;
import ro.ixsanix.pontaj.gui.CounterReport;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class ReportService extends ListenerRegistry {
	/**
	 * The pool is captured when the singleton is first built; every query, commit, rollback and
	 * release in this class goes through it.
	 */
	public ConnectionPool sessions = ConnectionPool.peekInstance();
	/** The pool, under the name the listeners commit and release through. */
	public ConnectionPool transaction = sessions;

	/**
	 * Loops until the pool returns a PontajDao for the current connection. When none exists yet,
	 * it registers the DAO's statements on that connection and asks again. The method is
	 * synchronized on the instance, so two threads cannot register at the same time.
	 */
	public final synchronized PontajDao getDao() {
		PooledConnection connz = sessions.getConnection();
		PontajDao dao = null;
		while (dao == null) {
			dao = (PontajDao) sessions.getStatement(PontajDao.class, connz);
			if (dao == null) {
				sessions.registerStatements(PontajDao.class.getName(), connz);
			}
		}
		return dao;
	}

	/**
	 * Creates the instance on first use; synchronizing on the class makes concurrent first calls
	 * still produce a single object.
	 */
	public synchronized static ReportService getInstance() {
		if (instance == null) {
			instance = new ReportService();
		}
		return instance;
	}

	private static ReportService instance;

	private ReportService() {
	}

	/**
	 * Reads the department and employee filters from ctx, using -1 when a key is absent, plus the
	 * start and stop dates. Returns the DAO's counter rows, or an empty vector after any logged
	 * exception, including a missing date.
	 */
	public final Vector findPresences(Hashtable ctx) {
		Vector result = new Vector();
		int dept = -1;
		Object obDept = ctx.get("Departament");
		if (obDept != null) {
			dept = (Integer) obDept;
		}
		int user = -1;
		Object obUser = ctx.get(CounterReport.employeeKey);
		if (obUser != null) {
			user = (Integer) obUser;
		}
		Date startDate = (Date) ctx.get(DisplayKeys.startKey);
		Date stopDate = (Date) ctx.get(DisplayKeys.stopKey);
		try {
			return getDao().selectCounterRows(dept, user, new Timestamp(startDate.getTime()),
					new Timestamp(stopDate.getTime()));
		} catch (Exception e) {
			Logger.logException(this, e);
		} finally {
			try {
				// Commit and release run whether or not the query succeeded; a failed commit is
				// only logged, so the release still happens.
				sessions.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			sessions.releaseConnection();
		}
		return result;
	}

	/**
	 * Same pattern, filtered by the "user" key (default -1). On a SQLException it returns null
	 * rather than an empty vector.
	 */
	public final Vector findUserTimestamps(Hashtable ctx) {
		Date startDate = (Date) ctx.get(DisplayKeys.startKey);
		Date stopDate = (Date) ctx.get(DisplayKeys.stopKey);
		Vector result = null;
		try {
			int userid = -1;
			Object obMismatch = ctx.get("user");
			if (obMismatch != null) {
				userid = ((Integer) obMismatch).intValue();
			}
			result = getDao().selectPontajByUser(userid,
					new Timestamp(startDate.getTime()),
					new Timestamp(stopDate.getTime()));
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				sessions.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			sessions.releaseConnection();
		}
		return result;
	}

	/**
	 * Like findUserTimestamps but reads client intervals through selectClientPontaj; it also
	 * returns null on SQL failure.
	 */
	public final Vector findUserIntervals(Hashtable ctx) {
		Date startDate = (Date) ctx.get(DisplayKeys.startKey);
		Date stopDate = (Date) ctx.get(DisplayKeys.stopKey);
		Vector result = null;
		try {
			int userid = -1;
			Object obMismatch = ctx.get("user");
			if (obMismatch != null) {
				userid = ((Integer) obMismatch).intValue();
			}
			result = getDao().selectClientPontaj(userid,
					new Timestamp(startDate.getTime()),
					new Timestamp(stopDate.getTime()));
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				sessions.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			sessions.releaseConnection();
		}
		return result;
	}

	/**
	 * Commits on success and rolls back on SQL failure, returning false; the connection is released
	 * either way.
	 */
	public final boolean deleteEntry(int recid) {
		try {
			deleteEntryRaw(recid);
			sessions.commitConnection();
			return true;
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				sessions.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
			return false;
		} finally {
			sessions.releaseConnection();
		}
	}

	/**
	 * Punches the record out with no commit or release; the caller owns the transaction.
	 */
	public final void deleteEntryRaw(int recid) throws SQLException {
		getDao().punchOutPontaj(recid);
	}

	/**
	 * Calls punchOutPontaj with the given id, then inserts a new record under name. Commit and
	 * release are left to the caller, so both steps can land in one transaction.
	 */
	public final void renameRecord(int userid, String name) throws SQLException {
		deleteEntryRaw(userid);
		getDao().insertPontaj(userid, name);
	}

	/**
	 * Punches out the user's client interval and commits. A SQL failure is logged and rolled back,
	 * and nothing is reported back to the caller.
	 */
	public final void closeEntry(int userid) {
		try {
			closeEntryRaw(userid);
			sessions.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				sessions.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
		} finally {
			sessions.releaseConnection();
		}
	}

	private final void closeEntryRaw(int userid) throws SQLException {
		getDao().punchOutClient(userid);
	}

	/**
	 * Transactional wrapper around insertEntryRaw: commits on success, rolls back on SQL failure,
	 * and releases the connection either way.
	 */
	public final void insertEntry(int userid, int intervalId, String numar) {
		try {
			insertEntryRaw(userid, intervalId, numar);
			sessions.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				sessions.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
		} finally {
			sessions.releaseConnection();
		}
	}

	/**
	 * Calls punchOutClient for the user before inserting the new interval, so both statements
	 * share the caller's transaction; nothing is committed here.
	 */
	public final void insertEntryRaw(int userid, int intervalId, String numar)
			throws SQLException {
		closeEntryRaw(userid);
		getDao().insertClientPontaj(userid, intervalId, numar, true);
	}

	/**
	 * Returns the user's last counted punch, or null after a logged SQL failure.
	 */
	public final Timestamp getLastTimestamp(int userid) {
		try {
			return fetchLastTimestamp(userid);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				sessions.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			sessions.releaseConnection();
		}
		return null;
	}

	public final Timestamp fetchLastTimestamp(int userid) throws SQLException {
		return getDao().lastCountedPunch(userid);
	}

	/**
	 * Reads every plan row into a PlanOrarRow, taking the pay column as hours. computeOvertime
	 * later uses hours - 1 as a bonus multiplier. Returns an empty vector on failure.
	 */
	public final Vector listIntervals() {
		try {
			PontajDao dao = getDao();
			Vector result = new Vector();
			ResultSet set = dao.selectPlans.executeQuery();
			while (set.next()) {
				PlanOrarRow pdr = new PlanOrarRow();
				pdr.id = set.getInt("id");
				pdr.start = set.getTimestamp("start");
				pdr.stop = set.getTimestamp("stop");
				pdr.hours = set.getDouble("pay");
				result.add(pdr);
			}
			set.close();
			return result;
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				sessions.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			sessions.releaseConnection();
		}
		return new Vector();
	}

	/**
	 * Returns a rule's bounds of one kind; computeOvertime reads kind 2 as pauses and kind 1 as
	 * shifts. Returns an empty vector on failure.
	 */
	public final Vector listRecords(int ruleId, int kind) {
		try {
			return getDao().selectShifts(ruleId, kind);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				sessions.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			sessions.releaseConnection();
		}
		return new Vector();
	}

	/**
	 * Inserts the rule and reads its generated id from the pooled connection, then inserts the
	 * morning and afternoon shifts under that id, all in one transaction. Returns the new id, or
	 * -1 when any step throws a SQLException and the work is rolled back.
	 */
	public final int saveRule(String ruleName, int tollerance, int lateAccept,
			int overTime, Vector morningShiftRecords, Vector afternoonShiftRecords) {
		int ruleId = -1;
		try {
			PontajDao dao = getDao();
			dao.insertRule.setString(1, ruleName);
			dao.insertRule.setInt(2, tollerance);
			dao.insertRule.setInt(3, lateAccept);
			dao.insertRule.setInt(4, overTime);
			dao.insertRule.execute();
			PooledConnection connz = sessions.getConnection();
			ruleId = connz.lastInsertId();

			for (int i = 0; i < morningShiftRecords.size(); i++) {
				ShiftBound sb = (ShiftBound) morningShiftRecords.elementAt(i);
				getDao().insertShift(sb.start, sb.stop, ruleId, sb.kind);
			}
			for (int i = 0; i < afternoonShiftRecords.size(); i++) {
				ShiftBound sb = (ShiftBound) afternoonShiftRecords.elementAt(i);
				getDao().insertShift(sb.start, sb.stop, ruleId, sb.kind);
			}
			sessions.commitConnection();
			// Listeners hear 601 only after the commit has succeeded.
			notifyListeners(601);
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				sessions.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
			ruleId = -1;
		} finally {
			sessions.releaseConnection();
		}
		return ruleId;
	}

	/** Updates the rule and replaces its shifts, in one transaction. */
	public final void updateRule(int ruleId, String ruleName, int tollerance, int lateAccept,
			int overTime, Vector morningShiftRecords, Vector afternoonShiftRecords) {
		try {
			PontajDao dao = getDao();
			dao.updateRule.setString(1, ruleName);
			dao.updateRule.setInt(2, tollerance);
			dao.updateRule.setInt(3, lateAccept);
			dao.updateRule.setInt(4, overTime);
			dao.updateRule.setInt(5, ruleId);
			dao.updateRule.execute();
			// The rule's existing shifts are deleted and the new lists inserted, so the shifts are
			// replaced rather than merged. A failure here also rolls back the rule update above.
			dao.deleteShifts.setInt(1, ruleId);
			dao.deleteShifts.execute();
			for (int i = 0; i < morningShiftRecords.size(); i++) {
				ShiftBound sb = (ShiftBound) morningShiftRecords.elementAt(i);
				getDao().insertShift(sb.start, sb.stop, ruleId, sb.kind);
			}
			for (int i = 0; i < afternoonShiftRecords.size(); i++) {
				ShiftBound sb = (ShiftBound) afternoonShiftRecords.elementAt(i);
				getDao().insertShift(sb.start, sb.stop, ruleId, sb.kind);
			}
			sessions.commitConnection();
			notifyListeners(601);
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				sessions.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
		} finally {
			sessions.releaseConnection();
		}
	}

	/** Deletes the rule and its shifts, in one transaction. */
	public final void deleteRule(int ruleId) {
		try {
			PontajDao dao = getDao();
			// The shifts are deleted first, then the rule row, both in one transaction.
			dao.deleteShifts.setInt(1, ruleId);
			dao.deleteShifts.execute();
			dao.deleteRule.setInt(1, ruleId);
			dao.deleteRule.execute();
			sessions.commitConnection();
			notifyListeners(601);
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				sessions.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
		} finally {
			sessions.releaseConnection();
		}
	}

	/**
	 * Maps each rule row into a Rule, taking the early and late tolerances and the overtime column
	 * as nightRoundOvertime. Returns an empty vector on failure.
	 */
	public final Vector listRules() {
		try {
			PontajDao dao = getDao();
			Vector result = new Vector();
			ResultSet set = dao.selectRules.executeQuery();
			while (set.next()) {
				Rule pdr = new Rule();
				pdr.name = set.getString("name");
				pdr.earlyTollerance = set.getInt("early");
				pdr.lateTollerance = set.getInt("late");
				pdr.nightRoundOvertime = set.getInt("overtime");
				pdr.ruleId = set.getInt("id");
				result.add(pdr);
			}
			return result;
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				sessions.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			sessions.releaseConnection();
		}
		return new Vector();
	}

	// [0] = time counted within the shift, [1] = weighted overtime
	private long[] computeOvertime(Vector<RecordHolder> records, Rule r) {
		// Works on time of day (epoch millis modulo dayMillis) against the rule's first kind 1
		// shift, from mng to ft, so the rule needs at least one kind 1 shift. The first record
		// counts as arrival and the last as departure. Every record needs a stop, which
		// buildReport ensures by skipping open records.
		long[] result = new long[2];
		long earlyTollerance = 0;
		long lateTollerance = 0;
		long earlyOvertime = 0;
		long overTime = 0;
		long pauseMinutes = 0;
		long betweenPause = 0;
		long timpPrezent = 0;
		long lastTimestamp = 0;

		// The total scheduled pause is the sum of all kind 2 bounds; gaps between records are
		// measured against this allowance.
		Vector pauses = listRecords(r.ruleId, 2);
		for (int i = 0; i < pauses.size(); i++) {
			ShiftBound bound = (ShiftBound) pauses.elementAt(i);
			pauseMinutes = pauseMinutes + (bound.stop.getTime() - bound.start.getTime());
		}

		Vector shifts = listRecords(r.ruleId, 1);
		ShiftBound z = (ShiftBound) shifts.get(0);
		Timestamp scheduledStart = z.start;
		Timestamp scheduledStop = z.stop;

		long mng = scheduledStart.getTime() % DateUtils.dayMillis;
		long ft = scheduledStop.getTime() % DateUtils.dayMillis;
		for (int i = 0; i < records.size(); i++) {
			RecordHolder rh = records.elementAt(i);
			PresenceRecord r2 = rh.record;
			Timestamp start = r2.start;
			Timestamp stop = r2.stop;
			long a = start.getTime() % DateUtils.dayMillis;
			long b = stop.getTime() % DateUtils.dayMillis;
			if (i == 0) {// Prezeta initiala
				// Arriving more than earlyTollerance minutes before mng credits the whole early
				// gap. Arriving more than lateTollerance minutes after mng debits the whole delay.
				// Inside either tolerance, nothing is counted.
				if (mng > a) {
					long diff = mng - a;
					if (diff > r.earlyTollerance * 60 * 1000) {
						earlyTollerance = diff;
					}
				}
				if (mng < a) {
					long diff = a - mng;
					if (diff > r.lateTollerance * 60 * 1000) {
						lateTollerance = diff;
					}
				}

				lastTimestamp = b;
				// The scheduled length ft - mng is the base, added once for the bucket.
				timpPrezent = timpPrezent + (ft - mng);

			}
			if (i == records.size() - 1) {// Ultima prezenta
				// Leaving before ft always debits the gap, with no tolerance. Staying past ft
				// credits the extra time only when it exceeds nightRoundOvertime minutes.
				if (ft > b) {
					long diff = ft - b;
					earlyOvertime = diff;
				}
				if (b > ft) {
					long diff = b - ft;
					if (diff > r.nightRoundOvertime * 60 * 1000) {
						overTime = diff;
					}
				}
			}
			// Orice prezenta
			if (i > 0 && i < records.size()) {
				// Gaps between consecutive records are summed here; only the part beyond the pause
				// allowance is subtracted later.
				betweenPause = betweenPause + (a - lastTimestamp);
				lastTimestamp = b;
			}
		}

		// Example: shift 08:00-16:00, tolerances of 10 minutes, nightRoundOvertime 30, and one
		// record 07:30-17:00. That gives an early credit of 30m and overtime of 1h, so 8h + 30m +
		// 1h = 9h30m.
		long overTimeFactor = timpPrezent + earlyTollerance - lateTollerance + overTime
				- earlyOvertime;
		// Example: records 08:00-12:00 and 13:00-16:00 with 30m of pauses leave a 1h gap, so 30m
		// is subtracted.
		if(pauseMinutes < betweenPause)
			overTimeFactor = overTimeFactor - (betweenPause-pauseMinutes);
		long peste = 0;
		// Time above the scheduled length moves to peste, and the counted time is capped at that
		// length. In the first example peste is 1h30m and result[0] is 8h.
		if (overTimeFactor > timpPrezent) {
			peste = overTimeFactor - timpPrezent;
			overTimeFactor = timpPrezent;
			if (peste > r.nightRoundOvertime * 60 * 1000) {
				// Bonus
				long overTimeMillis = peste;
				// The extra time is placed right after ft (16:00-17:30 in the example). Each plan
				// that overlaps it adds overlap × (hours - 1), so a plan with hours 1 adds nothing
				// and hours 1.5 adds half the overlap.
				long startOverTime = ft;
				long stopOverTime = ft + overTimeMillis;
				long bonus = 0;

				Vector plans = listIntervals();// Retea planuri orare
				for (int i = 0; i < plans.size(); i++) {
					PlanOrarRow pr = (PlanOrarRow) plans.elementAt(i);
					long rowStart = pr.start.getTime() % DateUtils.dayMillis;
					long rowStop = pr.stop.getTime() % DateUtils.dayMillis;
					if (startOverTime <= rowStop && stopOverTime >= rowStart) {
						if (startOverTime <= rowStart && stopOverTime >= rowStop) {
							bonus += (long) ((rowStop - rowStart) * (pr.hours - 1));// Interval complet
						} else if (startOverTime <= rowStart) {
							// Example: a plan from 17:00 to 22:00 with hours 1.5 overlaps
							// 17:00-17:30 and adds 15m. After the loop the base 1h30m is added, so
							// result[1] is 1h45m.
							long m = stopOverTime - rowStart;
							bonus += (long) (m * (pr.hours - 1));
						} else {
							bonus += (long) ((Math.min(rowStop, stopOverTime) - startOverTime) * (pr.hours - 1));
						}
					}
				}
				bonus += peste;
				peste = bonus;
			} else {
				// Excess of nightRoundOvertime minutes or less earns nothing in result[1].
				peste = 0;
			}
		}
		result[0] = overTimeFactor;
		result[1] = peste;
		return result;
	}

	/**
	 * Needs "user", "rule" and both dates in ctx. For each day in the range it loads the user's
	 * records and files every closed record whose time of day overlaps a kind 1 shift of the rule.
	 * The bucket key is the formatted day plus the shift's text, so a record overlapping two
	 * shifts lands in both buckets. Each bucket becomes a DailyReport2 through computeOvertime and
	 * is kept only when its counted time is positive. Rows come out in Hashtable key order, not by
	 * date, and the result is empty on SQL failure.
	 */
	public final Vector buildReport(Hashtable ctx) {
		Date startDate = (Date) ctx.get(DisplayKeys.startKey);
		Date stopDate = (Date) ctx.get(DisplayKeys.stopKey);

		Vector result = new Vector();
		try {
			int userId = (Integer) ctx.get("user");
			Rule r = (Rule) ctx.get("rule");
			Vector ls = getDao().selectShifts(r.ruleId, 1);// scos
			// turele
			// pt
			// prezente
			Hashtable buckets = new Hashtable();
			Vector toProcess = DateUtils.getDaysBetween(startDate, stopDate);
			for (int i = 0; i < toProcess.size(); i++) {
				Date startProcessing = (Date) toProcess.elementAt(i);
				Date stopProcessing = DateUtils.endOfDay(startProcessing);
				Vector recs = getDao()
						.selectPontajByUser(userId,
								new Timestamp(startProcessing.getTime()),
								new Timestamp(stopProcessing.getTime()));
				// Bagam recordurile in ture
				for (int j = 0; j < ls.size(); j++) {
					ShiftBound sb = (ShiftBound) ls.elementAt(j);
					Timestamp shiftStart = sb.start;
					Timestamp shiftStop = sb.stop;
					long junk1 = shiftStart.getTime() % DateUtils.dayMillis;
					long junk2 = shiftStop.getTime() % DateUtils.dayMillis;
					for (int k = 0; k < recs.size(); k++) {
						PresenceRecord rs = (PresenceRecord) recs.elementAt(k);
						Timestamp junk3 = rs.start;
						Timestamp junk4 = rs.stop;
						long rst = junk3.getTime() % DateUtils.dayMillis;
						if (junk4 == null)
							continue;// Presence still open
						long rsp = junk4.getTime() % DateUtils.dayMillis;
						// Overlap test on time of day: the shift starts no later than the record
						// stops, and the shift stops no earlier than the record starts. For
						// example, shift 08:00-16:00 and record 15:00-18:00 overlap.
						if (junk1 <= rsp && junk2 >= rst) {
							System.out.println("Prezenta: " + junk3 + " - " + junk4);
							System.out.println("Shift: " + shiftStart + " - " + shiftStop
									+ "\n");
							String idx = Formatters.DATE_FORMAT_RO.format(startProcessing)
									+ "  " + sb.toString();
							// Records for the same day and shift share one bucket, and later
							// records are appended to it.
							Vector bucket = (Vector) buckets.get(idx);
							if (bucket == null) {
								bucket = new Vector();
							}
							bucket.add(new RecordHolder(rs));
							buckets.put(idx, bucket);
						}
					}
				}
			}
			for (Iterator iter = buckets.keySet().iterator(); iter.hasNext();) {
				String dateKey = (String) iter.next();
				Vector value = (Vector) buckets.get(dateKey);
				if (value != null) {
					long[] overTime = computeOvertime(value, r);
					DailyReport2 dr = new DailyReport2();
					dr.dateKey = dateKey;
					dr.overtimeMillis = overTime[0];
					dr.bonusMillis = overTime[1];
					// The text fields are filled only for rows that are kept.
					if (overTime[0] > 0) {
						result.add(dr);
						dr.bonusText = DateUtils.formatHms(dr.bonusMillis);
						dr.overtimeText = DateUtils.formatHms(dr.overtimeMillis);
					}
				}
			}

		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			try {
				sessions.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			sessions.releaseConnection();
		}
		return result;
	}

	/**
	 * Returns the first column of the open-punch count query: 0 when the query yields no row, and
	 * -1 after a logged SQL failure.
	 */
	public final int countRecords() {
		try {
			int result = 0;
			PontajDao dao = getDao();
			ResultSet set = dao.countOpenPunches.executeQuery();
			if (set.next()) {
				result = set.getInt(1);
			}
			set.close();
			return result;
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				sessions.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			sessions.releaseConnection();
		}
		return -1;
	}
}
