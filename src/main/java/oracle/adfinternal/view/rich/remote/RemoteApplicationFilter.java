/*
 * Serves remote application calls as a servlet filter: a POST body holding one Java-serialized
 * request is size-limited, checked for its top-level class name, deserialized under a class
 * allow-list and then copied with the HTTP headers attached. A FETCH operation forwards the
 * wrapped request to the path in the URL. Other operations validate every task invocation, then
 * either invoke each handler or run its begin hooks, the rest of the filter chain and its end
 * hooks in reverse. Task results collect in a per-request task map, and the outcome or failure
 * becomes a response object written back with Java serialization, followed by raw bytes for stream
 * or raw results. Task handlers are built by reflection and cached by class name.
 */
package oracle.adfinternal.view.rich.remote;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.faces.context.ExternalContext;
import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.adf.view.rich.remote.CookieWrapper;
import oracle.adf.view.rich.remote.RemoteApplicationContext;
import oracle.adf.view.rich.remote.RemoteApplicationInstance;
import oracle.adf.view.rich.remote.RemoteApplicationRequest;
import oracle.adf.view.rich.remote.RemoteApplicationResponse;
import oracle.adf.view.rich.remote.RemoteApplicationResponseGenerator;
import oracle.adf.view.rich.remote.TaskHandler;
import oracle.adf.view.rich.remote.TaskInvocation;
import oracle.adf.view.rich.remote.result.RawResult;
import oracle.adf.view.rich.util.BuildInfo;
import oracle.adf.view.rich.util.JsonUtils;
import oracle.adf.view.rich.util.StreamUtils;
import oracle.adfinternal.view.rich.remote.responses.EmptyResponse;
import oracle.adfinternal.view.rich.remote.responses.SessionInvalidResponse;
import oracle.adfinternal.view.rich.remote.responses.TaskFailedValidationResponse;

import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.context.RequestContextFactory;
import org.apache.myfaces.trinidad.model.UploadedFile;
import org.apache.myfaces.trinidad.util.ClassLoaderUtils;
import org.apache.myfaces.trinidadinternal.config.upload.FileUploadUtils;
import org.apache.myfaces.trinidadinternal.context.external.ServletExternalContext;

public class RemoteApplicationFilter implements Filter
{
  /**
   * Keeps the config so later requests can reach the servlet context for request contexts,
   * wrappers and forwarding.
   */
  public void init(FilterConfig filterConfig) throws ServletException
  {
    _filterConfig = filterConfig;
  }

  /**
   * A request without the operation header never reaches the rest of the chain; it just gets a 200
   * status.
   */
  public void doFilter(ServletRequest req,
                       ServletResponse resp,
                       FilterChain filterChain) throws IOException,
                                                       ServletException
  {
    if(!(req instanceof HttpServletRequest) ||
        !(resp instanceof HttpServletResponse))
    {
      throw new ServletException("Must be an http request");
    }

    HttpServletRequest hReq = (HttpServletRequest)req;

    String opHead = hReq.getHeader(_RUN_OPERATION_HEADER);
    if (opHead == null)
    {
      // no operation header: answer with an empty OK response.
      ((HttpServletResponse)resp).setStatus(HttpServletResponse.SC_OK);
      return;
    }

    // verify the version of the remote app matches the version of the
    // consumer.
    String consumerVersion = hReq.getHeader(_VERSION_HEADER);
    // The version check applies only when the consumer sends its version. For example, a consumer
    // sending version A to a producer at version B gets B back in the same header with a 200
    // status, and no task runs.
    if(null != consumerVersion)
    {
      String producerVersion = _getProducerVersion(req);
      if(!producerVersion.equals(consumerVersion))
      {
        HttpServletResponse hResp = (HttpServletResponse)resp;
        hResp.addHeader(_VERSION_HEADER, producerVersion);
        hResp.setStatus(HttpServletResponse.SC_OK);
        return;
      }
    }

    // the fetch operation is handled separately from task runs.
    if(RemoteApplicationRequest.Operation.FETCH.name().equals(opHead))
    {
      _doFetch(hReq, (HttpServletResponse)resp);
    }
    else
    {
      _doRun(hReq, (HttpServletResponse)resp, filterChain);
    }
  }

