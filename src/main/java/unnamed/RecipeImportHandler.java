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
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Creeaza doar produse la import
 *
 */
public final class RecipeImportHandler extends DefaultHandler {
	private RestLogic logic;
	private String prefix;
	/**
	 * For new products this is passed to saveOrder as the only code; the handler only ever resets
	 * it to "".
	 */
	private String lastBarcode = "";
	/**
	 * Lines collected from <recipeentry> elements, applied and cleared only at the end of the
	 * document.
	 */
	private Vector<StockEntry> entries = new Vector<StockEntry>();
	/**
	 * Recipe row id of the current product, or -1 when none has been set; it addresses the lines
	 * to remove and add.
	 */
	private int lastFinalTableId = -1;

	private Product recipe = null;
	
	// Constructor
	public RecipeImportHandler (RestLogic logic, String prefix){
		this.logic = logic;
		this.prefix = prefix;
	}

	// XML handlers
	@Override
	public final void endElement(String uri, String localName, String qName) {
		if(qName.equalsIgnoreCase("document")) {
		    // With skipRecipeImport set, no lines are rewritten, but the state below is still
		    // reset.
		    if (recipe != null && !AppSettings3.getInstance().skipRecipeImport){
		        // The existing lines are removed before the collected ones are added, so a
		        // re-import replaces the recipe instead of appending to it.
		        for (StockEntry se : logic.getOrderLines(lastFinalTableId, 1))
		            logic.removeIngredient(recipe.getName(), se.productId, se.name, se.price);
	            for (StockEntry se : this.entries)
	                logic.addIngredientChecked(lastFinalTableId, se.id, se.stockId, se.price, se.name, recipe.getName());
		    }
		    // Resetting here lets a following document start with no recipe and no lines.
		    this.entries.clear();
			this.lastBarcode = "";
			recipe = null;
			lastFinalTableId = -1;
		}
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		// <recipeentry
		if(qName.equalsIgnoreCase("recipeentry")) {
			StockEntry se = new StockEntry();
			String uniqueId = attributes.getValue("stock_unique_id");
			String uniqueIdFinal = attributes.getValue("product_unique_id");
			double qty = StringUtils.parseDouble(attributes.getValue("quantity"));

			// ingredient
			if (Validators.correctString(uniqueId)){
				Stock si = RestLogic.getStockLogic(logic).findStock(uniqueId);
				se.name = si.getLabel();
				se.id = si.getId(); 
			}
			else{
				// final product
				Product p = RestLogic.getProductCatalog(logic).findProductByBarcode(uniqueIdFinal);
				se.stockId = p.getId();
				se.name = p.getName(); 
			}
			// The quantity is carried in the price field, which the document-end loop passes on to
			// addIngredientChecked.
			se.price = qty;
			this.entries.add(se);
		}
		
		// <reteta
		if(qName.equalsIgnoreCase("reteta")) {
			recipe = new Product();
			Product p1;
			CategoryItem s = null;
			ColoredItem color = null;
			try {
				// Fill product's fields
				AppUtils2.populateFromAttributes(recipe, attributes);

				try {
					// Cauta sectia si categoria
					String sectionName = prefix + attributes.getValue("sectie");
					String categorie = prefix + attributes.getValue("categorie");

					// Price
					double price = StringUtils.parseDouble(attributes.getValue("price"));
					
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
					recipe.setName(prefix + recipe.getName());
					recipe.setNumeCasa(prefix + recipe.getNumeCasa());
					recipe.setNumeSectie(prefix + recipe.getNumeSectie());

					// Existing products are matched by the prefixed sync code, not by name.
					String codSync = prefix + recipe.getCodSync();
					p1 = RestLogic.getProductCatalog(logic).fetchProductByCode(codSync);
					if(p1 != null) {
						// update product
						recipe.setId(p1.getId());
						recipe.setIdCategorie(color.id);
						// queryItemCount yields the recipe row id; a negative result means the
						// product has none yet.
						this.lastFinalTableId = logic.queryItemCount(p1.getId());
						// a product that came on its own (SYNC_PRODUCT) before its recipe gets its recipe row
						if (this.lastFinalTableId < 0) {
							logic.getRestProducts().addRecipeProduct(p1.getId(), price, "", false, 1);
							this.lastFinalTableId = logic.queryItemCount(p1.getId());
						}
						RestLogic.getProductCatalog(logic).saveProductAndPicture(recipe);
						// The recipe row is updated with the price only after the product itself
						// is saved.
						logic.updateStock(lastFinalTableId, price);		
						Vector<String> barcodes = StringUtils.splitToVector(attributes.getValue("barcodes"), ',');
						RestLogic.getProductCatalog(logic).replaceBarcodesSafe(recipe.getId(), barcodes);
						Logger.logDebug(this, "Update product : " + recipe);
					}
					else{
						// insert new product
						recipe.setCodSync(codSync);
						// saveOrder creates the product and its recipe row; getCachedItemCount
						// then returns that row's id for the document-end step.
						int finalTableId = RestLogic.getProductCatalog(logic).getNextId();
						Vector<String> codes = new Vector<String>();
						codes.add(this.lastBarcode);
						int id = logic.saveOrder(color.id, recipe.getName(), price, new Vector(), finalTableId, recipe.getNumeCasa(), recipe.getNumeSectie(), recipe.getLiber1(), recipe.getLiber2(), "", recipe.isUzIntern(), true, recipe.isExportCantar(), new Vector(), null, recipe.getCodSync(), codes, 1);
						this.lastFinalTableId = logic.getCachedItemCount(id);
						recipe.setId(id);
						Logger.logDebug(this, "Added new product : " + recipe);
						// The barcodes attribute is split on commas, and each part is inserted
						// separately for the new id.
						for (String barcode : StringUtils.splitToVector(attributes.getValue("barcodes"), ','))
							RestLogic.getProductCatalog(logic).insertBarcode(id, barcode);
					}
					// Each <reteta> commits in its own transaction; an SQLException rolls it back
					// and finally closes the manager.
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
				// Only logged; recipe was already assigned, so the document-end step still runs
				// for it with whatever lastFinalTableId holds.
				Logger.logException(this, e);
			}
			catch (InvocationTargetException e) {
				Logger.logException(this, e);
			}
		}
	}
}
