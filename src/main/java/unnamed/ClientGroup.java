package unnamed;

/**
 * A client group (grupuri_pj): its id, its translated name and its key code, such as
 * "pers_juridice_groups_platitor_tva". Groups read at different times are equal when their ids are.
 */
public class ClientGroup {
	public int id;
	public String name;
	public String code;

	public ClientGroup() {
	}

	public final String getCode() {
		return code;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ClientGroup)) {
			return false;
		}
		return ((ClientGroup) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return name;
	}
}
