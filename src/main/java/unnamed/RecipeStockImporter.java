/*
 * Handles one '|'-separated line that adds a raw stock to a product's recipe, taking only lines
 * whose column-4 flag is 0. Column 0 is the product code, 1 the stock name, 2 the quantity and 3
 * the unit. The stock is found or created, together with its unit when needed, before the product
 * is looked up. It therefore exists even when the product code is unknown.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;

public final class RecipeStockImporter implements LineHandler 
{
	@Override
	public final void handleLine(String s) throws SQLException
	{
		
		Vector cols = StringUtils.split(s,'|');
		
		String codExtern= (String)cols.get(0);
		String den = (String)cols.get(1);
		
		String cant = (String)cols.get(2);
		String um = (String)cols.get(3);
		String sw = (String)cols.get(4);
		
		double quant = StringUtils.toDouble(cant);
		
		// A flag that is not an integer throws NumberFormatException.
		if(Integer.parseInt(sw)==0)
		{
		
		// add to product
		Stock stock=StockLogic.getInstance().findStockByName(den);
			
		int idstock=-1;
			
		if(stock==null)
		{
			// create
			KeyedItem unit = UnitsService.getInstance().findByName(um);
			int idum;
			if(unit == null)
			{
				idum = UnitsService.getInstance().insertUnit(um);
			}
			else idum = unit.version;
			
			idstock=StockLogic.getInstance().createStock(den,idum, 0, 0, 0, true);											
		}
		else
		{
			idstock=stock.getId();
		}
		
		// add to product's recipe
		Vector vcant = new Vector();
		
		StockEntry se = new StockEntry();
		
		se.id=idstock;
		// The quantity travels in the price field of StockEntry.
		se.price=quant;
		
		vcant.add(se);
		
		Product p = ProductManager.getInstance().findProductByCode(codExtern);
		if(p!=null)
		{
			int id=RestLogic.copyCount().getCachedItemCount(p.getId());
			// Only a positive recipe id from getCachedItemCount receives the ingredient; otherwise
			// the line is reported.
			if(id>0)
			{
				
				RestLogic.copyCount().saveOrderItems(id,vcant);
			}
			else System.out.println("Gasit reteta la produs neadaugat : "+codExtern+" ingredient : "+den);
		}
		
	}
		
	}


}
