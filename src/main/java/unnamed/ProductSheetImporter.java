/*
 * Imports one product per spreadsheet sheet through the LineHandler2 callbacks. startSheet resets
 * the state. onCell reads a fixed header from column 0 of rows 0–4 (category, sub-category, price,
 * weight, product name), skips row 5, and reads recipe columns from row 6 on. startRow and endRow
 * build an ImportRecipe per row and keep the complete ones. endSheet finds or creates the
 * category, sub-category and product, stores the weight, and inserts each ingredient, creating
 * units and stocks as needed. It then commits context.dbSession, rolls back on SQLException, and
 * always ends the transaction. Problems are appended to the shared warnings vector.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

final class ProductSheetImporter implements LineHandler2
{
	/**
	 * These fields are reset by startSheet, so values never carry over from one sheet to the next.
	 */
	private String productName,stockName;
	private String categoryName;
	private Double price,weight;
	
	private ImportRecipe currentRecipe;
	private List<ImportRecipe> recipes;
	
	private String sheetName;
	
	private Vector warnings;
	private File sourceFile;
	private ProductManager productStore;
	private RestLogic restaurantLogic;
	private StockLogic stockLogic;
	private ExcelImporter context;

	ProductSheetImporter(ExcelImporter context,Vector warnings, File sourceFile,ProductManager productStore,RestLogic restaurantLogic,StockLogic stockLogic)
	{
		this.context=context;
		this.warnings=warnings;
		this.sourceFile=sourceFile;
		this.productStore=productStore;
		this.restaurantLogic=restaurantLogic;
		this.stockLogic=stockLogic;
		
		currentRecipe=new ImportRecipe();
		this.recipes=new ArrayList<ImportRecipe>();
		sheetName=null;
	}

	@Override
	public final void onCell(int row,int col,String value)
	{
		// prima linie, sectie
		switch(row)
		{
			case 0:
				if(col==0)
				{
					// Trimmed and upper-cased, for example " bar " becomes "BAR".
					categoryName=value.trim().toUpperCase();
					return;
				}
				break;
			case 1:
				if(col==0)
				{
					stockName=value.trim().toUpperCase();
					return;
				}
				break;
			case 2:
				
				if(col==0)
				{
					if(Validators.correctDouble(value))
					{
						price=Double.parseDouble(value);
					}
					else 
					{
						// row is zero-based, so row 2 is reported as "linia 3".
						warnings.add("FILE "+sourceFile.getName()+" , sheet "+sheetName+" Pret incorect la linia "+(row+1)+" . Default to 0");
						price=0.0;
					}
					return;
				}
				break;
			case 3:
				if(col==0)
				{
					if(Validators.correctDouble(value))
					{
						weight=Double.parseDouble(value);
					}
					else 
					{
						warnings.add("FILE "+sourceFile.getName()+" , sheet "+sheetName+" Gramaj incorect la linia "+(row+1)+" . Default to null");
						weight=null;
					}
					return;
				}
				break;
			case 4:
				//this is the 5th line, where product name should be.
				
				if(col==0)
				{
					// The product name is taken as is, unlike the category and sub-category names,
					// which are trimmed and upper-cased.
					productName= value;
					return;
				}
				break;
			case 5:
				// Row 5 is skipped in every column.
				return;
			default:
				// first column
				if(col==0)
				{
					// A blank name stays null, so endRow either drops the row or warns about it.
					if(Validators.correctString(value))
					{
						currentRecipe.ingredientName=value.trim().toLowerCase();
					}
					return;
				}
				else
				if(col==1)
				{
					// this is the ingredient quantity. should be a correct double.
					if(!Validators.correctDouble(value))
					{
						// the ingredient qty may also be specified as e.g. 50ml
						if	(value.trim().toLowerCase().endsWith("ml"))
						{
							// For a cell such as "50ml", the number extracted by
							// StringUtils.extractNumber becomes the quantity with unit "ml". A
							// cell that is neither a valid double nor ends in "ml" leaves the
							// quantity null.
							String num = StringUtils.extractNumber(value);
							if(Validators.correctDouble(num))
							{
								currentRecipe.ingredientQty = Double.parseDouble(num);
								currentRecipe.unit="ml";
							}
						}
					}
					else currentRecipe.ingredientQty=Double.parseDouble(value);
					return;
				}
				else
				if(col==2)
				{
					// Any letter case of "subreteta" marks the ingredient as a sub-recipe.
					if(value.trim().equalsIgnoreCase("subreteta"))
					{
						currentRecipe.intermediary=true;
					}
					return;
				}
				else if(Validators.correctString(value))
				{
					// Other non-empty cells beyond column 2 are only printed.
					System.out.println("Found \""+value+"\" at row "+row+" col "+col);
				}
				break;
		}
	}

	@Override
	public final void endRow()
	{
		// Rows with both name and quantity are kept. Partly filled rows raise a warning, for
		// example name "zahar" with no quantity. Fully empty rows are dropped silently.
		if(currentRecipe.ingredientName!=null && currentRecipe.ingredientQty!=null)
		{
			recipes.add(currentRecipe);
		}
		else if(currentRecipe.ingredientName!=null || currentRecipe.ingredientQty!=null || currentRecipe.intermediary)
		{
			warnings.add("File "+sourceFile.getName()+" / sheet "+sheetName+" has non-empty incomplete lines : "+currentRecipe.toString());
		}
	}

	@Override
	public final void startRow()
	{
		// A fresh object per row is needed because the previous one may already be in recipes;
		// reusing it would overwrite a kept row.
		currentRecipe= new ImportRecipe();
	}

	@Override
	public final void startSheet(String sheetName)
	{
		this.sheetName=sheetName;
		
		productName=null;
		stockName=null;
		categoryName=null;
		price=null;
		weight=null;
		
		recipes.clear();
		
	}


	@Override
	public final void endSheet(String currentSheet)
	{
		
		Logger.logDebugVerbose(this,"File "+sourceFile.getName()+" sheet "+currentSheet+" processing product "+productName);
		// do the actual processing
		
		// create section if necessary
		try
		{
			ColoredItem c=null;
			
			ItemKey scat=null;
			
			// The lookup repeats after each insert, and the loop ends only once the category can
			// be found.
			while(scat==null)
			{
				scat = productStore.findCategoryByName(categoryName);
				
				if(scat==null)
					productStore.insertCategory(categoryName, "", "");
			}
			
			
			while(c==null)
			{
				// create category if necessary.
				c=productStore.findSubCategoryByCodes(stockName, null);
			
			
				if(c==null)
				{
					// New sub-categories are created white, take the parent's code, and use
					// the 0.09 VAT rate.
					productStore.createSubCategory(scat.id, stockName, Color.WHITE.getRGB(), ((CategoryItem) scat).code+"", TvaService.getInstance().findByRate(0.09d).id, false, 0d);
				}
			}
			
			
			// price stays null only when no row-2 column-0 cell arrived, since an invalid cell
			// there already sets 0.
			if(price == null)
			{
				price=0d;
				warnings.add("FILE "+sourceFile+" sheet "+currentSheet+" Lipsa pret, folosim 0");
			}
			
			// pars[0] is the product id and pars[1] the recipe id that ingredients are attached
			// to.
			Integer[] pars=resolveProduct(c, productName, price, true,warnings);
			
			int productId=pars[0];
			int ordId=pars[1];
			
			String gr=null;
			if(weight==null)
			{
				warnings.add("Gramaj lipsa la "+productName);
				// A missing weight is stored as "999999"; otherwise the weight is formatted by
				// StringUtils.formatDouble with argument 0.
				gr="999999";
			}
			else gr = StringUtils.formatDouble(weight, 0);
			productStore.setAttribute(productId, "gramaj", gr);
			
			for (Object recipe1 : recipes)
			{
				ImportRecipe rp = (ImportRecipe)recipe1;
				String ingredientName = rp.ingredientName;
				// Unboxing cannot hit null, because endRow keeps only rows with a quantity.
				double ingredientQty = rp.ingredientQty;
				String unit=rp.unit;
					
				if(rp.intermediary)
				{
					
					// A sub-recipe ingredient is resolved as a product in the same sub-category,
					// created with price 0 when missing and without a duplicate warning. It is
					// linked by product id, with -1 in the stock position.
					int subproductId=resolveProduct(c, ingredientName.trim().toUpperCase(), 0, false,warnings)[0];
					restaurantLogic.insertIngredient(ordId, -1, subproductId, ingredientQty);
					
				}
				else
				{
					// Ingredients without an explicit unit default to grams.
					if(unit == null)
						unit="g";
					
					// An ingredient is skipped when there is no positive recipe id, the name is
					// blank, or the quantity is negative.
					if(ordId>0 && Validators.correctString(ingredientName) && ingredientQty>=0)
					{
						int idum=-1;
						// The lookup repeats until the unit is found or inserted with a positive
						// id; a unit that is found supplies its version field as the id.
						while(idum<=0)
						{	
							KeyedItem i = UnitsService.getInstance().findByName(unit);
					
							if(i==null)
							{
								idum=UnitsService.getInstance().insertUnit(unit);
							}
							else idum=i.version;
						}
						
						int stockId=-1;
						
						// The stock is resolved the same way, and a new stock gets the unit id
						// just obtained.
						while(stockId<=0)
						{
							Stock s = stockLogic.findStockByName(ingredientName);
		
							if(s==null)
							{
								stockId = stockLogic.createStock(ingredientName, idum, 0, 0, -1, true);
							}
							else stockId=s.getId();
						}
						
						restaurantLogic.insertIngredient(ordId,stockId, -1, ingredientQty);
					}
				}
			}
			// All of a sheet's writes are committed together, so an SQLException rolls back that
			// sheet's product and recipe as a whole.
			context.dbSession.commit();
		}
		catch(SQLException ex)
		{
			Logger.logException(this,ex);
			try{ context.dbSession.rollback();}catch(SQLException exr){exr.printStackTrace();}
		}
		finally
		{
			// Runs after either the commit or the rollback.
			context.dbSession.endTransaction();
		}
	}
	
	/**
	 * Finds the first product matching the name. If none exists, it saves a new one under
	 * productStore.getNextId() and takes the product and recipe ids from the result. If one
	 * exists, it reuses that product, warns about a possible duplicate when allowDupes is set, and
	 * asks queryItemCount for the recipe id.
	 */
	private Integer[] resolveProduct(ColoredItem c,String pn, double price,boolean allowDupes,Vector<String> warnings) throws SQLException
	{
		Product p = null;
		int productId;
		int ordId = -1;
		// create product
		
			// search by name
			p=productStore.findFirstProductMatching(pn,-1);	

			if(p==null)
			{
				int id=productStore.getNextId();

				// The new id is also passed as text, in the argument after null.
				int[] pars=restaurantLogic.saveOrderWithLines(c.id, pn, price, new Vector(), id, pn,pn, "","", "", false, true, false,null, String.valueOf(id),new Vector<String>(), 1);
				
				ordId=pars[1];
				productId=pars[0];
			}
			else
			{
				if(allowDupes)
					warnings.add("Posibil dublat "+pn+" , gasit cu id-ul "+p.getId());
				productId=p.getId();
				ordId=restaurantLogic.queryItemCount(p.getId());
			}			
		return new Integer[]{productId,ordId};
	}
}
