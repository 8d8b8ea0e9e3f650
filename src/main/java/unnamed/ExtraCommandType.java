/*
 * Extra command kinds; the operation attribute in receipt XML must spell one exactly.
 */
package unnamed;

public enum ExtraCommandType {
    addCash,
    removeCash,
    zReport,
    xReport
}
