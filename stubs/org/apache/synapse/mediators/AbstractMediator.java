// Stand-in for the mediation engine's base class of mediators.
package org.apache.synapse.mediators;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.synapse.MessageContext;

public abstract class AbstractMediator {
    public abstract boolean mediate(MessageContext messageContext);

    protected void handleException(String message, Exception e, MessageContext messageContext) {
        Logger.getLogger(getClass().getName()).log(Level.SEVERE, message, e);
        // Throws a plain RuntimeException where Synapse throws SynapseException.
        throw new RuntimeException(message, e);
    }
}