  /**
   * Drops the config and the handler cache when the container takes the filter out of service.
   */
  public void destroy()
  {
    _filterConfig = null;
    _handlerMap = null;
  }

  /**
   * Gives code in this package access to the private request reader, with the same checks and
   * header copying.
   */
  static RemoteApplicationRequest
  __testGetRemoteApplicationRequest(HttpServletRequest req) throws
                                                            IOException,
                                                            ClassNotFoundException
  {
    return getRemoteApplicationRequest(req);
  }

  // read the request sent as plain java serialized data, checking its
  // class name before deserializing, and deserializing only the classes
  // a request holds.
  private static RemoteApplicationRequest getRemoteApplicationRequest(HttpServletRequest req) throws
                                                            IOException,
                                                            ClassNotFoundException
  {
    // The wrapper stream reads and checks the entire body before the ObjectInputStream constructor
    // reads the stream header, so an oversized body or a wrong top-level class fails before any
    // deserialization.
    ObjectInputStream ois =
      new ObjectInputStream(new InputStreamFW(req.getInputStream(),
                                              RemoteApplicationRequest.class));
    // The allow-list covers every nested object, while the wrapper checks only the class of the
    // outermost object.
    ois.setObjectInputFilter(_REQUEST_CLASS_FILTER);
    // The result is a copy of the deserialized request that carries the HTTP headers; it is null
    // when the servlet request exposes no header names.
    return _getRequestWithHeaders((RemoteApplicationRequest)ois.readObject(),req);
  }

  /**
   * Returns the producer's build version, building a temporary request context when none is
   * active, so the check also works before any faces request has run.
   */
  private String _getProducerVersion(ServletRequest req)
  {
    boolean rcCreated = false;
    RequestContext rc = RequestContext.getCurrentInstance();
    // the factory is there once the first faces request has configured the application
    if(rc == null && RequestContextFactory.getFactory() != null)
    {
      rc =
          RequestContextFactory.getFactory().createContext(_filterConfig.getServletContext(),
                                                           req);
      rcCreated = true;
    }

    try
    {
      // rc may still be null here when no factory is configured yet.
      return BuildInfo.getVersionInformation(rc);
    }
    finally
    {
      // Only a context created here is released; one that was already active belongs to the
      // current request and must stay open.
      if(rcCreated)
      {
        rc.release();
      }
    }
  }

  // handle a fetch operation by forwarding to the requested path.
  private void _doFetch(HttpServletRequest req, HttpServletResponse resp) throws
                                                                         IOException,
                                                                         ServletException
  {
    // A GET does nothing beyond setting up and disposing the context; only a POST carries a
    // request and is forwarded.
    ServletContext sc = _filterConfig.getServletContext();

    RemoteApplicationContextImpl ac = new RemoteApplicationContextImpl(sc);
    try
    {
      ac.setOrigionalHttpRequest(req);

      if("POST".equals(req.getMethod()))
      {
        RemoteApplicationRequest appReq = getRemoteApplicationRequest(req);
        ac.setApplicationRequest(appReq);

        // This can throw SessionExpiredException, which the catch below wraps in a
        // ServletException.
        RemoteApplicationInstance instance =
          _getRemoteApplicationInstance(req,appReq);

        // return the instance information in a header
        String headerValue = _getRawAppHeaderString(instance);
        if((headerValue != null) && (headerValue.length() > 6))
            resp.addHeader(_RETURN_HEADER_RAW_APP_INSTANCE, headerValue);

        RemoteApplicationRequestWrapper rReq =
          new RemoteApplicationRequestWrapper(req, instance,
                                              appReq.getLocales());
        ac.setRequestWrapper(rReq);

        // forward the request to the requested path.
        try
        {
          // The forward target is the path info plus the query string. For example, path /page
          // with query a=1 is forwarded as /page?a=1.
          String path = req.getPathInfo();
          String queryString = req.getQueryString();
          if(null != queryString)
          {
            path = path + "?" + queryString;
          }

          req.getRequestDispatcher(path).forward(rReq, resp);
        }
        finally
        {
          // The session is released even when the forward fails.
          rReq.releaseSession();
        }
      }
    }
    catch(Throwable t)
    {
      throw new ServletException(t);
    }
    finally
    {
      // The nested finally makes the context release run even if disposing the context utilities
      // throws.
      try
      {
        RemoteApplicationContextUtils.dispose();
      }
      finally
      {
        ac.release();
      }
    }
  }

