/*
 * Callbacks through which the validator's poll loop reports raw reply frames, status text,
 * warnings, faults, bill escrow, stacking and returning, idling and cassette opening.
 */
package unnamed;

import ro.prinezo.cashkiosk.ValidatorStateBean;

public interface BillValidatorListener {

    void onRawFrame(HexBytes frame);

    void onStatus(String status);

    void onWarning(String code, String message);

    void onFault(String code, String message);

    void onBillEscrowed(double amount);

    void onAccepting();

    void onCassetteOpened(ValidatorStateBean state);

    void onIdle();

    void onBillReturning(double amount);

    void onBillStacked(double amount, Object payload);

}
