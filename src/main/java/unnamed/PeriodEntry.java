package unnamed;

import java.sql.Timestamp;

/**
 * One period (abonamente_perioade row) of a client's subscription contract, as read by
 * ContracteDao.findContractDetails.
 */
public final class PeriodEntry {
	// sessions used and sessions the subscription type allows
	public int daysUsed;
	public int daysTotal;
	public Timestamp startTime;
	public Timestamp stopTime;
	// abonamente_clients.id
	public int contractId;
	public String name;
	// abonamente_perioade.id
	public int periodId;
	// abonamente.id (subscription type)
	public int tariffId;
	// partial payment allowed: paidAmount and expiryTime are filled in by SubscriptionService
	public boolean prepaid;
	public int periodStatus;
	public int forcedDays;
	public double paidAmount;
	public Timestamp expiryTime;

	public PeriodEntry(int daysUsed, int daysTotal, Timestamp startTime, Timestamp stopTime, int contractId,
			String name, int periodId, int tariffId, boolean prepaid, int periodStatus, int forcedDays) {
		this.daysUsed = daysUsed;
		this.daysTotal = daysTotal;
		this.startTime = startTime;
		this.stopTime = stopTime;
		this.contractId = contractId;
		this.name = name;
		this.periodId = periodId;
		this.tariffId = tariffId;
		this.prepaid = prepaid;
		this.periodStatus = periodStatus;
		this.forcedDays = forcedDays;
	}
}