  // handle calling of a remote api.
  private void _doRun(HttpServletRequest req, HttpServletResponse resp,
                      FilterChain filterChain) throws IOException,
                                                      ServletException
  {
    // The context is built before the try, so the finally below can always dispose and release it.
    RemoteApplicationContextImpl ac =
      new RemoteApplicationContextImpl(_filterConfig.getServletContext());
    RemoteApplicationContextUtils.setupRendererFlag(ac);

    Object o = null;
    // The output stream is taken up front so that error responses can still be written after the
    // context is gone.
    ServletOutputStream outputStream = resp.getOutputStream();
    // Stays null when the failure happens before the instance is resolved, so the error responses
    // then receive a null instance.
    RemoteApplicationInstance instance = null;

    try
    {
      ac.setOrigionalHttpRequest(req);

      if("POST".equals(req.getMethod()))
      {
        RemoteApplicationRequest appReq = getRemoteApplicationRequest(req);
        ac.setApplicationRequest(appReq);

        // Uploaded files travel inside the serialized request and are registered with the upload
        // utilities before any task runs.
        _processUploadedFiles(req, appReq);

        instance = _getRemoteApplicationInstance(req, appReq);
        RemoteApplicationRequestWrapper rReq =
          new RemoteApplicationRequestWrapper(req, instance,
                                              appReq.getLocales());
        RemoteApplicationResponseWrapper rResp =
          new RemoteApplicationResponseWrapper(resp, _filterConfig.getServletContext(),
                                               instance);

        ac.setRequestWrapper(rReq);

        try
        {
          // All task work happens inside this call; the session release afterwards runs even if a
          // task throws.
          _doPost(rReq, rResp, filterChain, ac);
        }
        finally
        {
          rReq.releaseSession();
        }

        Map<String, Serializable> taskMap =
          RemoteApplicationContextUtils.getTaskMap();
        // The response wrapper builds the result from the task map; when it produces nothing, an
        // empty response still returns the instance and the task results.
        o = rResp.getResult(taskMap);
        if(null == o)
        {
          o = new EmptyResponse(instance, taskMap);
        }
      }
    }
    catch(SessionExpiredException e)
    {
      // Each failure becomes a response object instead of an HTTP error, so the consumer always
      // reads a serialized reply.
      o = new SessionInvalidResponse();
    }
    catch(ValidationFailedException e)
    {
      o = new TaskFailedValidationResponse(instance, e);
    }
    catch(TaskFailedException e)
    {
      o =
RemoteApplicationResponseGenerator.getTaskErrorResponse(instance, e.getTaskInvocation().getTaskHandler(),e.getMessage(),
                                                             e.getCause());
    }
    catch(Throwable t)
    {
      o = RemoteApplicationResponseGenerator.getErrorResponse(instance, t);
    }
    finally
    {
      try
      {
        RemoteApplicationContextUtils.dispose();
      }
      finally
      {
        ac.release();
      }
    }

    // the response is sent back with plain java serialization, followed by
    // any streamed or raw result.
    try
    {
      // The serialized response comes first; for STREAM and RAW results the payload bytes follow
      // it directly, so the consumer reads the object and then the rest of the body.
      ObjectOutputStream oos = new ObjectOutputStream((OutputStream)outputStream);
      oos.writeObject(o);
      oos.flush();

      if(RemoteApplicationResponse.Type.STREAM.equals(((RemoteApplicationResponse)o).getResultType()))
      {
        StreamUtils.copy((InputStream)((RemoteApplicationResponse)o).getResult(),
                         (OutputStream)outputStream);

      }
      else if(RemoteApplicationResponse.Type.RAW.equals(((RemoteApplicationResponse)o).getResultType()))
      {
        StreamUtils.copy(((RawResult)((RemoteApplicationResponse)o).getResult()).getInputStream(),
                         (OutputStream)outputStream);

      }

    }
    catch(Throwable t)
    {
      // A failure while writing surfaces as a ServletException, and the stream is still flushed
      // and closed by the finally.
      throw new ServletException("Unable to serialize the remote application response going to the consumer.",
                                 t);
    }
    finally
    {
      ((OutputStream)outputStream).flush();
      ((OutputStream)outputStream).close();
    }

  }

