package unnamed;

/**
 * Base class for named objects identified by an id; two instances are equal
 * when their ids match.
 */
public class PromoBase {

	public int id;

	protected String name;

	public PromoBase(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}
		if (!(other instanceof PromoBase)) {
			return false;
		}
		if (((PromoBase) other).id != this.id) {
			return false;
		}
		return true;
	}

}
