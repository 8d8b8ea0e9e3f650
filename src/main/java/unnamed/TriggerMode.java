/*
 * Trigger modes; AUTO_MONTHLY, AUTO_DAILY and AUTO_GUI set autoTrigger to true, the rest keep the
 * default false.
 */
package unnamed;

public enum TriggerMode
{
	DISABLED,AUTO_MONTHLY(true),AUTO_DAILY(true),AUTO_GUI(true),COMMAND,USER_MONTHLY,USER_PERIOD,USER_ZNUMBER;

	TriggerMode(boolean autoTrigger )
	{
		this.autoTrigger = autoTrigger;
	}
	TriggerMode()
	{
	}
	boolean autoTrigger = false;
}
