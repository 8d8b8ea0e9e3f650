/*
 * Holds one row of the recipes table: the product and recipe ids, the display name, unit and
 * quantity, and the flag passed as uzIntern, which RecipeRowsTableAccessor shows in column 3.
 */
package unnamed;

public final class RecipeRow 
{
	public String unit;

	public int recipeId;

	public int productId;

	public double quantity;
	
	boolean internFlag;

	public RecipeRow(String name, String unit, double quantity, int recipeId, int productId, boolean uzIntern) 
	{
		this.name = name;
		this.unit = unit;
		this.quantity = quantity;
		this.recipeId = recipeId;
		this.productId = productId;
		this.internFlag = uzIntern;
	}

	String name;
}
