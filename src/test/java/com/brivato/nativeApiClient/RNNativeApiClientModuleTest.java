/*
 * Runs the RNNativeApiClient module's call against a local HTTP server started afresh for each
 * test. The server echoes the method, X-Token, Content-Type and body back as the response body, so
 * each resolved body shows what the client sent. It also adds two cookies and answers with a
 * status picked by path.
 */
package com.brivato.nativeApiClient;

import static org.junit.Assert.assertEquals;

import com.brivato.ReactJs;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RNNativeApiClientModuleTest {
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below into url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // /fail answers 500, /moved answers 302 pointing at the root, and every other path
            // answers 200.
            int code = path.equals("/fail") ? 500 : path.equals("/moved") ? 302 : 200;
            if (code == 302) ex.getResponseHeaders().add("Location", "/");
            ex.getResponseHeaders().add("Set-Cookie", "a=1; Path=/");
            ex.getResponseHeaders().add("Set-Cookie", "b=2");
            // Echo format is method|X-Token|Content-Type|body, and a missing header prints as
            // null; a GET sent with token t1 and no body echoes GET|t1|null|.
            byte[] out = (ex.getRequestMethod() + "|" + ex.getRequestHeaders().getFirst("X-Token") + "|"
                    + ex.getRequestHeaders().getFirst("Content-Type") + "|"
                    + new String(ex.getRequestBody().readAllBytes())).getBytes();
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Asserts that the promise resolved and hands back its result map; a rejected reply fails
     * here.
     */
    private static Map<String, Object> resolved(String url, Map<String, Object> options) throws Throwable {
        List<Object> reply = ReactJs.callForAnswer("RNNativeApiClient", "call", url, options);
        assertEquals("resolve", reply.get(0));
        return (Map<String, Object>) reply.get(1);
    }

    @Test
    public void getAndPostResolveCodeBodyHeadersAndCookies() throws Throwable {
        Map<String, Object> get = resolved(url + "/", Map.of("headers", Map.of("X-Token", "t1")));
        // Numbers cross the bridge as doubles, hence 200.0.
        assertEquals(200.0, get.get("code"));
        assertEquals("GET|t1|null|", get.get("body"));
        // Both Set-Cookie values are joined with a semicolon and space, in order, for the cookie
        // string and the lower-case set-cookie header alike.
        assertEquals("a=1; Path=/; b=2", get.get("cookies"));
        assertEquals("a=1; Path=/; b=2", ((Map<?, ?>) get.get("headers")).get("set-cookie"));
        Map<String, Object> post = resolved(url + "/", Map.of("method", "POST", "body", "q=shoes",
                "headers", Map.of("X-Token", "t2", "content-type", "text/plain")));
        // The given text/plain type goes out with charset=utf-8 appended.
        assertEquals("POST|t2|text/plain; charset=utf-8|q=shoes", post.get("body"));
    }

    @Test
    public void defaultsRedirectsAndRejections() throws Throwable {
        // A lower-case method is accepted, and with no content-type given the body goes out as
        // JSON.
        assertEquals("POST|null|application/json; charset=utf-8|{}",
                resolved(url + "/", Map.of("method", "post", "body", "{}")).get("body"));
        // Redirects are followed unless followRedirects is false; the kept 302 keeps its Location
        // header under its original case.
        Map<String, Object> followed = resolved(url + "/moved", Map.of());
        assertEquals(200.0, followed.get("code"));
        Map<String, Object> kept = resolved(url + "/moved", Map.of("followRedirects", false));
        assertEquals(302.0, kept.get("code"));
        assertEquals("/", ((Map<?, ?>) kept.get("headers")).get("Location"));
        List<Object> failed = ReactJs.callForAnswer("RNNativeApiClient", "call", url + "/fail", Map.of());
        // The 500 reply rejects with the error code; subList drops the message, whose wording is
        // not checked.
        assertEquals(List.of("reject", "Native_Api_Error"), failed.subList(0, 2));
        // With the server stopped, the connection fails and rejects with the same code.
        server.stop(0);
        failed = ReactJs.callForAnswer("RNNativeApiClient", "call", url + "/", Map.of());
        assertEquals(List.of("reject", "Native_Api_Error"), failed.subList(0, 2));
    }
}
