package ro.ixsanix.nomenclatura;

import java.awt.Color;

/**
 * Product copy shown in the selector with the color of its category.
 */
public class ProductWithColorFromCategory extends Product {

	private Color color;

	public ProductWithColorFromCategory(Product prod, Color categoryColor) {
		this.cod = prod.cod;
		this.id = prod.id;
		this.idCategorie = prod.idCategorie;
		this.status = prod.status;
		this.liber1 = prod.liber1;
		this.liber2 = prod.liber2;
		this.uzIntern = prod.uzIntern;
		this.numeCasa = prod.numeCasa;
		this.numeSectie = prod.numeSectie;
		this.exportCantar = prod.exportCantar;
		this.codSync = prod.codSync;
		this.cantarOrder = prod.cantarOrder;
		this.zileExpirare = prod.zileExpirare;
		if (prod.getName() != null) {
			setName(prod.getName());
		}
		setPictureFile(prod.getPictureFile());
		setLastUpdated(prod.getLastUpdated());
		setRequireLot(prod.isRequireLot());
		this.color = categoryColor;
	}

	@Override
	public Color getColor() {
		return color;
	}
}
