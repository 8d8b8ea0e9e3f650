/*
 * Handles one '|'-separated line that adds a product as an ingredient of another product's recipe.
 * Column 0 is the parent's product code, column 1 the ingredient's product code, column 2 the
 * quantity and column 4 a flag; column 3 is not read. Only lines whose flag is non-zero are
 * processed. The parent's recipe id comes from getCachedItemCount, and the ingredient is added
 * through addIngredientChecked with -1 in the stock position.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;

public final class RecipeLinkImporter implements LineHandler
{
	@Override
	public final void handleLine(String s)
	{
		
		Vector cols=StringUtils.split(s, '|');
		
		// 0 7500695081297|1 771033|2 50|3 kg|4 1

		String stockName=(String)cols.get(0);
		String productCod=(String)cols.get(1);

		String qty=(String)cols.get(2);
		// A line with fewer than five columns makes get throw.
		String intermediary=(String)cols.get(4);
		
		double cant = StringUtils.toDouble(qty);
		
		// A flag that is not an integer throws NumberFormatException.
		if(Integer.parseInt(intermediary)!=0)
		{
			System.out.println("Line: "+s);
			
			// get product which the ingredient is added
			Product pr = ProductManager.getInstance().findProductByCodeSafe(stockName);
			
			// An unknown parent code is ignored without a message.
			if(pr!=null)
			{
				int count=RestLogic.copyCount().getCachedItemCount(pr.getId());
				        
				// A count of zero or below means the parent has no recipe yet, so the line is only
				// reported.
				if(count>0)
				{					
					
					Product children=ProductManager.getInstance().findProductByCodeSafe(productCod);
					if(children!=null)
					{
						
						RestLogic.copyCount().addIngredientChecked(count,-1, children.getId(), cant,children.getName(),pr.getName());
						
					}
					else 
					{

						System.out.println("Gasit reteta la produs neadaugat : "+stockName+" ingredient : "+productCod);					
					}
				}
				else 
				{
					System.out.println("Gasit reteta la produs neadaugat : "+stockName+" ingredient : "+productCod);					
				}
			}
		}
	}
}
