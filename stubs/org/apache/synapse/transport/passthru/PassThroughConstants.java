// Stand-in for the pass-through transport's constants: only those the mediator reads.
package org.apache.synapse.transport.passthru;

public class PassThroughConstants {
    public static final String NO_ENTITY_BODY = "NO_ENTITY_BODY";
}
