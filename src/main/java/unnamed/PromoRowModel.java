/*
 * Turns each PromotionRule into five text cells for PromoListPanel. Three code columns are
 * resolved to names through the editor's nomenclature logic, and the value and limit are shown as
 * text with their decimal separators swapped.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.promo.gui.EditPromotionPanel;

final class PromoRowModel implements TableDataSource {
    private PromoListPanel listPanel;


    PromoRowModel(final PromoListPanel panel) {
        this.listPanel = panel;
    }

    @Override
    public final void setValueAt(final Object value, final int row, final int column, final Vector rows) {
    }

    @Override
    public final boolean isValidCell(final int row, final int column) {
        return false;
    }

    @Override
    public final Object getValueAt(final int row, final int column, final Vector rows) {
        final PromotionRule element = (PromotionRule) rows.elementAt(row);
        switch (column) {
            case 0:
                final int productCode;
                // A code of -1 shows All; any other code is resolved to a name through the
                // nomenclature logic.
                if ((productCode = element.productCode) != -1) {
                    return EditPromotionPanel.getNomenclaturaLogic(listPanel.editPanel)
                            .getCachedCategory(Integer.valueOf(productCode)).name;
                }
                return "All";
            case 1:
                final int categoryCode;
                if ((categoryCode = element.categoryCode) != -1) {
                    return EditPromotionPanel.getNomenclaturaLogic(listPanel.editPanel)
                            .getSubCategoryByIdSafe(categoryCode).label;
                }
                return "All";
            case 2:
                final int brandCode;
                if ((brandCode = element.brandCode) != -1) {
                    return EditPromotionPanel.getNomenclaturaLogic(listPanel.editPanel).getProductName(brandCode);
                }
                return "All";
            case 3:
                // For a value of 12.5, String.valueOf gives 12.5, which swapDecimalSeparators then
                // rewrites.
                return AppUtils.swapDecimalSeparators(String.valueOf(element.value));
            case 4:
                return AppUtils.swapDecimalSeparators(String.valueOf(element.limit));
            default:
                // Column indexes outside 0 to 4 yield null.
                return null;
        }
    }
}
