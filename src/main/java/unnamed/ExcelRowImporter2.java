/*
 * Receives spreadsheet rows already split into fields and turns each accepted row into a NIR line
 * on the edit panel. saveEntry resolves, in this order, the warehouse by name, the unit, the
 * product by barcode or by search dialog, its stock and the VAT rate. It then appends a computed
 * NirEntryFull to the panel's items table. A row failing any step is logged and recorded in the
 * caller's error log and counter.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.ixsanix.nomenclatura.PowerSearchProduct;
import ro.ixsanix.nomenclatura.Product;
import ro.prinezo.utils.noarch.Logger;

public final class ExcelRowImporter2 implements EntrySink
{
	/**
	 * The log and counter are shared with the caller. Each rejected row appends "nrCrt, ", so if
	 * rows 3 and 7 fail the log holds "3, 7, " and the counter rises by 2.
	 */
	private StringBuffer	errorLog;
	private Counter2		counter;
	private EditNirPanel	panel;

	public ExcelRowImporter2(EditNirPanel panel, StringBuffer errorLog, Counter2 counter)
	{
		this.panel = panel;
		this.errorLog = errorLog;
		this.counter = counter;
	}

	@Override
	public final void endRow(int nrCrt)
	{
		Logger.logWarning(this, "Linia " + nrCrt + " incompleta . ");
		this.errorLog.append(nrCrt + ", ");
		this.counter.value++;
	}

	@Override
	public final void saveEntry(String magazie, String categorie, String description, String unit, String barcodeText, double quantity, double unitPrice, double salePrice, int nrCrt, double vatPercent, double discount, double discountPercent,
			String supplierName)
	{
		boolean retry;
		// after a product is added automatically, the line is processed again
		do
		{
			// Reset on every pass, so only the category auto-add branch can request another pass.
			// Every failure path ends the loop.
			retry = false;
			StockItem3 stock;

			if ((stock = EditNirPanel.getStockLogic(this.panel).findWarehouseByName(magazie)) == null)
			{
				Logger.logWarning(this, "Linia " + nrCrt + " : Magazia \"" + magazie + "\" nu exista. Linia va fi ignorata.");
				this.errorLog.append(nrCrt + ", ");
				this.counter.value++;
			}
			else
			{
				KeyedItem foundUnit;
				int unitId;
				// An unknown unit name is created on the spot. The check below rejects the row
				// when neither the lookup nor the creation gives an id above zero.
				if ((foundUnit = UnitsService.getInstance().findUnit(unit)) == null) unitId = UnitsService.getInstance().addUnit(unit);
				else unitId = foundUnit.version;

				if (unitId > 0)
				{
					// One cell may hold several comma-separated barcodes. The first one in sorted
					// order that matches a product wins.
					Vector<String> codesBar = AppUtils.splitSorted(barcodeText, ',');

					PowerSearchProduct searched;
					Product foundProduct = null;
					for (String codBar : codesBar)
					{
						Product product;
						if ((product = ProductManager.getInstance().findProductByBarcode(codBar)) != null)
						{
							foundProduct = product;
							break;
						}
					}

					if (foundProduct == null)
					{
						// With no barcode match, the user picks an existing product, and all of
						// the row's barcodes are attached to it. Cancelling leaves foundProduct
						// null, which leads to the category auto-add branch.
						if ((searched = RestGuiUtils.searchProduct("Alege produs existent pt " + barcodeText + " (" + description + " )")) != null)
						{
							for (String codBar : codesBar)
								ProductManager.getInstance().addBarcodeSafe(searched.getId(), codBar);
							foundProduct = searched;
						}
					}

					if (foundProduct != null)
					{
						int stockId;

						if ((stockId = EditNirPanel.getStockLogic(this.panel).findStockIdByProduct(foundProduct.getId())) > 0)
						{
							TvaRate vat;

							if ((vat = TvaService.getInstance().getByValue(vatPercent)) == null)
							{
								Logger.logWarning(this, "Linia " + nrCrt + " : cota tva inexistenta : " + vatPercent + " . Linia va fi ignorata.");
								this.errorLog.append(nrCrt + ", ");
								this.counter.value++;
								// Inside a do-while, continue jumps to the retry test. retry is
								// false here, so the row is abandoned.
								continue;
							}
							// A zero or negative sale price becomes -1, the marker also passed
							// below for the unknown price fields.
							if (salePrice <= +0) salePrice = -1;
							EditNirPanel panel = this.panel;
							String productName = foundProduct.getName();

							double tvaForProduct = TvaService.getInstance().tvaPercent;
							String codBaraForProduct = "";
							Product productByStock;

							if ((productByStock = panel.stockLogic.findProductByStock(stockId)) != null)
							{
								ColoredItem category = ProductManager.getInstance().getSubCategoryByIdSafe(productByStock.getIdCategorie());
								tvaForProduct = MathUtils.roundToSixPlaces(TvaService.getInstance().fetchById(category.priority).value);
								ProductManager.getInstance();
								codBaraForProduct = ProductManager.getBarcodesJoined(productByStock.getId());
							}
							// The total is the rate value times unit price times quantity, plus
							// discountPercent, rounded to two places. For example, value 0.19,
							// price 10, quantity 3 and discountPercent 0 give 5.70.
							double totalForQuantity = MathUtils.roundToPlaces(MathUtils.roundToSixPlaces(TvaService.getInstance().fetchById(vat.id).value) * unitPrice * quantity + discountPercent, 2);

							// The stored unit price spreads the discount over the quantity: price
							// 10, discount 6 and quantity 3 give 12.
							NirEntryFull entry = new NirEntryFull(-1, -1, stockId, productName, unit, quantity, unitPrice + discount / quantity, -1.0d, -1.0d, salePrice, totalForQuantity, unitId, tvaForProduct, stock.getId(), stock.name, vat.id,
									codBaraForProduct);
							// The entry is numbered and computed, then added straight to the
							// model's data. fireTableDataChanged must follow for the table to show
							// it.
							entry.setNrCrt(panel.nextLineNumber());
							entry.compute();
							panel.itemsTm.data.add(entry);
							panel.itemsTm.fireTableDataChanged();
							panel.recalculateTotals();
							panel.clearProductForm();

							entry.setSecondLine(description);
						}
						else
						{
							Logger.logWarning(this, "Linia " + nrCrt + " : produsul exista (" + foundProduct.getName() + ") dar nu este produs finit . Transformati-l in produs finit (din Retetar) . Linia va fi ignorata.");
							this.errorLog.append(nrCrt + ", ");
							this.counter.value++;
						}
					}
					else
					{
						ColoredItem foundCategory;
						// When a subcategory matches the row's category and supplierName, the
						// product is created there from the row's sale price, description and
						// barcodes. retry then runs the row again.
						if (((foundCategory = ProductManager.getInstance().findSubCategoryByCodesSafe(categorie, supplierName)) != null))
						{
							EditNirPanel.getStockLogic(this.panel).addProductToCategory(foundCategory, salePrice, description, codesBar);
							retry = true;
							Logger.logWarning(
									this,
									"Linia "
											+ nrCrt
											+ " : Am adaugat automat produsul cu codul de bare : "
											+ barcodeText
											+ " cu numele \""
											+ description
											+ "\" in categoria \""
											+ categorie
											+ "\" sectia \""
											+ supplierName
											+ "\" . Linia va fi procesata daca nu sunt alte erori (urmariti si mai jos)");
						}
						else
						{
							String message = "Linia "
								+ nrCrt
								+ " : nu am gasit produsul cu codul de bare : "
								+ barcodeText
								+ " , SI NU AM PUTUT ADAUGA PRODUSUL IN CATEGORIA \""
								+ categorie
								+ "\" sectia \""
								+ supplierName
								+ "\" (Categoria nu exista in sectia data) . Linia va fi ignorata.";
							Logger.logWarning(this, message);
							// Unlike the other failures, this one also opens a message dialog.
							DialogUtils.showNimbusMessage(EditNirPanel.getParentComponent(this.panel), message, UiStrings.atentie);
							this.errorLog.append(nrCrt + ", ");
							this.counter.value++;
						}

					}
				}
				else
				{
					Logger.logWarning(this, "Linia " + nrCrt + " : unitate de masura eronata sau lipsa !");
					this.errorLog.append(nrCrt + ", ");
					this.counter.value++;
				}
			}
		}
		while (retry);
	}
}
