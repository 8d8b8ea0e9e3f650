/*
 * Opens a TCP/IP link to a fiscal device through a COM engine created by ClassFactory, overriding
 * the base protocol's port opening. The host and port come from the configured name. Each failure
 * logs, shows a dialog and returns false. A successful open registers a ShutdownHook that calls
 * currentSequence when the JVM exits.
 */
package unnamed;

import com4j.ComException;

import java.util.Properties;
import java.util.Vector;

import ro.prinezo.fiscalwire.dude.ClassFactory;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class DudeConnector extends DudeProtocol {
    public DudeConnector( EcrConfig config, ProtocolSettings protocolSettings, int baudRate, double fiscalizationLimit, int flags, Properties jsonConfig ) {
        super( config, protocolSettings, baudRate, fiscalizationLimit, flags, jsonConfig );
    }

    @Override
    protected final boolean openRxtxPort( EcrConfig portConfig ) {
        Vector v;
        if ( ( v = StringUtils.split( this.config.name, '=' ) ).size() < 3 || !Validators.correctString( ( String ) v.get( 1 ) ) || !Validators.correctInteger( ( String ) v.get( 2 ) ) ) {
            Logger.logError( this, "Configurare incorecta port (" + this.config.name + ") . Eroare fatala!!" );
            return false;
        }

        String host = ( String ) v.get( 1 );
        int port = Integer.parseInt( ( String ) v.get( 2 ) );
        // Cleared first so that a factory failure, caught and logged below, leaves null and leads
        // to the engine-initialization dialog.
        this.dude = null;

        try {
            this.dude = ClassFactory.createCFD_DUDE();
        } catch( ComException e ) {
            Logger.logException( this, e );
        }

        if ( this.dude == null ) {
            DialogUtils.showMessageInFrame( UiUtils.mainFrame, this.driverName + ": Eroare Initializare Engine DUDE\n" + "Cel mai probabil DUDE nu este instalat corespunzator\n"
                    + "Verificati instalarea corecta a acestuia si apoi apasati OK sau Restart FiscalWire !!", UiStrings.nuPotContinua );
            return false;
        } else {
            this.dude.set_TCPIP( host, ( short ) port );
            int res;
            FiscalErrorCode dude_err;
            // The raw result is kept in res because the checks after the switch test it directly.
            if ( ( dude_err = FiscalErrorCode.fromCode( res = this.dude.open_Connection() ) ) != FiscalErrorCode._0 ) {
                this.logger.addLog( "DudeError : " + dude_err.name() + "=" + dude_err.description );
                switch( dude_err ) {
                    // Both codes get the device-not-detected dialog, which suggests ping and
                    // telnet checks against the same host and port.
                    case _33022:
                    case _6:
                        DialogUtils.showMessageInFrame( UiUtils.mainFrame, this.driverName + ": Nu am detectat echipamentul pe \"" + host + " port " + port + " !!\n" + "1) Verificati ca pe ecran scrie CONEXIUNE PC (OFF 6)\n"
                                + "2) Verificati ca echipamentul raspunde la \"ping " + host + "\" respectiv la \"telnet " + host + " " + port + "\"3) Verificati setarile din FiscalWire \n"
                                + "Corectati si APOI apasati OK !!", UiStrings.nuPotContinua );
                        return false;
                    case _5:
                        DialogUtils.showMessageInFrame( UiUtils.mainFrame, this.driverName + ": Echipament ocupat : \"" + host + " port " + port + "\"\n"
                                + " Verificati ce aplicatii folosesc echipamentul sau daca FiscalWire e pornit de mai multe ori. \n"
                                + "Inchideti manual DUDE din zona de iconite de langa Ceas/Data - iconita GRI (Device Dependent...) - click dr/exit\n" + "APOI Incercati mai tarziu SAU Restart !!",
                                UiStrings.nuPotContinua );
                        // Only the busy case also runs currentSequence before giving up.
                        this.currentSequence();
                        return false;
                    default:
                        // The message comes from the fiscal error code table when it knows the
                        // code, and otherwise from FiscalError, looked up by the code's decimal
                        // string.
                        String msgError;
                        if ( ( dude_err = FiscalErrorCode.fromCode( res ) ) != null ) {
                            msgError = "DudeError : " + dude_err.name() + "=" + dude_err.description;
                        } else {
                            FiscalError dude_error = FiscalError.fromErrorCode( String.valueOf( res ) );
                            msgError = "ErrorMessage : " + dude_error.name() + "=" + dude_error.roText;
                        }

                        DialogUtils.showMessageInFrame( UiUtils.mainFrame, this.driverName + ": " + msgError, UiStrings.nuPotContinua );
                        return false;
                }
            }

            // Reached only when the result mapped to _0. The raw result must still be exactly 0
            // for the hook to be registered and for true to be returned.
            this.logger.addLog( "DUDE CONNECT OK on IP " + host + " port " + port );
            if ( res == 0 ) {
                // Added on each successful open, so repeated opens register one hook each.
                Runtime.getRuntime().addShutdownHook( new ShutdownHook( this ) );
            }

            if ( res == 0 ) {
                return true;
            }

            return false;
        }
    }
}
