// Stand-in for the Axis2 message context: its properties and the HTTP exchange it came on.
package org.apache.axis2.context;

import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

public class MessageContext {
    public static final String TRANSPORT_HEADERS = "TRANSPORT_HEADERS";

    private final Map<String, Object> properties = new HashMap<>();
    private final HttpExchange exchange;

    public MessageContext(HttpExchange exchange) {
        this.exchange = exchange;
    }

    public HttpExchange getExchange() {
        return exchange;
    }

    /**
     * Reads only this map, unlike Axis2, whose getProperty also searches the options and enclosing
     * contexts.
     */
    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }

    public void removeProperty(String key) {
        properties.remove(key);
    }
}
