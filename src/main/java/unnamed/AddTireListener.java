/*
 * Builds one tyre row from the fields of an EditFisaPanel when its action fires, prices it and
 * saves it. Inputs are checked in a fixed order, and the first bad one stops the action with a
 * message. For numeric fields the bad value is also cleared and the field gets focus, so nothing
 * is saved. A valid row gets a base price, plus a promotion if one applies, and is persisted
 * through AnvelopeService. It is then appended to the panel's table model, and the detail fields
 * and editing row are reset so the form is ready for the next entry.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;
import ro.prinezo.utils.noarch.Validators;

public final class AddTireListener implements ActionListener
{
    /**
     * Parent component for every error dialog shown by this listener.
     */
    private Component component;
    private EditFisaPanel panel;

    public AddTireListener(EditFisaPanel panel, Component component)
    {
        this.panel = panel;
        this.component = component;
    }

    public final void actionPerformed(ActionEvent e)
    {
        FisaRow currentRow = new FisaRow();
        // The selected product is cast and dereferenced at once, so the action expects a product
        // to be selected.
        Product activeProduct = (Product) EditFisaPanel.getTarif(panel).getSelectedItem();

        currentRow.productId = activeProduct.getId();
        currentRow.roomNumber = EditFisaPanel.getDot(panel).getText();
        currentRow.notes = EditFisaPanel.getObservatii(panel).getText();
        currentRow.guestName = EditFisaPanel.getPozitiaInDepozit(panel).getText();
        // The position combo must also have a selection, since its item is converted with
        // toString.
        currentRow.guestDocument = EditFisaPanel.getPozitiaPeMasina(panel).getSelectedItem().toString();

        String width;
        // Every numeric field follows the same steps: the text is assigned inside the check,
        // Validators.correctDouble must accept it, and only then does NumberUtils.parseNumber
        // store it. The width goes into unitPrice.
        if (!Validators.correctDouble(width = EditFisaPanel.getLatime(panel).getText()))
        {
            Dialogs.showNimbusMessage(component, "Latimea trebuie sa fie un numar", Messages.nuPotContinua);
            EditFisaPanel.getLatime(panel).setText("");
            EditFisaPanel.getLatime(panel).requestFocus();
            return;
        }

        currentRow.unitPrice = NumberUtils.parseNumber(width);

        String height;
        if (!Validators.correctDouble(height = EditFisaPanel.getInaltime(panel).getText()))
        {
            Dialogs.showNimbusMessage(component, "Inaltimea trebuie sa fie un numar", Messages.nuPotContinua);
            EditFisaPanel.getInaltime(panel).setText("");
            EditFisaPanel.getInaltime(panel).requestFocus();
            return;
        }

        // The height is stored in discount and, below, the diameter in vatRate; saveAnvelope later
        // receives these fields in that order.
        currentRow.discount = NumberUtils.parseNumber(height);

        String diametru;
        if (!Validators.correctDouble(diametru = EditFisaPanel.getDiametru(panel).getText()))
        {
            Dialogs.showNimbusMessage(component, " Diametrul trebuie sa fie un numar", Messages.nuPotContinua);
            EditFisaPanel.getDiametru(panel).setText("");
            EditFisaPanel.getDiametru(panel).requestFocus();
            return;
        }

        currentRow.vatRate = NumberUtils.parseNumber(diametru);

        FisaRecord modelAnvelopa;

        // A null selection in the model combo stops the action before the wear and barcode fields
        // are checked.
        if ((modelAnvelopa = (FisaRecord) EditFisaPanel.getModel(panel).getSelectedItem()) == null)
        {
            Dialogs.showNimbusMessage(component, "Alegeti un model de anvelopa", Messages.nuPotContinua);
            return;
        }

        // The model's id and label fill quantity and code; quantity is the second argument given
        // to saveAnvelope.
        currentRow.quantity = modelAnvelopa.id;
        currentRow.code = modelAnvelopa.label;

        String uzura;

        if (!Validators.correctDouble(uzura = EditFisaPanel.getUzura(panel).getText()))
        {
            Dialogs.showNimbusMessage(component, "Uzura trebuie sa fie un numar", Messages.nuPotContinua);
            EditFisaPanel.getUzura(panel).setText("");
            EditFisaPanel.getUzura(panel).requestFocus();
            return;
        }

        currentRow.amount = NumberUtils.parseNumber(uzura);

        // The barcode is checked with correctString rather than as a number, and on failure it
        // only gets focus; its text is kept.
        if (!Validators.correctString(EditFisaPanel.getCodBare(panel).getText()))
        {
            Dialogs.showNimbusMessage(component, "Cod bare necompletat", Messages.nuPotContinua);
            EditFisaPanel.getCodBare(panel).requestFocus();
            return;
        }

        currentRow.description = EditFisaPanel.getCodBare(panel).getText();
        // The rim details are copied whether or not the checkbox is ticked; DetailsToggleListener
        // blanks them whenever the box changes.
        currentRow.active = EditFisaPanel.getJanta(panel).isSelected();
        currentRow.reference = EditFisaPanel.getDetaliiJanta(panel).getText();

        // The base price comes from RestLogic for the product. paid starts at 0 and stays 0 unless
        // a promotion is applied.
        double subtotal = RestLogic.getInstance().getPriceSafe(activeProduct.getId());
        double paid = 0;

        // A promotion is computed only when anythingButAllSelected holds for the promotion combo.
        // The product's subcategory is looked up, and its sortKey is used to fetch the cached
        // parent category. PromotionSelector then returns the new amount and the difference. For
        // example, a base of 100 that yields amount 90 and difference 10 gives subtotal 90 and
        // paid 10. The promotion id is kept in categoryId.
        if (LoggerFactory$1.anythingButAllSelected(EditFisaPanel.getPromotie(panel)))
        {
            Promotion activeItem = (Promotion) EditFisaPanel.getPromotie(panel).getSelectedItem();
            ColoredItem category = ProductManager.getInstance().getSubCategoryByIdSafe(activeProduct.getIdCategorie());
            ItemKey superCat = ProductManager.getInstance().getCachedCategory(Integer.valueOf(category.sortKey));
            PromotionSelector tdh = new PromotionSelector();
            PriceResult tpo = tdh.createPromotion(activeProduct.getId(),category.id,superCat.id,activeItem.id,subtotal,System.currentTimeMillis(),0,true);
            subtotal = tpo.amount;
            paid = tpo.difference;
            currentRow.categoryId = activeItem.id;
        }

        currentRow.subtotal = subtotal;
        currentRow.paid = paid;
        // The id returned by saveAnvelope becomes rowId. The row joins the table model only after
        // the save, and fireTableDataChanged makes the table redraw every row.
        currentRow.rowId = AnvelopeService.getInstance().saveAnvelope(currentRow.description,currentRow.quantity,
                                                                      currentRow.unitPrice,currentRow.discount,currentRow.vatRate,currentRow.roomNumber);
        EditFisaPanel.getAnvelopeTm(panel).data.add(currentRow);
        
        EditFisaPanel.getAnvelopeTm(panel).fireTableDataChanged();

        // Passing null empties the detail fields, and clearing the editing row makes the next
        // click start a fresh row.
        EditFisaPanel.fillDetailsFromRow(panel, null);

        EditFisaPanel.setEditingRow(panel,null);
    }
}
