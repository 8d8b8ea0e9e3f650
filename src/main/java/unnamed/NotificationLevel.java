package unnamed;

/**
 * Constants run from least to most intrusive.
 */
public enum NotificationLevel {
	LOG_TO_FILE, //stocheaza in fisierul de log
	SHOW_TO_USER_DONT_RAISE_WINDOW,
	SHOW_TO_USER_AND_RAISE_WINDOW,
	SHOW_TO_USER_AND_POPUP,
	BLOCK_SALE; //nu permite efectuarea vanzarii pina cind problema nu este rezolvata.	
}
