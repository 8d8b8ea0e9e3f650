/*
 * SAX handler that imports stocks and products under a prefix. Each <stock> is matched by its
 * prefixed unique code: an existing one gets a prefixed label and the new purchase price, and
 * status 2 also removes it; a new one is inserted. Either way, lastStockId remembers its id. Each
 * <product> resolves or creates its section and subcategory, then updates the product matched by
 * prefixed sync code or inserts it and links it to the last stock seen. Each element commits, or
 * rolls back on SQLException, in its own transaction.
 */
package unnamed;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Creeaza produse + stocuri la import
 *
 */
public final class StockAndProductHandler extends DefaultHandler {
	private RestLogic logic;
	private String prefix;
	/**
	 * Stays -1 until a stock is imported and is never reset, so a later new product links to the
	 * most recently imported stock.
	 */
	private int lastStockId = -1;
	
	// Constructor
	public StockAndProductHandler (RestLogic logic, String prefix){
		this.logic = logic;
		this.prefix = prefix;
	}

	// XML handlers
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		String sectionName;
		
		// <stock
		if(qName.equalsIgnoreCase("stock")) {
			Stock s = new Stock();
			try {
				AppUtils2.populateFromAttributes(s, attributes);
				String purchasePriceStr = attributes.getValue("price");
				// When the price attribute is not a valid double, -1 is passed on to
				// updateStockPrice or insertStock.
				double purchasePrice = -1;
				if (Validators.correctDouble(purchasePriceStr))
				    purchasePrice = StringUtils.parseDouble(purchasePriceStr);
				try {
					// create prefixed unique code
					String prefixedCode = prefix + s.getUniqueCode();
					
					// Does stock exists ?
					Stock existingStock = RestLogic.getStockLogic(logic).findByUniqueCode(prefixedCode);
					// An existing stock gets its label and price saved before the status check, so
					// a deleted stock is first updated and then removed.
					if (existingStock != null){
						lastStockId = existingStock.getId();
						existingStock.setLabel(prefix + s.getLabel());
						RestLogic.getStockLogic(logic).saveStock(existingStock);
						RestLogic.getStockLogic(logic).updateStockPrice(existingStock.getId(), purchasePrice);

						// was stock deleted ?
						if(s.getStatus() == 2) {
						    StockLogic stockLogic = RestLogic.getStockLogic(logic);
						    // The id here is the one parsed from the element's attributes, not
						    // existingStock's id.
						    int stockId = s.getId();

						    // The linked product is fetched before the entries and the row are
						    // removed, so it can still be flagged for sync afterwards.
						    Product p = stockLogic.getLinkedProduct(stockId);
						    stockLogic.removeStockEntries(stockId);
						    stockLogic.getDao().deleteById(stockId);
						    if (p != null)
						        ProductManager.getInstance().setProductSyncFlags(p.getId(), true);
						    stockLogic.setStockFlag(stockId, true);
						    stockLogic.removeStock(stockId);
						}
						Logger.logDebug(this, "Updating existing stock: uniqueCode=\"" + prefixedCode + "\" stock = \"" + existingStock.getLabel() + "\"");
					}
					else{
						// Insert a new stock
						s.setLabel(prefix + s.getLabel());
						// A new stock is stored under the prefixed code, and its returned id
						// becomes lastStockId for the following products.
						lastStockId = RestLogic.getStockLogic(logic).insertStock(s, purchasePrice, prefixedCode);
					}

					RestLogic.getTransactionManager(logic).commit();		
				}
				catch  (SQLException e) {
					Logger.logException(this, e);
					try {
						RestLogic.getTransactionManager(logic).rollback();
					} catch (SQLException e1) {
						Logger.logException(this, e1);
					}
				} finally {
					RestLogic.getTransactionManager(logic).close();
				}
			} catch (IllegalAccessException e) {
				Logger.logException(this, e);
			}
			catch (InvocationTargetException e) {
				Logger.logException(this, e);
			}
		}
		
