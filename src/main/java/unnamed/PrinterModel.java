/*
 * Lists known fiscal printer models, with mc_Unknown as the first constant.
 */
package unnamed;

public enum PrinterModel {
    mc_Unknown, mc_DP_05, mc_DP_25, mc_DP_35, mc_DP_150, mc_WP_50, mc_WP_500, mc_FP_650, mc_FP_700, mc_FP_800, mc_FMP_350, mc_FP_650_V, mc_FP_700_V, mc_FP_800_V
}
