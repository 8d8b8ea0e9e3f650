/*
 * Ranks notifications by the numeric code stored in imp_level, where a lower code is more urgent:
 * 1 ALERT, 2 WARN, 3 INFO.
 */
package unnamed;

public enum NotificationLevel2
{
	ALERT(1), WARN(2), INFO(3); 
	
	int code;
	
	NotificationLevel2(int code)
	{
		this.code = code;
	}
	
	/**
	 * Any code other than 1, 2 or 3, including the 0 that getInt returns for SQL NULL, maps to
	 * null.
	 */
	public static NotificationLevel2 fromCode(int code)
	{
		NotificationLevel2 result;
		
		switch(code)
		{
		case 1:
		{
			result = ALERT;
			break;
		}

		case 2:
		{
			result = WARN;
			break;
		}

		case 3:
		{
			result = INFO;
			break;
		}
		default:
		{
			result = null;
		}

		}

		return result;
	}
}
