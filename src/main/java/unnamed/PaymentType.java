/*
 * A serializable record of a payment type's settings, displayed by its label. Equality and hashing
 * use only id and label, so two instances with the same id and label match even when their flags
 * differ.
 */
package unnamed;

import java.io.Serializable;

public final class PaymentType implements Serializable {
	public int id;
	public String label;
	public String ecrMapping;
	public boolean isDefault;
	public boolean requestComment;
	public boolean requestPassword;
	public boolean documentDePlata;
	public boolean requirePOSPayment;
	public int idTipCont;
	public int idPromo;
	public static final long serialVersionUID = 518657327034959626L;

	public PaymentType(int id, String label, String ecrMapping,
			boolean isDefault, int idTipCont, int idPromo,
			boolean requestComment, boolean requestPassword,
			boolean documentDePlata, boolean requirePOSPayment) {
		super();
		this.id = id;
		this.label = label;
		this.ecrMapping = ecrMapping;
		this.isDefault = isDefault;
		this.idTipCont = idTipCont;
		this.idPromo = idPromo;
		this.requestComment = requestComment;
		this.requestPassword = requestPassword;
		this.documentDePlata = documentDePlata;
		this.requirePOSPayment = requirePOSPayment;
	}

	@Override
	public final String toString() {
		// Buttons and lists that render this object show the label, which may be null.
		return this.label;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || this.getClass() != o.getClass())
			return false;

		PaymentType that = (PaymentType) o;

		if (this.id != that.id)
			return false;
		if (this.label != null ? !this.label.equals(that.label)
				: that.label != null)
			return false;

		return true;
	}

	@Override
	public final int hashCode() {
		// Combines the same two fields that equals compares, with a null label adding 0, so equal
		// objects get equal hashes.
		int result = this.id;
		result = 31 * result + (this.label != null ? this.label.hashCode() : 0);
		return result;
	}

}
