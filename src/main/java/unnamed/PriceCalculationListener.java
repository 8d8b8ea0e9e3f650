/*
 * Fills the recipe cost field and derives the sale-price ratio and margin from the price the user
 * typed. The product must be saved first, because both the cost computation and the recipe lookup
 * need its id. Missing ingredients stop the calculation with a message built by RestLogic.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

public final class PriceCalculationListener implements ActionListener
{
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Returns before any field changes, so the cost, sale and margin fields keep their old
        // values.
        if (AddRecipePanel.getProduct(recipePanel) == null) {
            // not saved yet
            Dialogs.showNimbusMessage(parent, Messages.salvatiProdusulIntai, Messages.nuPotContinua);
            return;
        }

        double price;
        try {
            price = AddRecipePanel.computeRecipeCost(recipePanel, AddRecipePanel.getProduct(recipePanel).getId());
        } catch (MissingFieldsException ex) {
            // warn missing fields
            String msg = RestLogic.missingIngredientsMessage(ex.missing);
            // The message lists what MissingFieldsException reported as missing; the cost field
            // stays unchanged.
            Dialogs.showNimbusMessage(parent, msg, Messages.nuPotContinua);
            return;

        }
        AddRecipePanel.getCostField(recipePanel).setText(AppUtils.formatMoney2(price));

        String sPrice = AddRecipePanel.getPriceField(recipePanel).getText();

        // always compute margin
        if (Validators.correctDouble(sPrice)) {
            double fVal = ParseUtils.parseDouble(sPrice);

            // cat % cota am pe reteta
            PriceEntry r = AddRecipePanel.getLogic(recipePanel).getRecipe(AddRecipePanel.getProduct(recipePanel).getId());

            // procent is 1 plus the recipe's tax share. For example, a ratio of 0.09 gives 1.09.
            double procent = 1 + TaxUtils.toRatio(r.percent);

            // sale price relative to the cost including VAT
            fVal = fVal / (procent * price);
            // Worked example: a price of 21.8 and a cost of 10 with procent 1.09 give 21.8 / 10.9
            // = 2.00 in the sale field and (2 − 1) × 100 = 100.00 in the margin field.
            AddRecipePanel.getSalePriceField(recipePanel).setText(AppUtils.formatMoney2(fVal));
            AddRecipePanel.getMarginField(recipePanel).setText(AppUtils.formatMoney2((fVal - 1) * 100));
        } else // reset
        {
            // An unparseable price clears both derived fields, while the newly computed cost
            // stays.
            AddRecipePanel.getSalePriceField(recipePanel).setText("");
            AddRecipePanel.getMarginField(recipePanel).setText("");
        }

    }

    private Component parent;
    private AddRecipePanel recipePanel;

    public PriceCalculationListener(AddRecipePanel recipePanel, Component frame)
    {
        this.recipePanel = recipePanel;
        parent = frame;
    }
}
