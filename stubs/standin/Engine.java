// Stand-in for the mediation engine's start: creates one class mediator, sets its properties, serves
// HTTP on localhost and hands each request to the mediator, which writes the reply itself.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;
import org.apache.axis2.context.MessageContext;
import org.apache.synapse.core.axis2.Axis2MessageContext;
import org.apache.synapse.mediators.AbstractMediator;

public class Engine {
    public static void main(String[] args) throws Exception {
        start(args);
    }

    // Takes a port, the mediator's class name and name=value properties set through its setters.
    public static HttpServer start(String... args) throws Exception {
        AbstractMediator mediator =
                (AbstractMediator) Class.forName(args[1]).getDeclaredConstructor().newInstance();
        for (int i = 2; i < args.length; i++) {
            String[] property = args[i].split("=", 2);
            String setter = "set" + Character.toUpperCase(property[0].charAt(0)) + property[0].substring(1);
            mediator.getClass().getMethod(setter, String.class).invoke(mediator, property[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        // With no executor set, requests run one at a time on the server thread, not on a worker
        // pool as in the engine.
        server.createContext("/", exchange -> {
            MessageContext axis2MC = new MessageContext(exchange);
            Map<String, String> headers = new HashMap<>();
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name, values.get(0)));
            axis2MC.setProperty(MessageContext.TRANSPORT_HEADERS, headers);
            Axis2MessageContext messageContext = new Axis2MessageContext(axis2MC);
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] param = pair.split("=", 2);
                messageContext.setProperty("query.param." + URLDecoder.decode(param[0], UTF_8),
                        param.length > 1 ? URLDecoder.decode(param[1], UTF_8) : "");
            }
            try {
                mediator.mediate(messageContext);
            } catch (RuntimeException e) {
                // Mediation failed: the connection ends with no reply.
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
