// Stand-in for the mediation engine's message context over an Axis2 one.
package org.apache.synapse.core.axis2;

import org.apache.synapse.MessageContext;

public class Axis2MessageContext extends MessageContext {
    private final org.apache.axis2.context.MessageContext axis2MessageContext;

    public Axis2MessageContext(org.apache.axis2.context.MessageContext axis2MessageContext) {
        this.axis2MessageContext = axis2MessageContext;
    }

    public org.apache.axis2.context.MessageContext getAxis2MessageContext() {
        return axis2MessageContext;
    }
}
