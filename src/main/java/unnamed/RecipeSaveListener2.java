/*
 * Validates the recipe form and either creates a new product or updates the one already loaded.
 * Shared checks come first: required fields, stock type and item kind. A new product then needs an
 * unused numeric code and, unless duplicates are allowed, a unique name before saveOrder stores
 * it. An existing product has its code, fields, stock, label, flags and type updated before its
 * name is checked, then is saved with its weights, barcodes and search data, and the panel closes.
 * On success, the form is cleared in both cases.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;
import ro.ixsanix.utils.gui.table.AbstractListPanel;
import ro.prinezo.utils.noarch.Validators;

public final class RecipeSaveListener2 implements ActionListener
{
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        ColoredItem category = (ColoredItem) AddRecipePanel.getCategoryCombo(recipePanel).getSelectedItem();
        String sName = AddRecipePanel.getNameField(recipePanel).getText();
        String sPrice = AddRecipePanel.getPriceField(recipePanel).getText();
        // The recipe components come straight from the items panel's _recipeItems vector.
        Vector components = AddRecipePanel.getItemsPanel(recipePanel)._recipeItems;

        // If the category, name or price is missing, the save does nothing, with no message.
        if (category != null && sName != null && sName.length() > 0 &&
            sPrice != null && sPrice.length() > 0) {

            // nume casa
            String numeCasa = AddRecipePanel.getHouseField(recipePanel).getText();
            // An invalid house name falls back to the product name. For example, a blank field
            // with name "Ciorba" stores "Ciorba".
            if (!Validators.correctString(numeCasa)) {
                numeCasa = sName;
            }

            // nume sectie
            String numeSectie = AddRecipePanel.getSectionField(recipePanel).getText();
            // The section name falls back to the product name in the same way.
            if (!Validators.correctString(numeSectie)) {
                numeSectie = sName;
            }

            String sLiber1 = AddRecipePanel.getLiber1Field(recipePanel).getText();
            String sLiber2 = AddRecipePanel.getLiber2Field(recipePanel).getText();
            String note = AddRecipePanel.getNoteField(recipePanel).getText();
            boolean uzIntern = AddRecipePanel.getInternalCheckBox(recipePanel).isSelected();
            boolean exportCantar = AddRecipePanel.getExportCheckBox(recipePanel).isSelected();
            boolean scale = AddRecipePanel.getScaleCheckBox(recipePanel).isSelected();

            StockKey serviceType = (StockKey) AddRecipePanel.getTypeCombo(recipePanel).getSelectedItem();
            // A stock type with id 1 is rejected; the type must be changed first.
            if (serviceType.id == 1) {
                Dialogs.showNimbusMessage(parentPanel, "Setati tipul stocului", Messages.nuPotContinua);
                return;
            }

            // only services and finished products are accepted, other types only when the setting is off
            boolean typeIsOk = false;
            // Example: a type that is neither SERVICIU nor PRODUS_FINIT passes when
            // allowUnknownType is false and is rejected when it is true.
            switch (serviceType.deviceType) {
                case SERVICIU:
                    typeIsOk = true;
                    break;
                case PRODUS_FINIT:
                    typeIsOk = true;
                    break;
                default:
                    if (!AppSettings3.getInstance().allowUnknownType) {
                        typeIsOk = true;
                    }
                    break;
            }
            if (!typeIsOk) {
                Dialogs.showNimbusMessage(parentPanel, "Tipul de articol ales nu corespunde unui serviciu sau unui produs finit !", Messages.nuPotContinua);
                return;
            }

            try {
                double pret;

                // No loaded product means this is a new one, and its code comes from the code
                // field.
                if (AddRecipePanel.getProduct(recipePanel) == null) {
                    int pret_intreg;

                    try {
                        // The code must parse as an int. The same integer is later also passed as
                        // a string to saveOrder.
                        pret_intreg = Integer.parseInt(AddRecipePanel.getCodeField(recipePanel).getText());

                        Product p2 = ProductManager.getInstance()
                                .getCategories().findProductByCod(pret_intreg);
                        // A code already used by another product is refused. The field is refilled
                        // with ProductManager's next free id so the user can retry.
                        if (p2 != null) {
                            Dialogs.showNimbusMessage(parentPanel, Messages.codDejaFolosit, Messages.nuPotContinua);
                            AddRecipePanel.getCodeField(recipePanel).setText(ProductManager.getInstance().getNextIdSafe() + "");
                            AddRecipePanel.getCodeField(recipePanel).requestFocus();
                            return;
                        } else {
                            AddRecipePanel.getCodeField(recipePanel).requestFocus();
                        }

                    } catch (NumberFormatException nex) {
                        // For non-numeric codes, the field is cleared and then set to the next
                        // free id.
                        Dialogs.showNimbusMessage(parentPanel, Messages.codIncorect, Messages.nuPotContinua);
                        AddRecipePanel.getCodeField(recipePanel).setText("");
                        AddRecipePanel.getCodeField(recipePanel).setText(ProductManager.getInstance().getNextIdSafe() + "");
                        AddRecipePanel.getCodeField(recipePanel).requestFocus();
                        return;
                    }

                    pret = ParseUtils.parseDouble(sPrice);

                    String sReticulat = String.valueOf(pret_intreg);

                    // check name
                    boolean exists = ProductManager.getInstance().findFirstProduct(sName) != null;
                    // With allowDuplicateNames off, any existing product with this name blocks
                    // creation.
                    if (exists && !AppSettings3.getInstance().allowDuplicateNames) {
                        Dialogs.showNimbusMessage(parentPanel, Messages.existaUnProdusCuAcestNume, Messages.nuPotContinua);
                        return;
                    }

                    // save prod
                    AddRecipePanel.getLogic(recipePanel).saveOrder(category.id, sName, pret, components, pret_intreg, numeCasa, numeSectie,
                            sLiber1, sLiber2, note, uzIntern, exportCantar, scale,
                            AddRecipePanel.getTablePanel(recipePanel).tableModel.data,
                            AddRecipePanel.getPictureHolder(recipePanel).newPictureFile,
                            sReticulat, AddRecipePanel.getProductHolder(recipePanel).getItems(), ((StockKey) AddRecipePanel.getTypeCombo(recipePanel).getSelectedItem()).id);

                    // Unloads the product from the product holder once saveOrder has run, so the
                    // next entry starts empty.
                    AddRecipePanel.getProductHolder(recipePanel).setProduct((Product) null);

                    // Focus returns to the name field, and the panel stays open for another new
                    // product.
                    AddRecipePanel.getNameField(recipePanel).requestFocus();
                } else {
                    // 1 . change the code
                    try {
                        int _newCod = Integer.parseInt(AddRecipePanel.getCodeField(recipePanel).getText());
                        // The duplicate lookup runs only when the code changed. For example,
                        // keeping code 120 passes, but switching to 121 when another product holds
                        // it is refused and restores 120.
                        if (_newCod != AddRecipePanel.getProduct(recipePanel).getCod()
                                && ProductManager.getInstance()
                                .getCategories().findProductByCod(_newCod) != null) {
                            Dialogs.showNimbusMessage(parentPanel, Messages.codDejaFolosit + " : " + _newCod, Messages.nuPotContinua);
                            AddRecipePanel.getCodeField(recipePanel).setText(AddRecipePanel.getProduct(recipePanel).getCod() + "");
                            AddRecipePanel.getCodeField(recipePanel).requestFocus();
                            return;
                        } else {
                            // The new code is set only on the in-memory product; it is persisted
                            // by the save further down.
                            AddRecipePanel.getProduct(recipePanel).setCod(_newCod);
                        }
                    } catch (NumberFormatException nex) {
                        // For non-numeric codes on an existing product, the field is cleared and
                        // no message is shown.
                        AddRecipePanel.getCodeField(recipePanel).setText("");
                        AddRecipePanel.getCodeField(recipePanel).requestFocus();
                        return;
                    }

                    // 2 . change the other fields
                    pret = ParseUtils.parseDouble(sPrice);

                    // The value getItemCountSafe returns for the product id is the recipe id used
                    // by setStock, setLabel, setFlag and updateItemType below.
                    int recipeId = AddRecipePanel.getLogic(recipePanel).getItemCountSafe(AddRecipePanel.getProduct(recipePanel).getId());

                    // The stock, label, flag and type updates here run before the name check
                    // below, so they are already applied if that check refuses.
                    AddRecipePanel.getLogic(recipePanel).setStock(recipeId, pret, false);
                    AddRecipePanel.getProduct(recipePanel).setIdCategorie(category.id);
                    AddRecipePanel.getProduct(recipePanel).setName(sName);
                    AddRecipePanel.getProduct(recipePanel).setNumeCasa(numeCasa);
                    AddRecipePanel.getProduct(recipePanel).setNumeSectie(numeSectie);
                    AddRecipePanel.getProduct(recipePanel).setLiber1(sLiber1);
                    AddRecipePanel.getProduct(recipePanel).setLiber2(sLiber2);
                    AddRecipePanel.getLogic(recipePanel).setLabel(recipeId, note);
                    AddRecipePanel.getProduct(recipePanel).setUzIntern(uzIntern);
                    // The product's setExportCantar receives the scale checkbox state, and setFlag
                    // below receives the export checkbox state.
                    AddRecipePanel.getProduct(recipePanel).setExportCantar(scale);
                    AddRecipePanel.getLogic(recipePanel).setFlag(recipeId, exportCantar);

                    AddRecipePanel.getLogic(recipePanel).updateItemType(((StockKey) AddRecipePanel.getTypeCombo(recipePanel).getSelectedItem()).id, recipeId);

                    // check name
                    Product p2 = ProductManager.getInstance().findFirstProduct(sName);
                    // A match on this same product's id is not a duplicate. A refusal returns
                    // before the picture, product save, barcodes and search data are stored, and
                    // the panel stays open.
                    if (p2 != null && p2.getId() != AddRecipePanel.getProduct(recipePanel).getId() && !AppSettings3.getInstance().allowDuplicateNames) {
                        Dialogs.showNimbusMessage(parentPanel, Messages.existaUnProdusCuAcestNume, Messages.nuPotContinua);
                        return;
                    }

                    // save pic
                    AddRecipePanel.getProduct(recipePanel).setPictureFile(AddRecipePanel.getPictureHolder(recipePanel).newPictureFile);

                    // save product too
                    ProductManager.getInstance().saveProductWithWeight(AddRecipePanel.getProduct(recipePanel), pret,
                            AddRecipePanel.getTablePanel(recipePanel).tableModel.data);

                    // update barcodes
                    ProductManager.getInstance().replaceBarcodesSafe(AddRecipePanel.getProduct(recipePanel).getId(), AddRecipePanel.getProductHolder(recipePanel).getItems());

                    // update power search
                    ProductManager.getInstance().updatePowerSearchProduct(AddRecipePanel.getProduct(recipePanel).getId(), AddRecipePanel.getProductHolder(recipePanel).getItems());

                    // notify listener
                    AddRecipePanel.getLogic(recipePanel).notifyListeners(2);

                    AddRecipePanel.getProductHolder(recipePanel).setProduct((Product) null);

                    // The edit flow closes the panel here, while the create flow keeps it open;
                    // both then clear the form.
                    AddRecipePanel.closePanel(recipePanel);
                }

                AddRecipePanel.clearForm(recipePanel);
            } catch (NumberFormatException nex) {
                // Any NumberFormatException that reaches here is only printed, and the form is
                // neither cleared nor closed.
                nex.printStackTrace();
            }

        }
    }

    private JPanel parentPanel;
    private AddRecipePanel recipePanel;

    public RecipeSaveListener2(AddRecipePanel recipePanel, JPanel parentPanel)
    {
        this.recipePanel = recipePanel;
        this.parentPanel = parentPanel;

    }
}
