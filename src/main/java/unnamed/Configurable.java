package unnamed;

/**
 * interfata care e implementata de panelurile ce au zone de configurare <br>
 * ea asigura metodele necesare de salvare
 */
public interface Configurable {
	
	/**
	 * pune panelul in mod editare sau read-only
	 * 
	 * @param enabled true - mod editare
	 */
	public abstract void setPanelsEnabled(boolean enabled);
	
	/**
	 * salveaza datele din comboboxuri
	 */
	public abstract void saveSettings();
	
}
