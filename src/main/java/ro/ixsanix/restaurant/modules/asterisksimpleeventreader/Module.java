/*
 * Follows Asterisk Manager text over a raw socket with a small rule-driven state machine.
 * setParameters reads connection settings, builds ten InputRule objects from specs split on "|||",
 * whose second and third fields chain states from ANY through mustlogin, loggedin, processing,
 * offhook and hangup, and hands the list to a SocketReader on a new thread. The socket and its
 * streams live in this instance, and the static getters and setters give access to them to code
 * holding the instance, such as the SocketReader and LoginHandler it is passed to.
 */
package ro.ixsanix.restaurant.modules.asterisksimpleeventreader;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.ConnectedLineHandler;
import unnamed.DataProvider;
import unnamed.HangupHandler;
import unnamed.InputRule;
import unnamed.InvalidRuleException;
import unnamed.LineLogger;
import unnamed.LoginHandler;
import unnamed.OffHookHandler;
import unnamed.SocketReader;
import unnamed.StringUtils;

public class Module implements DataProvider {
    private Socket socket;
    private InputStream input;
    private OutputStream output;

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] args, Hashtable repository) {
        String ip = AppUtils.lookupOrDefault("-asteriskIp", args, "localhost");
        String user = AppUtils.lookupOrDefault("-asteriskUser", args, "user");
        String password = AppUtils.lookupOrDefault("-asteriskPassword", args, "password");
        // Integer.parseInt sits outside the try, so a non-numeric -asteriskPort throws
        // NumberFormatException out of setParameters.
        int port = Integer.parseInt(AppUtils.lookupOrDefault("-asteriskPort", args, "5038"));
        String debug = AppUtils.lookupOrDefault("-asteriskDebug", args, "false");
        Vector extensions = StringUtils.splitByChar(AppUtils.lookupOrDefault("-asteriskExtensions", args, ""), ',');
        boolean isDebug = Boolean.parseBoolean(debug);
        try {
            LineLogger logger = new LineLogger(isDebug);
            // The login rule is the one given the credentials, through its LoginHandler; rules
            // that only move between states share the LineLogger.
            InputRule loginRule = InputRule.parse("1|||ANY|||mustlogin|||Asterisk Call Manager.*", "|||", new LoginHandler(this, user, password));
            InputRule validationRule = InputRule.parse("1|||mustlogin|||loggedin|||Message: Authentication accepted", "|||", logger);
            InputRule stateRule = InputRule.parse("1|||loggedin|||processing|||Event: Newstate", "|||", logger);
            InputRule onhookRule = InputRule.parse("1|||processing|||offhook|||ChannelStateDesc: Up", "|||", logger);
            // Each extension adds one CallerIDNum pattern: with extensions 101 and 102 the spec
            // becomes "1|||offhook|||offhook|||CallerIDNum: 101|||CallerIDNum: 102|||", and the
            // substring below cuts the trailing three-character separator.
            String transitionRule = "1|||offhook|||offhook|||";
            for (String extension : (Vector<String>) extensions) {
                transitionRule = transitionRule + "CallerIDNum: " + extension + "|||";
            }
            // the off-hook rule is built and added to the rule list
            InputRule offHookRule = InputRule.parse(transitionRule.substring(0, transitionRule.length() - 3), "|||", new OffHookHandler());
            InputRule connectedRule = InputRule.parse("1|||offhook|||offhook|||ConnectedLineNum: 0.*", "|||", new ConnectedLineHandler());
            InputRule processRule5 = InputRule.parse("1|||offhook|||loggedin|||Linkedid.*", "|||", logger);
            InputRule processRule6 = InputRule.parse("1|||processing|||hangup|||ChannelStateDesc: Down", "|||", logger);
            // The same construction, restarted for the hangup state with its own HangupHandler.
            transitionRule = "1|||hangup|||hangup|||";
            for (String extension : (Vector<String>) extensions) {
                transitionRule = transitionRule + "CallerIDNum: " + extension + "|||";
            }
            InputRule hangupRule = InputRule.parse(transitionRule.substring(0, transitionRule.length() - 3), "|||", new HangupHandler());
            InputRule processRule7 = InputRule.parse("1|||hangup|||loggedin|||Linkedid.*", "|||", logger);
            Vector patterns = new Vector();
            patterns.add(loginRule);
            patterns.add(validationRule);
            patterns.add(stateRule);
            patterns.add(onhookRule);
            patterns.add(offHookRule);
            patterns.add(connectedRule);
            patterns.add(processRule5);
            patterns.add(processRule6);
            patterns.add(hangupRule);
            patterns.add(processRule7);
            // The reader runs on an unnamed thread, so setParameters returns as soon as the rules
            // are built.
            Thread readerThread = new Thread(new SocketReader(this, patterns, ip, port));
            readerThread.start();
        } catch (Exception exception) {
            Logger.logException(this, exception);
            StringUtils.resetState();
        }
    }

    public static OutputStream getOutput(Module instance) {
        return instance.output;
    }

    public static Socket getSocket(Module instance) {
        return instance.socket;
    }

    public static Socket setSocket(Module instance, Socket rc) {
        instance.socket = rc;
        return rc;
    }

    public static InputStream setInput(Module instance, InputStream rc) {
        instance.input = rc;
        return rc;
    }

    public static OutputStream setOutput(Module instance, OutputStream rc) {
        instance.output = rc;
        return rc;
    }

    public static InputStream getInput(Module instance) {
        return instance.input;
    }
}
