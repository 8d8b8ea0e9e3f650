/*
 * Reacts to Asterisk manager events by telling the shared call handler from RestLogic.copyCount()
 * when a call is connected or hung up. Each event may be logged first. It then goes through three
 * separate instanceof checks. A bridge event reports its first caller id as connected. A hangup
 * event reports its caller number, but only when hangups are enabled. A new-state event whose
 * caller id name starts with a configured prefix reports the connected line number if the channel
 * state is 6, and otherwise logs a warning.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

import org.asteriskjava.manager.ManagerEventListener;
import org.asteriskjava.manager.event.BridgeEvent;
import org.asteriskjava.manager.event.HangupEvent;
import org.asteriskjava.manager.event.ManagerEvent;
import org.asteriskjava.manager.event.NewStateEvent;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

public final class AsteriskEventListener implements ManagerEventListener {
    
    private boolean debug;
    private boolean hangupEnabled;
    /**
     * Raw Vector whose elements are cast to String when matched, so an element of any other type
     * fails with a ClassCastException.
     */
    private Vector prefixes;
    
    public AsteriskEventListener(boolean debug, boolean hangupEnabled,
	    Vector prefixes) {

	super();

	this.debug = debug;
	this.hangupEnabled = hangupEnabled;
	this.prefixes = prefixes;
    }

    /* (non-Javadoc)
     * @see org.asteriskjava.manager.ManagerEventListener#onManagerEvent(org.asteriskjava.manager.event.ManagerEvent)
     */
    @Override
    public final void onManagerEvent(final ManagerEvent event) {
	
	String className = event.getClass()
		.getName();
	String tag = "Asterisk Module";

	if (debug == true)
	    Logger.logDebug(tag, "Received event : classname " + className
		    + " toString : " + event.toString());

	/**
	 * Procesarea evenimentelor de tip BridgeEvent
	 */
	if (event instanceof BridgeEvent) {
	    final BridgeEvent be = (BridgeEvent) event;

	    Logger.logDebug(this, "BridgeEvent : link = " + be.isLink()
		    + " unlink = " + be.isUnlink() + " callerid1 "
		    + be.getCallerId1() + " callerid2 " + be.getCallerId2()
		    + " channel1 " + be.getChannel1() + " channel 2 "
		    + be.getChannel2() + " bridge type " + be.getBridgeType()
		    + " bridgestate " + be.getBridgeState() + " uniqueid1 "
		    + be.getUniqueId1() + " uniquesid2 " + be.getUniqueId2());

	    RestLogic.copyCount()
		    .connected(be.getCallerId1());

	}
	
	/**
	 * Procesarea evenimentului HangupEvent
	 */
	if (event instanceof HangupEvent && hangupEnabled) {
	    
	    final HangupEvent he = (HangupEvent) event;
	    
	    RestLogic.copyCount().hangup(he.getCallerIdNum());
	    
	}

	/**
	 * Procesarea evenimentelor de tip NewStateEvent
	 */
	if (event instanceof NewStateEvent) {
	    
	    final NewStateEvent nse = (NewStateEvent) event;

	    final String callerID = nse.getCallerIdName();

	    if (callerID != null) {
		// The loop does not stop at the first match, so if two prefixes match the same caller id
		// name, connected is called twice for one event.
		for (Iterator i = prefixes.iterator(); i.hasNext();) {
		    String prefix = (String) i.next();
		    if (callerID.startsWith(prefix)) {
			String numar = nse.getConnectedLineNum();

			if (nse.getChannelState().intValue() == 6) {
			    RestLogic.copyCount()
				    .connected(numar);
			} else {
			    Logger.logWarning(this,
				    "Wrong State : "
					    + nse.getChannelStateDesc()
					    + " . Won't pickup call !");
			}
		    }
		} // end for
	    } // end if
	} // end if (event instanceof NewStateEvent )
    }
}
