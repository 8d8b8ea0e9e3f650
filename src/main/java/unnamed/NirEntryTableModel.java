/*
 * Supplies display text for a table of NirEntryFull rows. getValueAt casts the row taken from the
 * given vector and formats one field for each column index from 0 to 19. Any other index yields
 * null. setValueAt ignores every value, and isValidCell returns false for every cell, so nothing
 * is changed through this model.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.contabilitate.NirEntryFull;

public final class NirEntryTableModel implements TableDataSource {
    /**
     * The arguments are discarded, so an edit sent here leaves the row vector untouched.
     */
    @Override
    public final void setValueAt(Object value, int row, int column, Vector items) {
        // NOOP - table is read-only
    }

    @Override
    public final boolean isValidCell(int row, int column) {
        return false;
    }

    @Override
    public final Object getValueAt(int row, int column, Vector items) {
        // The row must lie within the vector's bounds, and the element must be a NirEntryFull, or
        // the cast throws ClassCastException.
        NirEntryFull entry = (NirEntryFull) items.get(row);
        switch (column) {
            case 1: {
                // Renders HTML with the product name in bold and, on a second line, the
                // second-line text in italics inside parentheses.
                return "<html><b>" + entry.getDenumireProdus() + "</b><br/><i>(" + entry.getSecondLine() + ")</i></html>";
            }
            case 4: {
                return AppUtils.formatThreeDecimals(entry.getCant());
            }
            case 5: {
                return entry.getMagazie();
            }
            case 6: {
                // Ppuc is turned into its string form and parsed back into a Double before it is
                // handed to formatMoney6.
                return AppUtils.formatMoney6(Double.valueOf(String.valueOf(entry.getPpuc())));
            }
            case 7: {
                return AppUtils.formatThreeDecimals(entry.getValoareCumparare());
            }
            case 8: {
                return AppUtils.formatThreeDecimals(entry.getTvaFurnizorPerUm());
            }
            case 9: {
                String noPercent;
                String limerickSyllables = AppUtils.formatThreeDecimals(entry.getTvaFurnizorTotal());
                // When the showVatRate setting is on, the rate is fetched from the cache by the
                // entry's VAT id, normalized and multiplied by 100. For example, if normalizeRate
                // returns 0.19, the text " 19%" is appended after the amount. When the setting is
                // off, the amount is shown alone.
                if (AppSettings3.getInstance().showVatRate) {
                    TvaRate r = (TvaRate) ObjectCache.getInstance().getQuietly(CacheKeys.TVA_BY_ID_TVA, Integer.valueOf(entry.getIdTva()));
                    double percent = MathUtils.normalizeRate(r.value) * 100.0d;
                    noPercent = " " + StringUtils.formatNumber(percent, 0) + "%";
                } else {
                    noPercent = "";
                }
                return limerickSyllables + noPercent;
            }
            case 10: {
                return AppUtils.formatThreeDecimals(entry.getTotalFactura());
            }
            case 11: {
                // Each of columns 11 to 19 returns an empty string for entries whose isFacturaOnly
                // is true, and formatMoney2 output otherwise.
                if (entry.isFacturaOnly()) {
                    return "";
                }
                return AppUtils.formatMoney2(entry.getAdaosProcent());
            }
            case 12: {
                if (entry.isFacturaOnly()) {
                    return "";
                }
                return AppUtils.formatMoney2(entry.getTotalAdaos());
            }
            case 13: {
                if (entry.isFacturaOnly()) {
                    return "";
                }
                return AppUtils.formatMoney2(entry.getPpuv());
            }
            case 14: {
                if (entry.isFacturaOnly()) {
                    return "";
                }
                return AppUtils.formatMoney2(entry.getTvaAferentAdaosComercial());
            }
            case 15: {
                if (entry.isFacturaOnly()) {
                    return "";
                }
                return AppUtils.formatMoney2(entry.getPpuvtva());
            }
            case 16: {
                if (entry.isFacturaOnly()) {
                    return "";
                }
                return AppUtils.formatMoney2(entry.getValoareaLaPretAmanuntFaraTva());
            }
            case 17: {
                if (entry.isFacturaOnly()) {
                    return "";
                }
                return AppUtils.formatMoney2(entry.getValoareaLaPretAmanuntCuTva());
            }
            case 18: {
                if (entry.isFacturaOnly()) {
                    return "";
                }
                return AppUtils.formatMoney2(entry.getTvaPerUMAmanunt());
            }
            case 19: {
                if (entry.isFacturaOnly()) {
                    return "";
                }
                return AppUtils.formatMoney2(entry.getTvaTotalAmanunt());
            }
            // Columns 0, 2 and 3 return the entry's values as they are, without formatting.
            case 0: {
                return entry.getNrCrtFull();
            }
            case 2: {
                return entry.getCodBare();
            }
            case 3: {
                return entry.getUm();
            }
            default:
                return null;
        }
    }
}
