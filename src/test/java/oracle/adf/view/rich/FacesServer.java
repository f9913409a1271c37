package oracle.adf.view.rich;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.FactoryFinder;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextFactory;
import javax.faces.lifecycle.Lifecycle;
import javax.faces.lifecycle.LifecycleFactory;
import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.myfaces.trinidad.webapp.TrinidadFilter;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application of src/main/webapp on an embedded server, started once for the tests. Next
 * to its own paths, /t/* runs a test's code in a request's FacesContext (through Trinidad's
 * filter, on a view with the rich render kit) and answers with what the code returns.
 */
public final class FacesServer
{
  public interface Scenario
  {
    String run(FacesContext context) throws Exception;
  }

  /**
   * Synchronized with the null check, so the server starts once however many test classes call
   * this. It is never stopped here.
   */
  public static synchronized void start() throws Exception
  {
    if (_server != null)
      return;
    // Trinidad's skin code trips one of its own assertions on the base skin's style sheet.
    FacesServer.class.getClassLoader().setPackageAssertionStatus("org.apache.myfaces.trinidadinternal.style.util", false);
    // Port 0 lets the system pick a free port, which is read back after start.
    _server = new Server(0);
    WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
    // Parent loader first makes the web application use the tests' classes, so ScenarioServlet
    // sees the same Scenario type and _SCENARIOS map as run.
    webapp.setParentLoaderPriority(true);
    webapp.addFilter(new FilterHolder(new TrinidadFilter()), "/t/*", EnumSet.of(DispatcherType.REQUEST));
    webapp.addServlet(new ServletHolder(new ScenarioServlet()), "/t/*");
    _server.setHandler(webapp);
    _server.start();
    // The real port is known only after start.
    _port = ((ServerConnector) _server.getConnectors()[0]).getLocalPort();
  }

  /**
   * The page, as a browser sees it: a new window's first request gets the loopback page, whose
   * script asks for the page again with the loopback token and the window id, the session kept
   * by its cookie; that is followed here.
   */
  public static String get(String pathAndQuery, int[] status) throws Exception
  {
    return open(pathAndQuery, status, new String[1]);
  }

  /** The page as get gives it, its session kept in cookie[0] (for a post of its form). */
  public static String open(String pathAndQuery, int[] status, String[] cookie) throws Exception
  {
    String body = get(pathAndQuery, status, cookie);
    Matcher loop = _LOOPBACK.matcher(body);
    // No loopback script means the page itself came back.
    if (!loop.find())
      return body;
    String query = pathAndQuery.contains("?") ? "&" : "?";
    // The loopback token and the window id are taken from the script and added to the original
    // path and query.
    return get(pathAndQuery + query + "_afrLoop=" + loop.group(1) + "&Adf-Window-Id=" + loop.group(2), status, cookie);
  }

