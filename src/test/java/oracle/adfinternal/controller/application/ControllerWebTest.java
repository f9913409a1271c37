/*
 * Runs the web application in src/main/webapp inside an embedded Jetty server on a free port, and
 * drives its JSF pages over HTTP, asserting on the returned markup. The request helper carries a
 * session cookie between calls through a one-element array. The form helper copies the view state
 * out of a rendered page so that a post is accepted as a postback of that page. Tests cover
 * control-flow navigation, input page parameters, and the list, navigation list, list-of-values,
 * tree and search bindings.
 */
package oracle.adfinternal.controller.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The controller in the running web application: navigation by the control flow rules and the
 * input page parameters of a view.
 */
class ControllerWebTest {
    /**
     * Shared by all tests: started once before them and stopped once after them.
     */
    private static Server server;
    private static int port;

    @BeforeAll
    static void start() throws Exception {
        // Package assertion status applies only to classes loaded afterwards, so it is set before
        // the server starts and loads the Trinidad style classes.
        ControllerWebTest.class.getClassLoader()
            .setPackageAssertionStatus("org.apache.myfaces.trinidadinternal.style.util", false);
        // Port 0 lets the server pick any free port. The real port can only be read from the first
        // connector after start().
        server = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        // Classes are resolved from the test's classpath before the webapp's own, so the
        // application and the test share the same library classes.
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
        port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    /**
     * The cookie argument is an in/out one-element array. A non-null entry is sent, and the
     * name=value part of any Set-Cookie reply replaces it, so callers that reuse the array stay in
     * one session. A non-null form turns the request into a url-encoded POST; otherwise it is a
     * GET. Any status other than 200 fails the test before the body is read.
     */
    private static String request(String path, String form, String[] cookie) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
        if (cookie[0] != null)
            conn.setRequestProperty("Cookie", cookie[0]);
        if (form != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, conn.getResponseCode());
        String setCookie = conn.getHeaderField("Set-Cookie");
        if (setCookie != null)
            cookie[0] = setCookie.split(";")[0];
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The page's form fields, its view state added, as the page's form posts them. */
    private static String form(String page, String fields) throws Exception {
        // The pattern needs name to come before value inside the hidden input's tag. The captured
        // value is URL-encoded because view state can hold characters such as + or / that would
        // otherwise be altered in a form body.
        Matcher state = Pattern.compile("name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]*)\"").matcher(page);
        assertTrue(state.find(), page);
        // The FORM field names form f, which matches the f: prefix (encoded as f%3A) on the field
        // names callers pass.
        return "org.apache.myfaces.trinidad.faces.FORM=f&" + fields + "&javax.faces.ViewState=" +
               URLEncoder.encode(state.group(1), "UTF-8");
    }

    /** Posts the start page's form with one of its buttons. */
    private static String press(String button) throws Exception {
        // Each press gets a fresh cookie array, so each press runs in its own session: the GET
        // opens it and the POST reuses it.
        String[] cookie = new String[1];
        String page = request("/faces/flow/start.xhtml", null, cookie);
        // The form as the page's script submits it: the form, the source button and the view state.
        return request("/faces/flow/start.xhtml", form(page, "source=f%3A" + button + "&f%3A" + button + "=x"), cookie);
    }

    @Test
    void outcomeGoesByControlFlowElseToJsfNavigation() throws Exception {
        // The "show" button leads to the customer page and "other" to the other page, so both
        // routes out of the start page are exercised.
        assertTrue(press("show").contains("customer page"));
        assertTrue(press("other").contains("other page"));
    }

    @Test
    void inputPageParameterIsSetFromTheRequest() throws Exception {
        // customerId in the query string is the value the page shows as the customer.
        String page = request("/faces/flow/customer.xhtml?customerId=c42", null, new String[1]);
        assertTrue(page.contains("Customer: c42"), page);
    }

    @Test
    void listBindingGivesThePageItsChoices() throws Exception {
        // The page map names the customer page's definition; its fixed list gives the choices
        // and, from the variable it is bound to, the selected one.
        String page = request("/faces/flow/customer.xhtml", null, new String[1]);
        assertTrue(page.contains("<option value=\"1\" selected>20</option><option value=\"2\">30</option>"), page);
    }

    @Test
    void navigationListShowsTheDepartmentsAndMakesThePostedOneCurrent() throws Exception {
        String[] cookie = new String[1];
        // The cookie is kept, so the post below belongs to the same session as the page whose view
        // state it copies.
        String page = request("/faces/flow/customer.xhtml", null, cookie);
        assertTrue(page.contains("<option value=\"Administration\" selected>") && page.contains("<option value=\"Marketing\">")
                   && page.contains("<option value=\"Purchasing\">"), page);
        // Posting Purchasing for the f:dept field moves the selection from the initially selected
        // Administration to Purchasing.
        page = request("/faces/flow/customer.xhtml", form(page, "f%3Adept=Purchasing"), cookie);
        assertTrue(page.contains("<option value=\"Purchasing\" selected>"), page);
    }

    @Test
    void listOfValuesBindingGivesTheRichInputItsValue() throws Exception {
        String page = request("/faces/flow/customer.xhtml", null, new String[1]);
        assertTrue(page.contains("value=\"Marketing\""), page);
    }

    @Test
    void treeBindingGivesThePageTheBeanDataControlsNodes() throws Exception {
        String page = request("/faces/flow/customer.xhtml", null, new String[1]);
        // Whitespace runs are collapsed to single spaces, so the nested list matches however it is
        // indented.
        assertTrue(page.replaceAll("\\s+", " ").contains("<li>Marketing <ul><li>Hartstein</li><li>Fay</li></ul>"), page);
    }

    @Test
    void searchBindingGivesTheQueryPanelTheCriteriaOfTheDataControlsViewObject() throws Exception {
        // The criteria of the view definition (Deptno > 20) shows in the panel and narrows the rows.
        String page = request("/faces/flow/search.xhtml", null, new String[1]).replaceAll("\\s+", "");
        assertTrue(page.contains(">Deptno</label>") && page.contains("value=\"20\"")
                   && page.contains("<ulid=\"depts\"><li>Accounting</li><li>Support</li><li>Purchasing</li></ul>"), page);
    }
}
