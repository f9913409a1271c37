package oracle.adfinternal.view.rich.remote;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.remote.RemoteApplication;
import oracle.adf.view.rich.remote.RemoteApplicationInstance;
import oracle.adf.view.rich.remote.RemoteApplicationRequest;
import oracle.adf.view.rich.remote.RemoteApplicationRequest.Operation;
import oracle.adf.view.rich.remote.RemoteApplicationResponse;
import oracle.adf.view.rich.remote.RemoteApplicationUtils;
import oracle.adf.view.rich.remote.TaskInvocation;
import oracle.adf.view.rich.remote.result.RawResult;
import oracle.adf.view.rich.remote.task.MapTaskHandler;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The remote application filter on its own path in front of a page, over a real server, and in
 * front of the started application's pages.
 */
class RemoteApplicationFilterTest
{
  /** Doubles its "n" parameter; refuses to run when "n" is negative. */
  public static class DoublingTask extends MapTaskHandler<String, Integer>
  {
    /**
     * A non-null return refuses the task: with n = -1 this gives "negative", which the
     * failed-validation test expects back in the result with no task result recorded.
     */
    @Override
    public Serializable validateExecution(ExternalContext ec, Map<String, Integer> params)
    {
      return (params.get("n") < 0) ? "negative" : null;
    }

    @Override
    public Serializable invoke(ExternalContext ec, Map<String, Integer> params)
    {
      // With n = 21 this gives 42, the value the invoke tests read under the task's result id.
      return 2 * params.get("n");
    }

    @Override
    public Serializable endExecute(ExternalContext ec, Map<String, Integer> params)
    {
      // The execute tests expect this value, not the doubled one, under the task's id.
      return "ended";
    }
  }

  /** A value of a class that no remote application request holds. */
  public static class Note implements Serializable
  {
    private static final long serialVersionUID = 1L;
  }

  @BeforeAll
  static void start() throws Exception
  {
    // Port 0 lets the operating system pick a free port; the real port is read once the server has
    // started.
    _server = new Server(0);
    ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
    // The filter is registered for REQUEST dispatches only, so a forward or include made within
    // the context does not pass through it a second time.
    context.addFilter(RemoteApplicationFilter.class, "/remote/*", EnumSet.of(DispatcherType.REQUEST));
    HttpServlet page = new HttpServlet()
    {
      @Override
      protected void service(HttpServletRequest req, HttpServletResponse resp) throws java.io.IOException
      {
        resp.setContentType("text/plain");
        // The page echoes the request's locale, so "page in fr" shows that the French locale
        // carried in the remote request reached the page.
        resp.getWriter().write("page in " + req.getLocale());
      }
    };
    context.addServlet(new ServletHolder(page), "/remote/*");
    context.addServlet(new ServletHolder(page), "/page");
    _server.setHandler(context);
    _server.start();
    // Connector 0 is the one that Server(int) creates; its local port is only known after start.
    _port = ((ServerConnector) _server.getConnectors()[0]).getLocalPort();
  }

  @AfterAll
  static void stop() throws Exception
  {
    _server.stop();
  }

