/*
 * Value object of id, name and code. equals requires the exact same class and all three fields
 * equal, with null matching null, and hashCode hashes the same three fields, so the two stay
 * consistent. toString shows "Cash (01)" for name Cash and code 01.
 */
package unnamed;

public final class NamedCode {
	public int id;
	public String name;
	public String code;
	
	public NamedCode(int id, java.lang.String name, java.lang.String code) {
		this.id = id;
		this.name = name;
		this.code = code;
	}
	
	public NamedCode() {
		super();
	}
	
	@Override
	public final boolean equals(java.lang.Object obj) {
		if(this == obj) return true;
		if((obj == null) || (this.getClass() != obj.getClass()))
			return false;
		NamedCode other = ((NamedCode)obj);
		if(this.id != other.id || (!java.util.Objects.equals(this.name, other.name)) || (!java.util.Objects.equals(this.code, other.code))) {
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	public final int hashCode() {
		return java.util.Objects.hash(Integer.valueOf(this.id), this.name, this.code);
	}
	
	@Override
	public final java.lang.String toString() {
		return this.name + " (" + this.code + ")";
	}
	
}
