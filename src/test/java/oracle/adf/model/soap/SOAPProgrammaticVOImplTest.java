/*
 * Calls a SOAP operation through a programmatic view object, against a greeter service run on a
 * loopback HTTP server. The test describes the service by hand: a Greeter structure with one greet
 * method taking a String name, wrapped in a web service definition that points at the server's
 * port. The view object is created from that definition through an application module.
 * invokeMethod picks the operation by name and argument count and returns the response's value. It
 * returns null when no operation matches and raises the service's fault as a
 * ServiceInvocationException.
 */
package oracle.adf.model.soap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import oracle.adf.model.adapter.dataformat.MethodDef;
import oracle.adf.model.adapter.dataformat.ParamDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.binding.expr.ServiceInvocationException;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.jupiter.api.Test;

class SOAPProgrammaticVOImplTest {

    /** A greeting service: greet(name) answers "Hello, name"; an empty name is a fault. */
    private static HttpServer service() throws Exception {
        // Port 0 takes any free port, which is read back for the endpoint URL, and the loopback
        // address keeps the service local.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/greeter", exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Takes the name element's text; (?s) lets .* run across line breaks. Without the
            // element the pattern does not match and the whole request is left, but the fault
            // branch is then taken anyway.
            String name = request.replaceAll("(?s).*<ns:name>(.*)</ns:name>.*", "$1");
            // Answers only a request holding both a name element and ":greet " followed by a
            // space. Anything else gets a client fault with the text "no name".
            String body = request.contains("<ns:name>") && request.contains(":greet ")
                ? "<greetResponse><return>Hello, " + name + "</return></greetResponse>"
                : "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>no name</faultstring></soap:Fault>";
            byte[] out = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                          + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            // A fault goes out with status 500 and an answer with 200, each with its exact length.
            // The stream is closed by try-with-resources.
            exchange.sendResponseHeaders(body.contains("Fault") ? 500 : 200, out.length);
            try (OutputStream o = exchange.getResponseBody()) { o.write(out); }
        });
        server.start();
        return server;
    }

    @Test
    void viewObjectCallsTheServiceOperationByNameAndArity() throws Exception {
        HttpServer server = service();
        try {
            StructureDef structure = new StructureDef("Greeter");
            MethodDef greet = new MethodDef("greet", structure, "java.lang.String");
            greet.addParameter(new ParamDef("name", "java.lang.String", greet, false));
            structure.addMethod(greet);
            WSDefinition ws = new WSDefinition("http://localhost:" + server.getAddress().getPort() + "/greeter",
                                               "urn:greeter", structure);
            SOAPProgrammaticVO vo = (SOAPProgrammaticVO)
                new ApplicationModuleImpl().createViewObject("Greetings", new SOAPProgrammaticVODefImpl("GreeterVO", ws, null));

            assertEquals("Hello, Ann", vo.invokeMethod("greet", "Ann"));
            // greet takes one parameter, so a call with no arguments matches no operation and
            // gives null rather than an error.
            assertNull(vo.invokeMethod("greet"), "no operation of that arity");
            ServiceInvocationException e =
                assertThrows(ServiceInvocationException.class, () -> vo.invokeMethod("greet", (Object) null));
            assertEquals("no name", e.getCause().getMessage());
        } finally {
            // Stops at once, even when an assertion failed.
            server.stop(0);
        }
    }
}