  // validate the tasks, then invoke or execute them.
  private void _doPost(HttpServletRequest req, HttpServletResponse resp,
                       FilterChain chain, RemoteApplicationContextImpl ac) throws
                                                                           IOException,
                                                                           ServletException,
                                                                           TaskFailedException
  {
    // The external context wraps the request and response wrappers, so handlers and the chain see
    // the remote view of the request.
    ServletExternalContext ec =
      new ServletExternalContext(_filterConfig.getServletContext(), req,
                                 resp);

    List<TaskInvocation> invocations =
      ac.getApplicationRequest().getTaskInvocations();
    // Every invocation is validated before any of them runs, so a rejected task stops the whole
    // batch.
    _doValidate(ec, invocations);

    // Operations other than INVOKE and EXECUTE run no tasks after validation.
    switch(RemoteApplicationContext.getCurrentInstance().getApplicationRequest().getOperation())
    {
    case INVOKE:
      _doInvoke(ec, invocations);
      break;
    case EXECUTE:
      _doExecute(ec, invocations, chain);
      break;
    }
  }

  private void _doInvoke(ExternalContext ec,
                         List<TaskInvocation> invocations) throws
                                                           TaskFailedException
  {
    // Each handler's return value is stored in the shared task map under the invocation's return
    // id; a later invocation with the same return id overwrites an earlier one.
    Map<String, Serializable> results =
      RemoteApplicationContextUtils.getTaskMap();

    for(TaskInvocation invocation : invocations)
    {
      try
      {
        TaskHandler task = _getHandler(invocation.getTaskHandler());
        results.put(invocation.getReturnId(),
                    task.invoke(ec, invocation.getParams()));
      }
      catch(Throwable e)
      {
        // The first failing invocation stops the loop, and the results stored before it remain in
        // the map.
        throw new TaskFailedException(invocation, e);
      }
    }
  }

  /**
   * Begin hooks run in list order, then the rest of the filter chain processes the request.
   */
  private void _doExecute(ExternalContext ec,
                          List<TaskInvocation> invocations,
                          FilterChain chain) throws TaskFailedException, IOException,
                                                    ServletException
  {
    _runBeginInvocations(ec, invocations);

    try
    {
      chain.doFilter((ServletRequest)ec.getRequest(),
                     (ServletResponse)ec.getResponse());
    }
    finally
    {
      // The end hooks run in a finally, so they also run when the chain throws; they do not run if
      // a begin hook failed.
      _runEndInvocations(ec, invocations);
    }
  }

  /**
   * A handler that returns a non-null value from validateExecution rejects the call; that value is
   * carried in a ValidationFailedException.
   */
  private void _doValidate(ExternalContext ec, List<TaskInvocation> invocations) throws TaskFailedException
  {
    for(TaskInvocation invocation : invocations)
    {
      Serializable result = null;

      try
      {
        TaskHandler task = _getHandler(invocation.getTaskHandler());
        result = task.validateExecution(ec, invocation.getParams());
      }
      catch(Throwable t)
      {
        throw new TaskFailedException(invocation, t);
      }

      if(null != result)
      {
        // This is thrown outside the try, so the validation result is not wrapped again by the
        // catch above.
        throw new ValidationFailedException(invocation, result);
      }
    }
  }

  /**
   * Failures during handler lookup or beginExecute are tied to the invocation that caused them.
   */
  private void _runBeginInvocations(ExternalContext ec,
                                    List<TaskInvocation> invocations) throws
                                                                          TaskFailedException
  {
    for(TaskInvocation invocation : invocations)
    {
      try
      {
        TaskHandler task = _getHandler(invocation.getTaskHandler());
        task.beginExecute(ec, invocation.getParams());
      }
      catch(Exception e)
      {
        throw new TaskFailedException(invocation, e);
      }
    }

  }

