// Stand-in for the pass-through transport's helpers: only the one the mediator calls.
package org.apache.synapse.transport.passthru.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.axis2.context.MessageContext;

public class RelayUtils {
    public static void discardSourceRequest(MessageContext axis2MC) throws IOException {
        try (InputStream in = axis2MC.getExchange().getRequestBody()) {
            in.transferTo(OutputStream.nullOutputStream());
        }
    }
}
