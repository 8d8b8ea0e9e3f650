package unnamed;

public enum FiscalErrorMessage {
	msg00_SYNTAX_ERROR("Eroare de sintaxa.",NotificationLevel.LOG_TO_FILE),
  msg01_INVALID_COMMAND_CODE("Cod de comanda incorect", NotificationLevel.SHOW_TO_USER_AND_POPUP),            //invalid command code
  msg02_REAL_TIME_CLOCK_SYNC_ERR("Real time clock sync error", NotificationLevel.BLOCK_SALE),              //date/time is not the one expected
  msg03_CUSTOMER_DISPLAY_ERROR("Afisaj client neconectat", NotificationLevel.BLOCK_SALE),             //customer display is not connected
  msg04_PRINTING_MECHANISM_FAILURE("Eroare la mecanismul de tiparire", NotificationLevel.BLOCK_SALE), // printing mechanism failure
  msg05_GENERAL_ERROR("General error -OR al errors marked whit \"#\".",NotificationLevel.LOG_TO_FILE),
  msg06_COVER_IS_OPEN("Capac deschis", NotificationLevel.SHOW_TO_USER_AND_POPUP),
  /**
   * Entry names keep their numeric prefix even where it repeats, as with msg20 and msg44, so the
   * prefix is not unique and names must be matched in full.
   */
  msg10("Depasire suma maxima", NotificationLevel.SHOW_TO_USER_AND_POPUP),                       //total sum exceeds the maximum admissible value
  msg11_COMMAND_NOT_ALLOWED_IN_CURRENT_FISCAL_MODE("Comanda nu poate fi executata in modul fiscal actual. Activati modul \"Conexiune PC\"", NotificationLevel.SHOW_TO_USER_AND_POPUP),
  /**
   * This entry is declared between msg11 and msg12, so ordinal order does not follow the numeric
   * prefixes.
   */
  msg16("Internal tax terminal does not respond.", NotificationLevel.BLOCK_SALE),
  msg12_24_hours_since_last_report("24 ore depasite de la ultimul raport Z", NotificationLevel.SHOW_TO_USER_AND_POPUP),   //The 24 hours are over since last Z
  msg20_NO_PAPER("Lipsa hartie", NotificationLevel.SHOW_TO_USER_AND_POPUP),                 //No paper
  msg20_PAPER_SOON_FINISHED("Hartia pe terminate",NotificationLevel.LOG_TO_FILE),               //paper is almost finished
  msg22_ELECTRONIC_JOURNAL_FULL("End of KLEN (les than 1Mb free).", NotificationLevel.BLOCK_SALE), // End of KLEN (les than 1Mb free)
  msg23_FISCAL_RECEIPT_OPEN("(INFO) A fiscal receipt is open.", NotificationLevel.LOG_TO_FILE),                // A fiscal receipt is open.
  msg24_ELECTRONIC_JOURNAL_NEARLY_FULL("Jurnal electronic aproape plin (10Mb liberi).", NotificationLevel.SHOW_TO_USER_AND_RAISE_WINDOW), //KLEN nearly full (10Mb free)
  msg25("(INFO) A non-fiscal receipt is open.", NotificationLevel.LOG_TO_FILE),  //A non-fiscal receipt is open
  msg41("(INFO) ENK (EIK - Unified Identification Code) is set.", NotificationLevel.LOG_TO_FILE), //ENK (EIK - Unified Identification Code) is set
  msg42("The serial number on fiscal memory is set.", NotificationLevel.LOG_TO_FILE),    // The serial number on fiscal memory is set      
  msg43_FISCAL_MEMORY_NEAR_FULL("Mai putin de 50 de intrari in memoria fiscala !! Contactati urgent servisantul !!", NotificationLevel.SHOW_TO_USER_AND_POPUP),
  msg44_FISCAL_MEMORY_FULL("Memoria fiscala plina !! Contactati urgent servisantul !!", NotificationLevel.BLOCK_SALE),
  msg44_FISCAL_MEMORY_DAMAGED_OR_MISSING("Memoria fiscala lipsa sau defecta !! Contactati urgent servisantul !!", NotificationLevel.BLOCK_SALE),
  msg44_FISCAL_MEMORY_ACCES_ERROR("Memoria fiscala nu se poate accesa !! Contactati urgent servisantul !!", NotificationLevel.BLOCK_SALE),
  msg45("OR of all mistakes marked by \"*\" from bytes 4 and 5.", NotificationLevel.LOG_TO_FILE),
  msg51("(INFO) The fiscal memory is formatted.", NotificationLevel.LOG_TO_FILE), //The fiscal memory is formatted .
  msg53("The cash register is in fiscal mode.", NotificationLevel.LOG_TO_FILE),  //The cash register is in fiscal mode(INFO)
  msg54("Tax rates have been entered at least once.",NotificationLevel.LOG_TO_FILE);  //Tax rates have been entered at least once(INFO)
	/**
	 * Each constant pairs the text shown for an error with how it is surfaced. Both fields are
	 * only set here and never read in this file.
	 */
	private String errText;
	

	private NotificationLevel level;
    /**
     * The level decides handling: BLOCK_SALE entries such as fiscal memory full or printing
     * failure stop sales, while LOG_TO_FILE entries are informational states.
     */
    FiscalErrorMessage(String errText,NotificationLevel level) {
		this.errText = errText;
		this.level = level;
	}
	
}
