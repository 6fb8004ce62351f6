// Stand-in for the mediation engine's sender: writes the prepared reply on the request's connection.
package org.apache.synapse.core.axis2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import org.apache.axis2.Constants;
import org.apache.synapse.MessageContext;
import org.apache.synapse.SynapseConstants;
import org.apache.synapse.transport.passthru.PassThroughConstants;

public class Axis2Sender {
    public static void sendBack(MessageContext messageContext) {
        org.apache.axis2.context.MessageContext axis2MC =
                ((Axis2MessageContext) messageContext).getAxis2MessageContext();
        HttpExchange exchange = axis2MC.getExchange();
        ((Map<String, String>) axis2MC.getProperty(org.apache.axis2.context.MessageContext.TRANSPORT_HEADERS))
                .forEach(exchange.getResponseHeaders()::set);
        int status = (Integer) axis2MC.getProperty(SynapseConstants.HTTP_SC);
        try (OutputStream out = exchange.getResponseBody()) {
            if (Boolean.TRUE.equals(axis2MC.getProperty(PassThroughConstants.NO_ENTITY_BODY))) {
                exchange.sendResponseHeaders(status, -1);
                return;
            }
            // The body comes only from the JSON_STRING property, whereas the real sender writes
            // the message payload through the formatter chosen for its messageType.
            byte[] body = ((String) axis2MC.getProperty("JSON_STRING")).getBytes();
            exchange.getResponseHeaders().set("Content-Type", (String) axis2MC.getProperty(Constants.Configuration.MESSAGE_TYPE));
            // A length of 0 sends the body chunked.
            exchange.sendResponseHeaders(status, "true".equals(axis2MC.getProperty("DISABLE_CHUNKING")) ? body.length : 0);
            out.write(body);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