  /**
   * The end hook's return value, not the begin hook's, becomes the task's result in the map.
   */
  private void _runEndInvocations(ExternalContext ec,
                                  List<TaskInvocation> invocations) throws
                                                                        TaskFailedException
  {
    Map<String, Serializable> results =
      RemoteApplicationContextUtils.getTaskMap();

    // run the end semantics in the opposite order that the begins are run.
    int counter = invocations.size();
    // For three invocations, counter goes 3, 2, 1 and ends run on indexes 2, 1, 0; counter only
    // decreases after a success, and a failure leaves the loop by throwing.
    while(counter > 0)
    {
      TaskInvocation invocation = invocations.get(counter - 1);

      try
      {
        TaskHandler task = _getHandler(invocation.getTaskHandler());
        results.put(invocation.getReturnId(),
                    task.endExecute(ec, invocation.getParams()));
        counter--;
      }
      catch(Throwable t)
      {
        throw new TaskFailedException(invocation, t);
      }
    }
  }

  /**
   * Binds the request to a session: the first call adopts the current session's stored id, and
   * later calls must present that same id.
   */
  private RemoteApplicationInstance
    _getRemoteApplicationInstance(HttpServletRequest req, RemoteApplicationRequest appReq) throws
                                                               SessionExpiredException
  {
    RemoteApplicationInstanceImpl instance =
      new RemoteApplicationInstanceImpl(appReq.getRemoteApplication());

    // if this is not the first request, fail if the session has expired.
    String sessionId = instance.getSessionId();

    HttpSession session = req.getSession();
    if(null == sessionId)
    {
      // A call without a session id creates a session if needed and records its id into the
      // returned instance.
      instance.applyNewSessionId(_getStoredSessionId(req.getSession(true)));
    }
    else if(session == null ||
            !sessionId.equals(_getStoredSessionId(session)))
    {
      // A mismatch means the consumer's session no longer matches this server's stored id, which
      // the run path turns into a session-invalid response.
      throw new SessionExpiredException("Session " + sessionId + " expired.");
    }

    return instance;
  }

  /**
   * The first id seen is kept as a session attribute, so later checks compare against that value
   * even if session.getId() later returns something else.
   */
  private String _getStoredSessionId(HttpSession session)
  {
    String val = (String)session.getAttribute(_STORED_SESSION_KEY);
    if(null == val)
    {
      val = session.getId();
      session.setAttribute(_STORED_SESSION_KEY, val);
    }

    return val;
  }

  /**
   * The class name comes from the request; the cast is unchecked, and a class that is not a
   * TaskHandler fails later when used.
   */
  @SuppressWarnings("unchecked")
  private TaskHandler _getHandler(String s) throws IllegalArgumentException
  {
    assert s != null;

    // One handler object per class name serves every later request in this filter, so it is shared
    // across concurrent requests.
    TaskHandler handler = _handlerMap.get(s);

    if(null == handler)
    {
      try
      {
        Class<? extends TaskHandler> cl =
          (Class<? extends TaskHandler>) ClassLoaderUtils.loadClass(s);
        // Requires a no-argument constructor; setAccessible lets a non-public one be used.
        Constructor<? extends TaskHandler> clc = cl.getDeclaredConstructor();
        clc.setAccessible(true);
        handler = clc.newInstance();
      }
      catch(Exception e)
      {
        // Callers catch this and report it as a TaskFailedException for the invocation.
        throw new IllegalArgumentException("Unable to create handler.", e);

      }
      _handlerMap.put(s, handler);
    }

    return handler;
  }

  @SuppressWarnings("unchecked")
  private void _processUploadedFiles(HttpServletRequest hReq, RemoteApplicationRequest appReq)
  {
    // The processed mark keeps the files from being added twice if the same servlet request passes
    // through here again.
    if(!FileUploadUtils.isProcessed(hReq))
    {
      Map<String, List<UploadedFile>> fileMap = appReq.getUploadedFileMap();

      for (Map.Entry<String, List<UploadedFile>> entry : fileMap.entrySet())
      {
        String id = entry.getKey();
        List<UploadedFile> files = entry.getValue();

        for(UploadedFile file : files)
        {
          FileUploadUtils.addFile(hReq, id, file);
        }
      }

      FileUploadUtils.markProcessed(hReq);
    }
  }

