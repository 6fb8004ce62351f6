package org.wso2.demo;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import com.sun.net.httpserver.HttpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import standin.Engine;

public class SendResponseBackMediatorTest {
    private static final String MEDIATOR = SendResponseBackMediator.class.getName();
    /**
     * Pinned to HTTP/1.1, whose chunked Transfer-Encoding header the chunking test reads.
     */
    private final HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
    private HttpServer server;

    @Before
    public void start() throws Exception {
        // Port "0" lets the system pick a free port, and request reads the bound one back from the
        // server address.
        server = Engine.start("0", MEDIATOR);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private HttpRequest.Builder request(String query) {
        return HttpRequest.newBuilder(URI.create("http://localhost:" + server.getAddress().getPort() + "/test" + query));
    }

    private HttpResponse<String> get(String query) throws Exception {
        return client.send(request(query).build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    public void statusComesFromQueryOr503() throws Exception {
        HttpResponse<String> ok = get("?statusCode=200");
        assertEquals(200, ok.statusCode());
        assertEquals("application/json", ok.headers().firstValue("Content-Type").get());
        assertEquals("{\"message\":\"Hello World\"}", ok.body());
        // With no statusCode parameter the reply falls back to 503.
        assertEquals(503, get("").statusCode());
    }

    @Test
    public void redirectHasLocationAndNoBody() throws Exception {
        HttpResponse<String> response = get("?statusCode=302");
        assertEquals(302, response.statusCode());
        assertEquals("https://localhost:8245/test/", response.headers().firstValue("Location").get());
        assertEquals("", response.body());
    }

    @Test
    public void bodyIsPickedById() throws Exception {
        String body = get("?statusCode=200&id=10KB").body();
        assertEquals(10_000, body.length());
        assertTrue(body.startsWith("{\"msg\":\"hello") && body.endsWith("o\"}"));
        assertEquals("", get("?statusCode=200&id=0").body());
    }

    @Test
    public void disableChunkingSendsContentLength() throws Exception {
        // Without disableChunking the 10KB body is sent chunked.
        assertEquals("chunked", get("?id=10KB").headers().firstValue("Transfer-Encoding").get());
        stop();
        // The Engine turns disableChunking=true into setDisableChunking("true") on a new mediator,
        // so the body is sent with its length.
        server = Engine.start("0", MEDIATOR, "disableChunking=true");
        HttpResponse<String> response = get("?id=10KB");
        assertEquals("10000", response.headers().firstValue("Content-Length").get());
        assertFalse(response.headers().firstValue("Transfer-Encoding").isPresent());
    }

    @Test
    public void requestBodyAndHeadersAreDropped() throws Exception {
        HttpRequest post = request("?statusCode=200").header("X-Trace", "abc")
                .POST(HttpRequest.BodyPublishers.ofString("{\"a\":1}")).build();
        HttpResponse<String> response = client.send(post, HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode());
        // The Engine copies request headers into the transport headers that the sender writes
        // back, so a missing X-Trace shows the mediator cleared or replaced them.
        assertFalse(response.headers().firstValue("X-Trace").isPresent());
    }

    @Test
    public void unknownIdOrBadStatusGetNoReply() throws Exception {
        // A mediation failure makes the Engine close the exchange without a reply, which the
        // client reports as an IOException.
        assertThrows(IOException.class, () -> get("?id=2KB"));
        assertThrows(IOException.class, () -> get("?statusCode=abc"));
        // The server still answers after those failures.
        assertEquals(503, get("").statusCode());
    }
}
