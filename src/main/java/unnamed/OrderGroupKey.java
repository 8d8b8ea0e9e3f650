package unnamed;

import java.util.Objects;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;

/**
 * Groups the lines of several orders for printing: lines of the same product, with the same
 * names and VAT rate, linked to the same document, fall in one group. The fields are filled from a
 * FacturaItemView by StringUtils.copyProperties (same names), the document id is set after.
 */
public final class OrderGroupKey {
	private final FacturiEmiseReport report;
	private int idProduct;
	private String produs;
	private String produsLine2;
	private double cotaTva;
	public int orderId;

	public OrderGroupKey(FacturiEmiseReport report) {
		this.report = report;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof OrderGroupKey))
			return false;
		OrderGroupKey k = (OrderGroupKey) o;
		return idProduct == k.idProduct && orderId == k.orderId && Double.compare(cotaTva, k.cotaTva) == 0
				&& Objects.equals(produs, k.produs) && Objects.equals(produsLine2, k.produsLine2);
	}

	@Override
	public int hashCode() {
		return Objects.hash(Integer.valueOf(idProduct), Integer.valueOf(orderId), Double.valueOf(cotaTva), produs, produsLine2);
	}
}