  /**
   * The response as it comes; cookie[0] is the session cookie sent, and set from the response.
   */
  public static String get(String pathAndQuery, int[] status, String[] cookie) throws Exception
  {
    HttpURLConnection conn =
      (HttpURLConnection) new URL("http://localhost:" + _port + pathAndQuery).openConnection();
    // a browser the rich client knows, so that partial rendering is on
    conn.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64; rv:115.0) Gecko/20100101 Firefox/115.0");
    // a query asking for a partial request comes as the browser's partial requests do
    if (pathAndQuery.contains("Adf-Rich-Message=true"))
      conn.setRequestProperty("Faces-Request", "partial/ajax");
    // The cookie array may be null, and its slot is empty until a response sets it.
    if (cookie != null && cookie[0] != null)
      conn.setRequestProperty("Cookie", cookie[0]);
    // getResponseCode sends the request, so every request header must be set before it.
    status[0] = conn.getResponseCode();
    String setCookie = conn.getHeaderField("Set-Cookie");
    if (cookie != null && setCookie != null)
      cookie[0] = setCookie.split(";")[0];
    try (InputStream in = (status[0] < 400) ? conn.getInputStream() : conn.getErrorStream())
    {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /**
   * Posts the form of a page got with the cookie (the page's view state and window id added to the
   * fields, given as name, value, ...) as its script does; a form holding Tr-PPR-Message=true is
   * posted as the rich client's partial requests are.
   */
  public static String post(String path, String page, String[] cookie, int[] status, String... fields) throws Exception
  {
    StringBuilder form = new StringBuilder();
    // These hidden fields are copied from the page; any that the page lacks are skipped.
    for (String field : new String[] { "javax.faces.ViewState", "Adf-Window-Id", "org.apache.myfaces.trinidad.faces.FORM" })
    {
      // The pattern expects the name before the value within the tag.
      Matcher value = Pattern.compile("name=\"" + Pattern.quote(field) + "\"[^>]*value=\"([^\"]*)\"").matcher(page);
      if (value.find())
        form.append(field).append('=').append(URLEncoder.encode(value.group(1), "UTF-8")).append('&');
    }
    // Fields come in name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
    for (int i = 0; i < fields.length; i += 2)
      form.append(URLEncoder.encode(fields[i], "UTF-8")).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8")).append('&');
    HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + _port + path).openConnection();
    conn.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64; rv:115.0) Gecko/20100101 Firefox/115.0");
    conn.setRequestProperty("Cookie", cookie[0]);
    // This checks the whole form, whether the marker came from the page or from the fields.
    if (form.indexOf("Tr-PPR-Message=true") >= 0)
    {
      conn.setRequestProperty("Faces-Request", "partial/ajax");
      conn.setRequestProperty("Adf-Rich-Message", "true");
    }
    // Writing a body turns the request into a POST.
    conn.setDoOutput(true);
    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    try (OutputStream out = conn.getOutputStream())
    {
      out.write(form.toString().getBytes(StandardCharsets.UTF_8));
    }
    status[0] = conn.getResponseCode();
    try (InputStream in = (status[0] < 400) ? conn.getInputStream() : conn.getErrorStream())
    {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /**
   * Runs the scenario in a request with the query's parameters and returns its result.
   */
  public static String run(String query, Scenario scenario) throws Exception
  {
    // A random id keys the scenario, so concurrent runs do not collide. The finally block removes
    // it even when the run fails.
    String id = UUID.randomUUID().toString();
    _SCENARIOS.put(id, scenario);
    try
    {
      int[] status = new int[1];
      String body = get("/t/" + id + ((query == null) ? "" : "?" + query), status);
      // A failure inside the scenario arrives as a 500 with the stack trace as body, which becomes
      // the message here.
      if (status[0] != 200)
        throw new AssertionError(body);
      return body;
    }
    finally
    {
      _SCENARIOS.remove(id);
    }
  }

  private static final class ScenarioServlet extends HttpServlet
  {
    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws java.io.IOException
    {
      // The path info is "/" followed by the id. An unknown id gives a null scenario, and that
      // ends in the 500 below.
      Scenario scenario = _SCENARIOS.get(req.getPathInfo().substring(1));
      LifecycleFactory lifecycles = (LifecycleFactory) FactoryFinder.getFactory(FactoryFinder.LIFECYCLE_FACTORY);
      Lifecycle lifecycle = lifecycles.getLifecycle(LifecycleFactory.DEFAULT_LIFECYCLE);
      FacesContextFactory factory = (FacesContextFactory) FactoryFinder.getFactory(FactoryFinder.FACES_CONTEXT_FACTORY);
      FacesContext context = factory.getFacesContext(getServletContext(), req, resp, lifecycle);
      try
      {
        UIViewRoot root = new UIViewRoot();
        // The view root is built by hand with the rich render kit, so the scenario's getRenderKit
        // gives the rich one. No page is built for the view id.
        root.setViewId("/test.xhtml");
        root.setRenderKitId("oracle.adf.rich");
        root.setLocale(Locale.ENGLISH);
        context.setViewRoot(root);
        context.setCurrentPhaseId(javax.faces.event.PhaseId.RENDER_RESPONSE);
        String result = scenario.run(context);
        resp.setContentType("text/plain;charset=UTF-8");
        resp.getWriter().write(result);
      }
      catch (Throwable t)
      {
        // Any Throwable, assertion errors included, becomes a 500 whose body is the stack trace.
        resp.setStatus(500);
        t.printStackTrace(new PrintWriter(resp.getWriter()));
      }
      finally
      {
        // Always released, so the context does not stay current on the thread for its next
        // request.
        context.release();
      }
    }
  }

  /**
   * Captures the loopback token and the window id from the loopback page's script; (?s) lets them
   * sit on different lines.
   */
  private static final Pattern _LOOPBACK = Pattern.compile(
    "(?s)\"_afrLoop\", \"(\\w+)\".*?\"Adf-Window-Id\", \"(\\w+)\"");
  private static Server _server;
  private static int _port;
  private static final Map<String, Scenario> _SCENARIOS = new ConcurrentHashMap<String, Scenario>();

  private FacesServer()
  {
  }

  /** The port the started application listens on. */
  public static int port()
  {
    return _port;
  }
}
