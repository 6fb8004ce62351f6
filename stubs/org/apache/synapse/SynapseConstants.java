// Stand-in for the mediation engine's constants: only those the mediator reads.
package org.apache.synapse;

public class SynapseConstants {
    public static final String HTTP_SC = "HTTP_SC";
}