  /**
   * Collects every header name with all of its values, since a header can repeat, and returns a
   * copy of the deserialized request that carries them.
   */
  private static RemoteApplicationRequest _getRequestWithHeaders(RemoteApplicationRequest req, HttpServletRequest hReq)
  {
    if(hReq != null && hReq.getHeaderNames() != null)
    {
      List<String> headerNameList =
        Collections.list(hReq.getHeaderNames());
      Map<String, List<String>> m =
        new HashMap<String, List<String>>();
      for(String headerName : headerNameList)
      {
        m.put(headerName, Collections.list(hReq.getHeaders(headerName)));
      }
      return new RemoteApplicationRequest(req, m);
    }
    else
      return null;
  }


  /**
   * Builds the JSON header value only when the session cookie, session id and URI are all present;
   * the URI is URL-encoded first, and a null from the cookie conversion just leaves SessionCookie
   * out.
   */
  private static String _getRawAppHeaderString(RemoteApplicationInstance instance)
  {
    CookieWrapper cw = instance.getSessionCookie();
    String sessionId = instance.getSessionId() ;
    URI uri = instance.getURI() ;

    if((cw != null) && (sessionId != null) && (uri != null))
    {
        JsonObjectBuilder ob = Json.createObjectBuilder();
        JsonUtils.addJsonString(ob,"sessionId",instance.getSessionId());
        JsonUtils.addJsonString(ob,"uri", 
                                JsonUtils.urlEncode(instance.getURI().toString()));    
        if(cw != null)
        {
          JsonObject obcw = CookieWrapper.toJsonObject(cw);
          if(obcw != null)
            ob.add("SessionCookie",obcw);
        }
        return ob.build().toString();
    }
    return null;
  }


  // reads the whole stream into a buffer, of at most _MAX_REQUEST_SIZE
  // bytes, and checks the serialized class name before it is deserialized.
  private static final class InputStreamFW extends ByteArrayInputStream
  {
    /**
     * The whole body is buffered in memory, so ObjectInputStream later reads only bytes that
     * already passed the size and class checks.
     */
    public InputStreamFW(InputStream inputStream,
                         Class c) throws IOException,
                                         ClassNotFoundException
    {
      super(new byte[10000]);
      readBuf(inputStream);

      if(!_classCheck(c))
      {
        throw new ClassNotFoundException("Class Name not Found");
      }
    }

    private void readBuf(InputStream inputStream) throws IOException,
                                                         ClassNotFoundException
    {
      int count = 0;
      int len = 0;

      // Reads until end of stream; a body shorter than 10 bytes is rejected as malformed before
      // the class check reads fixed offsets.
      while(true)
      {
        len = inputStream.read(buf, count, buf.length - count);

        if(len == -1)
        {
          if(count < 10)
          {
            throw new ClassNotFoundException("Malformed Java Serialized data");
          }
          else
            break;
        }

        count = count + len;

        // Growth stops at one byte over the limit, so overflow is detected. For example, 10000
        // grows to 20000, 40000 and so on, up to 10485761; once that buffer fills, count is
        // 10485761, which is over 10485760, and the read fails.
        if(count > _MAX_REQUEST_SIZE)
        {
          throw new ClassNotFoundException("Java Serialized data too large");
        }

        if(count == buf.length)
        {
          byte[] newBuf =
            new byte[Math.min(buf.length * 2, _MAX_REQUEST_SIZE + 1)];
          System.arraycopy(buf, 0, newBuf, 0, buf.length);

          buf = newBuf;
        }
      }

      // Sets the ByteArrayInputStream count, so reads stop at the bytes actually received and not
      // at the end of the larger buffer.
      this.count = count;
    }

    /**
     * In the Java serialization stream, bytes 6 and 7 hold the big-endian length of the first
     * class name, and the name starts at byte 8.
     */
    private boolean _classCheck(Class c) throws ClassNotFoundException
    {
      // The low byte is made unsigned by adding 256 when it is negative. For example, bytes 0x00
      // and 0xC8 give 0 + 256 - 56 = 200, and 0x00 and 0x34 give 52.
      int nameLen =
        buf[6] * 256 + (buf[7] < 0 ? 256 : 0) + buf[7];

      // The buffer must hold the whole name before the byte comparison reads it.
      if(count < 8 + nameLen)
        throw new ClassNotFoundException("Malformed Java Serialized data");

      final byte[] nameBytes = c.getName().getBytes();
      // Only an exact name match passes, so a subclass of the expected class is rejected at this
      // stage.
      if(nameLen != nameBytes.length)
      {
        return false;
      }

      for(int i = 0; i < nameBytes.length; i++)
      {
        if(nameBytes[i] != buf[i + 8])
        {
          return false;
        }
      }

      return true;
    }
  }