  /**
   * Posts the serialized request to /remote/page and returns the raw body, leaving the operation
   * header off when operation is null. The 200 assertion makes every caller fail early on an HTTP
   * error. The caller decides whether the body holds a serialized response, a response followed by
   * page bytes, or page bytes alone.
   */
  private static byte[] _post(String operation, RemoteApplicationRequest request) throws Exception
  {
    HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + _port + "/remote/page").openConnection();
    conn.setRequestMethod("POST");
    conn.setDoOutput(true);
    if (operation != null)
      conn.setRequestProperty("X-ORACLE-ADF-REMOTE-APPLICATION-OPERATION", operation);
    // Closing the object stream also closes the connection's output stream, which completes the
    // request body before the response code is read.
    try (ObjectOutputStream out = new ObjectOutputStream(conn.getOutputStream()))
    {
      out.writeObject(request);
    }
    assertEquals(200, conn.getResponseCode());
    try (InputStream in = conn.getInputStream())
    {
      return in.readAllBytes();
    }
  }

  /**
   * Builds a request for one doubling task with result id "r1", the given n, the French locale and
   * an instance at a fixed application URI. The operation set here and the header that _post sends
   * are chosen separately by each test.
   */
  private static RemoteApplicationRequest _request(RemoteApplicationRequest.Operation op, int n)
  {
    TaskInvocation task = new TaskInvocation(DoublingTask.class.getName(),
                                             new java.util.HashMap<String, Integer>(Collections.singletonMap("n", n)), "r1");
    return new RemoteApplicationRequest(op, new RemoteApplicationInstance(URI.create("http://localhost/app")),
                                        Collections.singletonList(Locale.FRENCH),
                                        Collections.singletonList(task));
  }

  @Test
  void invokeAnswersWithTheTaskResults() throws Exception
  {
    // 21 doubled gives 42 under "r1"; a non-null session id in the returned instance shows that a
    // session was started for it.
    byte[] body = _post("INVOKE", _request(RemoteApplicationRequest.Operation.INVOKE, 21));
    RemoteApplicationResponse response =
      (RemoteApplicationResponse) new ObjectInputStream(new java.io.ByteArrayInputStream(body)).readObject();
    assertEquals(RemoteApplicationResponse.Status.OK, response.getResultStatus());
    assertEquals(42, response.getTaskResultMap().get("r1"));
    assertTrue(response.getRemoteApplicationInstance().getSessionId() != null);
  }

  @Test
  void executeRunsThePageAndStreamsItAfterTheResponse() throws Exception
  {
    // The body holds the serialized response followed by the page's bytes. The test relies on
    // reading the object leaving the shared byte stream positioned at the page text.
    byte[] body = _post("EXECUTE", _request(RemoteApplicationRequest.Operation.EXECUTE, 1));
    java.io.ByteArrayInputStream in = new java.io.ByteArrayInputStream(body);
    RemoteApplicationResponse response = (RemoteApplicationResponse) new ObjectInputStream(in).readObject();
    assertEquals(RemoteApplicationResponse.Type.STREAM, response.getResultType());
    assertEquals("ended", response.getTaskResultMap().get("r1"));
    assertEquals("page in fr", new String(in.readAllBytes(), StandardCharsets.UTF_8));
  }

  @Test
  void fetchForwardsToThePath() throws Exception
  {
    // FETCH answers with the page bytes alone, with no serialized response in front of them.
    byte[] body = _post("FETCH", _request(RemoteApplicationRequest.Operation.FETCH, 1));
    assertEquals("page in fr", new String(body, StandardCharsets.UTF_8));
  }

  @Test
  void failedValidationIsAnsweredWithoutRunning() throws Exception
  {
    // n = -1 fails validateExecution, so the status is FAILED_VALIDATION with "negative" as the
    // payload, and the empty result map shows that invoke never ran.
    byte[] body = _post("INVOKE", _request(RemoteApplicationRequest.Operation.INVOKE, -1));
    RemoteApplicationResponse response =
      (RemoteApplicationResponse) new ObjectInputStream(new java.io.ByteArrayInputStream(body)).readObject();
    assertEquals(RemoteApplicationResponse.Status.FAILED_VALIDATION, response.getResultStatus());
    assertEquals("negative", ((oracle.adf.view.rich.remote.result.FailedValidationResult) response.getResult()).getResponse());
    assertTrue(response.getTaskResultMap().isEmpty());
  }

  @Test
  void aRequestHoldingAValueOfAnotherClassIsAnsweredWithAnErrorWithoutRunning() throws Exception
  {
    // Note is a serializable class that no remote application request holds.
    _assertInvokeRefused("note", new Note());
  }

  @Test
  void aRequestPastTheSizeBoundIsAnsweredWithAnErrorWithoutRunning() throws Exception
  {
    // 11 * 1024 * 1024 = 11,534,336 characters of 'x', each written as one byte in the serialized
    // string, make the request body larger than that count.
    _assertInvokeRefused("text", "x".repeat(11 * 1024 * 1024));
  }

  /** An invoke of the doubling task with one more parameter is answered with an error, no task run. */
  private static void _assertInvokeRefused(String name, Serializable value) throws Exception
  {
    // n = 21 would give 42 if the task ran, so an empty result map shows that it did not.
    java.util.HashMap<String, Serializable> params = new java.util.HashMap<String, Serializable>();
    params.put("n", 21);
    params.put(name, value);
    TaskInvocation task = new TaskInvocation(DoublingTask.class.getName(), params, "r1");
    RemoteApplicationRequest request =
      new RemoteApplicationRequest(RemoteApplicationRequest.Operation.INVOKE,
                                   new RemoteApplicationInstance(URI.create("http://localhost/app")),
                                   Collections.singletonList(Locale.FRENCH), Collections.singletonList(task));
    // The refusal still arrives with HTTP 200, because _post asserts that code; the error is
    // carried in the response's status.
    byte[] body = _post("INVOKE", request);
    RemoteApplicationResponse response =
      (RemoteApplicationResponse) new ObjectInputStream(new java.io.ByteArrayInputStream(body)).readObject();
    assertEquals(RemoteApplicationResponse.Status.ERROR, response.getResultStatus());
    assertTrue(response.getTaskResultMap().isEmpty());
  }

  @Test
  void requestWithoutOperationHeaderGetsAnEmptyAnswer() throws Exception
  {
    // The page servlet always writes text, so a zero-length body also means that none of its
    // output came back.
    assertEquals(0, _post(null, _request(RemoteApplicationRequest.Operation.INVOKE, 1)).length);
  }

  @Test
  void aRemoteRegionsRequestsToTheStartedApplicationAnswerTheTaskResultsAndThePage() throws Exception
  {
    // From here on the requests target the application that FacesServer starts, on its own port,
    // rather than the Jetty server built in start.
    FacesServer.start();
    URI uri = URI.create("http://localhost:" + FacesServer.port() + "/remote/");
    // a region's first request: the page run as a first fetch (GET), through the faces servlet
    RemoteApplicationRequest execute =
      new RemoteApplicationRequest(RemoteApplication.getRemoteApplication(uri), Operation.EXECUTE, "rich.xhtml", null);
    execute.setMethod("GET");
    // addTask returns the id under which the task's result comes back, used in place of a fixed
    // "r1".
    String id = execute.addTask(DoublingTask.class, new java.util.HashMap<String, Integer>(Collections.singletonMap("n", 1)));
    RemoteApplicationResponse executed = RemoteApplicationUtils.run(execute);
    // The result's string form is the failure message, so a missing task result shows what was
    // answered instead.
    assertEquals("ended", executed.getTaskResultMap().get(id), String.valueOf(executed.getResult()));
    // For EXECUTE the result is the page itself, as an InputStream.
    assertTrue(_text((InputStream) executed.getResult()).contains("<title>Rich components</title>"));
    // then, in the session that began: a task invoked, and a fetch forwarded to the path below
    RemoteApplicationInstance instance = executed.getRemoteApplicationInstance();
    RemoteApplicationRequest invoke = new RemoteApplicationRequest(instance, Operation.INVOKE, null, null);
    id = invoke.addTask(DoublingTask.class, new java.util.HashMap<String, Integer>(Collections.singletonMap("n", 21)));
    // 21 doubled gives 42 within the session that the execute began.
    assertEquals(42, RemoteApplicationUtils.run(invoke).getTaskResultMap().get(id));
    RemoteApplicationRequest fetch = new RemoteApplicationRequest(instance, Operation.FETCH, "faces/rich.xhtml", null);
    fetch.setMethod("GET");
    RawResult page = (RawResult) RemoteApplicationUtils.run(fetch).getResult();
    assertTrue(_text(page.getInputStream()).contains("<title>Rich components</title>"));
  }

  /**
   * Reads the stream to its end and decodes it as UTF-8.
   */
  private static String _text(InputStream in) throws java.io.IOException
  {
    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
  }

  /**
   * Set once in start and shared by all tests; _port is valid only after the server has started.
   */
  private static Server _server;
  private static int _port;
}