		// <product
		if(qName.equalsIgnoreCase("product")) {
			Product p = new Product();
			CategoryItem s = null;
			ColoredItem color = null;
			try {
				AppUtils2.populateFromAttributes(p, attributes);

				try {
					// Cauta sectia si categoria
					sectionName = prefix + attributes.getValue("sectie");
					String categorie = prefix + attributes.getValue("categorie");
					// Section and category names carry the prefix, so they resolve only among
					// imported items.
					s = RestLogic.getProductCatalog(logic).findCategoryByName(sectionName);
					color = RestLogic.getProductCatalog(logic).findSubCategoryByCodes(categorie, null);
					
					// sectia nu exista o adauga
					if(s == null) {
						int sectionId = RestLogic.getProductCatalog(logic).insertCategory(sectionName, "", "");
						s = RestLogic.getProductCatalog(logic).findCategoryById(sectionId);
						Logger.logDebug(this, "Added new sectie : " + sectionName);
					}
					
					// color = subcategory
					if(color == null) {
						// A new subcategory takes the first TVA rate returned, white as its color
						// and the section id as its code.
						TvaRate tax = TvaService.getInstance().getAll().get(0);
						color = RestLogic.getProductCatalog(logic).createSubCategory(s.id, categorie, Color.WHITE.getRGB(), "" + s.id, tax.id, false, 0);
						Logger.logDebug(this, "Added new categ : " + color);
					}

					// Adauga produs sau il updateaza
					p.setName(prefix + p.getName());
					p.setNumeCasa(prefix + p.getNumeCasa());
					p.setNumeSectie(prefix + p.getNumeSectie());

					// a product without a sync code is known by its id in the sending database
					String codSync = prefix + (p.getCodSync() != null ? p.getCodSync() : String.valueOf(p.getId()));
					// For example, prefix "A_" with no codSync and id 42 gives "A_42".
					Product p1 = RestLogic.getProductCatalog(logic).fetchProductByCode(codSync);
					if(p1 != null) {
						// update product
						Logger.logDebug(this, "Update product : " + p);
						// A name mismatch is only logged; the update proceeds with the new values.
						if(!p1.getName().equals(p.getName())) {
							Logger.logWarning(this, "POSIBILA EROARE DE COD SYNC (" + codSync +") : existent : " + p1.getName() + " nou : " + p.getName());
						}
						// The local id and subcategory replace the parsed ones, so the save
						// targets the existing row.
						p.setId(p1.getId());
						p.setIdCategorie(color.id);
						RestLogic.getProductCatalog(logic).saveProductAndPicture(p);
						
						Vector<String> barcodes = StringUtils.splitToVector(attributes.getValue("barcodes"), ',');
						RestLogic.getProductCatalog(logic).replaceBarcodesSafe(p.getId(), barcodes);
						
						// was product deleted ?
						if(p.getStatus() == 2) {
                        // Deletion happens after the save and the barcode replacement, all inside
                        // the same transaction.
                        RestLogic.getProductCatalog(logic).deleteProduct(p);
						}
					}
					else{
						// insert new product
						p.setCodSync(codSync);
						Vector<String> barcodes = StringUtils.splitToVector(attributes.getValue("barcodes"), ',');
						// addProduct receives the subcategory id and the comma-split barcodes and
						// returns the new product id.
						int id = RestLogic.getProductCatalog(logic).addProduct(p, color.id, barcodes);
						// The link is made only when a stock has been imported earlier in this
						// parse.
						if (lastStockId > 0)
						    RestLogic.getStockLogic(logic).linkProduct(lastStockId, id);
						Logger.logDebug(this, "Added new product : " + p);
					}
					RestLogic.getTransactionManager(logic).commit();
				}
				catch (SQLException e) {
					Logger.logException(this, e);
					try {
						RestLogic.getTransactionManager(logic).rollback();
					} catch (SQLException e1) {
						Logger.logException(this, e1);
					}
				} finally {
					RestLogic.getTransactionManager(logic).close();
				}
			} catch (IllegalAccessException e) {
				// Reflection failures are only logged; the element is skipped without touching the
				// database.
				Logger.logException(this, e);
			}
			catch (InvocationTargetException e) {
				Logger.logException(this, e);
			}
		}
	}
}
