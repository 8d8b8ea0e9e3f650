package ro.ixsanix.stocks;

import java.sql.Timestamp;

/**
 * An inventory file received for a warehouse (inventar_files): its name, when it came, where from
 * and whether it was imported yet.
 */
public class InventarNew {
	public int id;
	public int idFile;
	public int status;
	public int idMagazie;
	public String name;
	public Timestamp dateAdded;
	public String source;

	@Override
	public String toString() {
		return name + (dateAdded == null ? "" : " (" + dateAdded + ")");
	}
}
