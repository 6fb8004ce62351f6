/*
 * Discards the incoming request and immediately replies to the client with a status code and an
 * optional JSON body, both chosen by query parameters. `mediate` reads `statusCode`, which
 * defaults to 503. A 3xx code gets no body and a `Location` header. Any other code gets a payload
 * picked by `id`, or no body when `id` is "0". When `disableChunking` is "true", HTTP/1.0 is
 * forced before `sendBack` marks the message as a response and hands it to `Axis2Sender`.
 */
package org.wso2.demo;

import java.util.Map;

import org.apache.synapse.MessageContext;
import org.apache.synapse.SynapseConstants;
import org.apache.synapse.core.axis2.Axis2MessageContext;
import org.apache.synapse.core.axis2.Axis2Sender;
import org.apache.synapse.mediators.AbstractMediator;
import org.apache.synapse.transport.passthru.PassThroughConstants;
import org.apache.synapse.transport.passthru.util.RelayUtils;

public class SendResponseBackMediator extends AbstractMediator {
    public static final String JSON_STRING = "JSON_STRING";
    public static final String JSON_MESSAGE_TYPE = "application/json";
    private static final String JSON_INPUT_STREAM = "org.apache.synapse.commons.json.JsonInputStream";
    /**
     * Payloads are built once when the class loads, so the 1MB string stays in memory for the life
     * of the class.
     */
    private static final String PAYLOAD_10KB  = generatePayload(10_000);
    private static final String PAYLOAD_50KB  = generatePayload(50_000);
    private static final String PAYLOAD_1MB  = generatePayload(1_000_000);
    private static final String PAYLOAD_BUFFER_SIZE  = generatePayload(16_384);
    private static final String PAYLOAD_DEFAULT = "{\"message\":\"Hello World\"}";



    private String disableChunking = "false";

    /**
     * Used whenever the request carries no `statusCode` query parameter.
     */
    private static final int defaultHttpStatusCode = 503;


    public String getDisableChunking() {
        return disableChunking;
    }

    public void setDisableChunking(String disableChunking) {
        this.disableChunking = disableChunking;
    }


    /**
     * Always returns false, so mediation of the current sequence stops after the reply is sent,
     * even when an error was handled.
     */
    public boolean mediate(MessageContext messageContext) {


        org.apache.axis2.context.MessageContext axis2MC =
                ((Axis2MessageContext) messageContext).getAxis2MessageContext();

        try {

            String statusCodeParameter;
            int statusCode;

            // Drops the incoming request body before replying. The builder-invoked flag then marks
            // the message as already built, so later steps do not try to build the discarded
            // request.
            RelayUtils.discardSourceRequest(axis2MC);
            axis2MC.setProperty(org.apache.axis2.Constants.Configuration.MESSAGE_BUILDER_INVOKED, Boolean.TRUE);

            Map<String, String> headers =
                    (Map<String, String>) axis2MC.getProperty(org.apache.axis2.context.MessageContext.TRANSPORT_HEADERS);
            if (headers != null) {
                // Clears the request's transport headers so they are not echoed back as response
                // headers.
                headers.clear();
            }


            statusCodeParameter = (String) messageContext.getProperty("query.param.statusCode");

            if (statusCodeParameter != null) {
                // A non-numeric value throws `NumberFormatException`, which the catch below
                // reports.
                statusCode = Integer.parseInt(statusCodeParameter);
            } else {
                statusCode = defaultHttpStatusCode;
            }

            // Redirect range: for example, 302 takes this branch and is sent with no body. A
            // headers map is created if the request had none, so `Location` can be set.
            if (statusCode >= 300 && statusCode < 400) {
                axis2MC.setProperty(PassThroughConstants.NO_ENTITY_BODY, true);
                if (headers == null) {
                    headers = new java.util.HashMap<>();
                    axis2MC.setProperty(org.apache.axis2.context.MessageContext.TRANSPORT_HEADERS, headers);
                }
                headers.put("Location", "https://localhost:8245/test/");
            } else {
                String jsonString = null;
                String id = (String) messageContext.getProperty("query.param.id");
                    // A missing `id` selects the small default payload. "0" selects no body, and
                    // any unlisted value throws `NotSupported`, which ends in the catch below.
                    if(id==null) {id="default";}
                    switch (id){
                        case "0": //No Entity Body returned
                            jsonString=null;
                            break;
                        case "default":
                            jsonString=PAYLOAD_DEFAULT;
                            break;
                        case "10KB":
                            jsonString=PAYLOAD_10KB;
                            break;
                        case "50KB":
                            jsonString=PAYLOAD_50KB;
                            break;
                        case "1MB":
                            jsonString=PAYLOAD_1MB;
                            break;
                        case "BufferSize":
                            jsonString=PAYLOAD_BUFFER_SIZE;
                            break;
                        default:
                            throw new NotSupported("id Parameter Not Supported");
                    }

                    if(jsonString==null){
                        axis2MC.setProperty(PassThroughConstants.NO_ENTITY_BODY, true);
                    }else{
                        // Clears any earlier no-body flag and any JSON stream reference, then
                        // attaches the chosen string with a JSON content type.
                        axis2MC.removeProperty(PassThroughConstants.NO_ENTITY_BODY);
                        messageContext.setProperty(JSON_INPUT_STREAM, null);
                        axis2MC.setProperty(JSON_STRING, jsonString);
                        axis2MC.setProperty(org.apache.axis2.Constants.Configuration.MESSAGE_TYPE, JSON_MESSAGE_TYPE);
                        axis2MC.setProperty("ContentType", JSON_MESSAGE_TYPE);
                    }
            }


                //disable chunking
            if (Boolean.parseBoolean(getDisableChunking())) {
                 // `parseBoolean` accepts only "true" in any letter case; any other value,
                 // including null, leaves chunking as it was.
                 axis2MC.setProperty("FORCE_HTTP_1.0", "true");
                 axis2MC.setProperty("DISABLE_CHUNKING", "true");
             }

                //send response back
            SendResponseBackMediator.sendBack(messageContext, statusCode);

        } catch (Exception e) {
            handleException("Error while sending immediate response", e, messageContext);
        }

        return false;

    }

    /**
     * Not content aware, because the request body is discarded rather than read.
     */
    public boolean isContentAware() {
        return false;
    }


    public static void sendBack(MessageContext messageContext, int status) {
        org.apache.axis2.context.MessageContext axis2MC =
            ((Axis2MessageContext) messageContext).getAxis2MessageContext();

        axis2MC.setProperty(SynapseConstants.HTTP_SC, status);
        messageContext.setResponse(true);
        messageContext.setProperty("RESPONSE","true");
        // Clearing the destination and marking the message as a response makes `Axis2Sender` send
        // it back to the original client with the status set above.
        messageContext.setTo(null);
        Axis2Sender.sendBack(messageContext);

    }

    /**
     * Length equals `size` for `size` of 15 or more: for 10_000, 8 prefix characters, 5 for
     * "hello", 9985 'o' and 2 closing characters make 10000. Below 15 the loop does not run and
     * the result is 15 characters.
     */
    private static String generatePayload(int size) {

        StringBuilder sb = new StringBuilder();
        sb.append("{\"msg\":\"");
        sb.append("hello" );
        for (int i=0; i < size - 15; i++) {
            sb.append("o" );
        }
        sb.append("\"}");
        return sb.toString();
    }


    /**
     * Marks an unsupported `id` value, so the catch in `mediate` handles it like any other
     * failure.
     */
    private class NotSupported extends Exception {
        public NotSupported(String s) {
            super(s);
        }
    }
}
