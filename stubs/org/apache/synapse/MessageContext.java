// Stand-in for the mediation engine's message context: only the members the mediator calls.
package org.apache.synapse;

import java.util.HashMap;
import java.util.Map;

public class MessageContext {
    private final Map<String, Object> properties = new HashMap<>();

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }

    // The stand-in has no endpoints: Axis2Sender.sendBack always answers the caller.
    public void setResponse(boolean response) {
    }

    public void setTo(Object to) {
    }
}
