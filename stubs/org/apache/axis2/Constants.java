// Stand-in for the Axis2 constants: only those the mediator reads.
package org.apache.axis2;

public class Constants {
    public static class Configuration {
        public static final String MESSAGE_BUILDER_INVOKED = "message.builder.invoked";
        public static final String MESSAGE_TYPE = "messageType";
    }
}
