/*
 * Holds one recipe row parsed from a product sheet: ingredient name, quantity, an optional unit
 * and a sub-recipe flag. ProductSheetImporter sets the fields directly, and toString is used in
 * its warnings.
 */
package unnamed;

final class ImportRecipe
{
	boolean intermediary=false;
	String ingredientName = null;
	/**
	 * Null means no valid quantity was read, and endRow then refuses to keep the row.
	 */
	Double ingredientQty = null;
	String unit=null;

	@Override
	public final String toString()
	{
		return new StringBuilder("ImportRecipeBean{" +
	               "intermediaryProduct=").append(intermediary).append(", mpName='").append(ingredientName).append('\'').append(", mpQty=").append(ingredientQty).append(", um='").append(unit).append('\'').append('}').toString();
	}
}
