/*
 * Receives the bill validator's callbacks and turns them into controller actions: bills escrowed
 * with no customer logged in are returned, others become currentBill and, without escrow, are
 * stacked at once. Stacked bills go to depositAfterStacking, and returned bills clear currentBill.
 * Warnings, faults and cassette removal are logged and saved as messages, while onAccepting and
 * onIdle switch bill acceptance on and off.
 */
package unnamed;

import ro.prinezo.cashkiosk.ValidatorStateBean;
import ro.prinezo.utils.noarch.Logger;

final class ValidatorEventHandler implements BillValidatorListener {

	ValidatorEventHandler(final CashkioskController controller){
		this.controller = controller;
	}
    private CashkioskController controller;
	@Override
	public final 
	void onRawFrame(final HexBytes frame) {
		
		if(frame != null ) {
			 Logger.logDebugVerbose(this,"RESPONSE: " + frame.toString() + "\n");
		}
		
		
	}
	
	@Override
	public final 
	void onStatus(final String status) {

		Logger.logDebug(this,status.toString() + "\n");
		
	}
	
	@Override
	public final void onWarning(String source, final String error) {
		if(error  != null ) { 
			String warning = source + ": " + error.toString() + "\n";
			Logger.logWarning(this,warning);
	        this.controller.saveMessage(warning, 1000*60*60*24);
		}
		
	}
	/**
	 * accept enabled if logged in
	 */
	@Override
	public final void onAccepting() {
		if(controller.currentCustomer.get() != null){
			controller.setBillAcceptEnabled(true);			
		}
		
		
	}
	@Override
	public final 
	void onBillEscrowed(double amount) {
		// Any escrowed bill counts as activity and restarts the auto-logoff countdown, even one
		// that is then returned.
		controller.setLastActivityTime(System.currentTimeMillis());
		final ClientBean customer = controller.getCurrentCustomer();
		if(customer == null ) {
			
			// bancnota introdusa fara client logat
            controller.notifyStatus(CashkioskController.formatMessage(MessageKey.scanCardFirst));
            controller.validator.returnBill();
		} else {
					
			controller.notifyStatus(CashkioskController.formatMessage(MessageKey.bancnotaIntrodusa,String.valueOf(amount)));
			BillAmount bill = new BillAmount();
			bill.amount = amount;
        
			Double currentBalance = customer.getBalance("public");
			Double newBalance = currentBalance + amount;
        

			// Stored so depositAfterStacking can later compare it with the stacked amount and know
			// a bill is pending.
			controller.currentBill = bill;
			
			controller.notifyObjectListeners(703, bill);

			
			// In escrow mode nothing is stacked here; the bill waits for a later sendStackBill or
			// stackOrLogout call.
			if(CashkioskController.noEscrow ) {
				// escrow not supported - stack bills as soon as they are inserted
				controller.sendStackBill(customer);
			}

			
			
		}
		
		
	}
	
	
	@Override
	public final void onBillReturning(final double amount) {
		
		
		
		controller.notifyStatus(CashkioskController.formatMessage(MessageKey.bancnotaReturnata,String.valueOf(amount)));
    	// Event 709 carries the pending bill before it is cleared.
    	controller.notifyObjectListeners(709, controller.currentBill);
    	controller.currentBill = null;
    	controller.setBillAcceptEnabled(false);
		
	}
	
	@Override
	public final void onBillStacked(final double amount,final Object bean) {
		// The bean is cast to ClientBean; any other type throws ClassCastException.
		controller.depositAfterStacking(amount,(ClientBean)bean);		
		
	}	
	
    @Override
	public final void onFault(final String source, String error) {
    	if(error  != null ) {
    		String warning = source + ": " + error.toString() + "\n";
			Logger.logWarning(this,warning);
	        this.controller.saveMessage(warning, 1000 * 60 * 60 * 24);
    	} else {
    		Logger.logWarning(this, source);
    		this.controller.saveMessage(source, 1000 * 60 * 60 * 24);
    	}
    	
    }
	@Override
	public final 
	void onCassetteOpened(ValidatorStateBean state) {
    	
    	final String message = CashkioskController.formatMessage(MessageKey.casetaOut,String.valueOf(state.getSummInValidator()),String.valueOf(state.getBillsInValidator()));
    	controller.notifyStatus(message);
    	controller.saveMessage(message, 1000*60*60*6);
		
	}
	
	@Override
	public final void onIdle() {		
			// An idle validator disables acceptance until onAccepting sees a logged-in customer.
			controller.setBillAcceptEnabled(false);
	    	
			String readyMessage = "READY";
	    	// Compared case-insensitively, so "READY" is published only when lastStatus holds some
	    	// other value.
	    	if(!"READY".equalsIgnoreCase(controller.lastStatus)) {
		    	controller.notifyStatus(readyMessage);
		    	controller.lastStatus = readyMessage;
	    	}
	    
		
	}	
}