  // the largest request body read: a request carries its tasks, headers and
  // parameters, but not the content of its uploaded files.
  private static final int _MAX_REQUEST_SIZE = 10 * 1024 * 1024;

  /**
   * Set by init and cleared by destroy; the run and fetch paths use it to get the servlet context.
   */
  private FilterConfig _filterConfig = null;
  /**
   * The handler cache is thread-safe because one filter instance serves concurrent requests.
   */
  private ConcurrentHashMap<String, TaskHandler> _handlerMap =
    new ConcurrentHashMap<String, TaskHandler>();

  /**
   * Requests without this header are answered without running anything; its value names the
   * operation, such as FETCH.
   */
  private static final String _RUN_OPERATION_HEADER =
    "X-ORACLE-ADF-REMOTE-APPLICATION-OPERATION";
  /**
   * The session attribute name is prefixed with this class name, so it does not collide with other
   * session attributes.
   */
  private static final String _STORED_SESSION_KEY =
    RemoteApplicationFilter.class.getName() + ".STORED_SESSION_ID";

  // the classes a remote application request holds: the request, its
  // application instance, session cookie, task invocations and the task
  // parameters the consumer's region sends, uploaded files, and the
  // java.lang and java.util values and collections they are made of.
  private static final ObjectInputFilter _REQUEST_CLASS_FILTER =
    ObjectInputFilter.Config.createFilter(
      "oracle.adf.view.rich.remote.RemoteApplicationRequest;" +
      "oracle.adf.view.rich.remote.RemoteApplicationRequest$Operation;" +
      "oracle.adf.view.rich.remote.RemoteApplication;" +
      "oracle.adf.view.rich.remote.RemoteApplication$AccessPoint;" +
      "oracle.adf.view.rich.remote.RemoteApplicationInstance;" +
      "oracle.adf.view.rich.remote.RemoteApplicationInstanceRaw;" +
      "oracle.adfinternal.view.rich.remote.RemoteApplicationInstanceImpl;" +
      "oracle.adf.view.rich.remote.CookieWrapper;javax.servlet.http.Cookie;" +
      "oracle.adf.view.rich.remote.TaskInvocation;" +
      "oracle.adfinternal.view.rich.remote.handler.SkinningHandler$SkinningStateSnapshot;" +
      "oracle.adfinternal.view.rich.remote.handler.RenderingContextSetupHandler$RenderingContextDescendentEffectingPropertiesSnapshot;" +
      "oracle.adf.view.rich.resource.PageResource*;" +
      "oracle.adf.view.rich.render.ClientEvent;" +
      "org.apache.myfaces.trinidad.model.ExtendedUploadedFile;" +
      "org.apache.myfaces.trinidadinternal.config.upload.*;" +
      "java.lang.Object;java.io.Serializable;java.lang.String;" +
      "java.lang.Enum;java.lang.Number;java.lang.Boolean;java.lang.Character;" +
      "java.lang.Byte;java.lang.Short;java.lang.Integer;java.lang.Long;" +
      "java.lang.Float;java.lang.Double;java.net.URI;java.util.Locale;" +
      "java.util.Date;java.util.ArrayList;java.util.HashMap;java.util.Map$Entry;" +
      "java.util.LinkedHashMap;java.util.HashSet;java.util.LinkedHashSet;" +
      "java.util.Collections$EmptyMap;java.util.Collections$EmptyList;" +
      "java.util.Collections$EmptySet;!*");

  /**
   * Carries the JSON session id, URI and cookie of the instance back to the consumer on fetch
   * responses.
   */
  private static final String _RETURN_HEADER_RAW_APP_INSTANCE = "X-ORACLE-ADF-APP-INSTANCE";
  /**
   * Sent by the consumer with its version and returned with the producer's version when the two
   * differ.
   */
  private static final String _VERSION_HEADER = "X-ORACLE-ADF-RCF-VERSION";

}
