/*
 * Sends one consumer request to a remote application and turns the answer into a response, and
 * copies a raw answer onto the consumer's servlet response. run builds the target URI, seeds a new
 * cookie store with the instance's session cookie, and posts the serialized request. It then picks
 * one of several outcomes: a redirect, an error status, a raw answer, a version mismatch, or a
 * deserialized response, which is wrapped when streamed content follows it. Each call makes its
 * own client and cookie store, so nothing is shared between calls except the constants.
 */
package oracle.adf.view.rich.remote;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import java.net.URI;

import java.util.List;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.view.rich.remote.result.RawResult;
import oracle.adf.view.rich.util.BuildInfo;
import oracle.adf.view.rich.util.StreamUtils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.util.ClassLoaderUtils;

/**
 * Runs a consumer's requests to remote applications: the request goes as serialized Java data
 * in the body of an HTTP POST to the application's URI (with the bootstrap resolved against it),
 * in the session the instance's cookie names; the answer is the serialized response, followed by
 * the streamed content, or a raw answer.
 */
public final class RemoteApplicationUtils
{
  private RemoteApplicationUtils()
  {
  }

  /**
   * Returns rather than throws on I/O, deserialization and runtime failures, each turned into an
   * error response by the generator.
   */
  public static RemoteApplicationResponse run(RemoteApplicationRequest request)
  {
    RemoteApplication application = request.getRemoteApplication();
    URI target = application.getURI();
    // A relative bootstrap such as faces/start replaces whatever follows the last slash of the
    // application's path; with no bootstrap the application's URI itself is posted to.
    if (request.getBootstrap() != null)
      target = target.resolve(request.getBootstrap());

    // The store starts empty, so the instance's session cookie is the only cookie sent; after the
    // call it also holds any cookies the producer set, which are read back below.
    BasicCookieStore cookies = new BasicCookieStore();
    if (application instanceof RemoteApplicationInstance &&
        ((RemoteApplicationInstance) application).getSessionCookie() != null)
      cookies.addCookie(((RemoteApplicationInstance) application).getSessionCookie());
    HttpClientContext context = HttpClientContext.create();
    context.setCookieStore(cookies);

    try (CloseableHttpClient client = HttpClients.createDefault())
    {
      HttpPost post = new HttpPost(target);
      for (Map.Entry<String, List<String>> header : request.getRequestHeaders().entrySet())
      {
        // The consumer's content type is dropped, as the body sent is the serialized request
        // rather than the body that header described.
        if ("content-type".equalsIgnoreCase(header.getKey()))
          continue;
        for (String value : header.getValue())
          post.addHeader(header.getKey(), value);
      }
      // Set after the copied headers, so these replace any consumer header of the same name.
      post.setHeader(OPERATION_HEADER, request.getOperation().name());
      post.setHeader(VERSION_HEADER, _version());
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      // Closing the object stream flushes its buffered data into body, so the bytes must be taken
      // only after this block.
      try (ObjectOutputStream out = new ObjectOutputStream(body))
      {
        out.writeObject(request);
      }
      post.setEntity(new ByteArrayEntity(body.toByteArray()));

      HttpResponse response = client.execute(post, context);
      int status = response.getStatusLine().getStatusCode();
      HttpEntity entity = response.getEntity();
      // A 3xx status with a Location header becomes a redirect response; a 3xx without one falls
      // through to the checks below.
      if (status >= 300 && status < 400 && response.getFirstHeader("Location") != null)
        return RemoteApplicationResponseGenerator.getRedirectResponse(
          response.getFirstHeader("Location").getValue());
      if (status >= 400)
        throw new HttpException(status, response.getStatusLine().getReasonPhrase());
      // a raw answer is read after the client is closed: its content is buffered
      if (response.getFirstHeader(RAW_INSTANCE_HEADER) != null)
        return new RemoteApplicationResponseRaw(response, new BufferedHttpEntity(entity));
      Header version = response.getFirstHeader(VERSION_HEADER);
      // A missing entity counts as empty content.
      byte[] content = (entity == null) ? new byte[0] : EntityUtils.toByteArray(entity);
      // A version header with no content yields a version-mismatch response carrying the
      // producer's version; when content is present, it is deserialized even if the header is
      // there.
      if (version != null && content.length == 0)
        return RemoteApplicationResponseGenerator.getVersionMismatchResponse(version.getValue());

      // One stream serves both reads: the serialized response is read first, and the bytes left
      // after it are the streamed content.
      InputStream in = new ByteArrayInputStream(content);
      RemoteApplicationResponse answer =
        (RemoteApplicationResponse) new ObjectInputStream(in).readObject();
      RemoteApplicationInstance instance = answer.getRemoteApplicationInstance();
      // Of the cookies now in the store, only the one whose name matches SESSION_COOKIE (ignoring
      // case) is kept, on the returned instance; with no instance, nothing is stored.
      for (Cookie cookie : cookies.getCookies())
      {
        if (instance != null && SESSION_COOKIE.equalsIgnoreCase(cookie.getName()))
          instance.setSessionCookie(new CookieWrapper(cookie));
      }
      // A STREAM answer is wrapped, so its result becomes the bytes that trailed the serialized
      // object.
      if (RemoteApplicationResponse.Type.STREAM.equals(answer.getResultType()))
        return new StreamedResponse(answer, in.readAllBytes());
      return answer;
    }
    catch (IOException | ClassNotFoundException | RuntimeException e)
    {
      return RemoteApplicationResponseGenerator.getErrorResponse(e);
    }
  }

  /**
   * Hands a raw answer on as the consumer's response: its status headers, type and content.
   */
  public static void applyRawResponse(FacesContext context, RemoteApplicationResponse response)
    throws IOException
  {
    // The response's result must be a RawResult; any other result fails with a ClassCastException
    // here.
    RawResult raw = (RawResult) response.getResult();
    ExternalContext external = context.getExternalContext();
    HttpServletResponse servletResponse = (HttpServletResponse) external.getResponse();
    for (Map.Entry<String, List<String>> header : raw.getHeadersMap().entrySet())
    {
      // These two headers describe how the original message was framed, not the content copied
      // here, so they are left for the servlet response to set.
      if ("content-length".equalsIgnoreCase(header.getKey()) ||
          "transfer-encoding".equalsIgnoreCase(header.getKey()))
        continue;
      for (String value : header.getValue())
        servletResponse.addHeader(header.getKey(), value);
    }
    if (raw.getContentType() != null)
      servletResponse.setContentType(raw.getContentType());
    // Only the raw input stream is closed; the servlet output stream stays open.
    try (InputStream in = raw.getInputStream())
    {
      StreamUtils.copy(in, servletResponse.getOutputStream());
    }
  }

  /**
   * The authorization provider registered as a service, or the one that passes on the
   * consumer's Authorization header.
   */
  public static AuthorizationProvider getAuthorizationProvider()
  {
    AuthorizationProvider provider = ClassLoaderUtils.getService(AuthorizationProvider.class);
    return (provider != null) ? provider : _FORWARDING_PROVIDER;
  }

  /**
   * The rich client version, with a -debug suffix when debug output is on for the current request.
   */
  private static String _version()
  {
    return BuildInfo.getVersionInformation(RequestContext.getCurrentInstance());
  }

  /**
   * The serialized response with the content that followed it.
   */
  private static final class StreamedResponse extends RemoteApplicationResponse
  {
    /**
     * The bytes are held in memory for the life of this response.
     */
    StreamedResponse(RemoteApplicationResponse response, byte[] content)
    {
      _response = response;
      _content = content;
    }

    public Map<String, Serializable> getTaskResultMap()
    {
      return _response.getTaskResultMap();
    }

    public RemoteApplicationInstance getRemoteApplicationInstance()
    {
      return _response.getRemoteApplicationInstance();
    }

    public Status getResultStatus()
    {
      return _response.getResultStatus();
    }

    /**
     * Fixed to STREAM, whatever type the wrapped response carried.
     */
    public Type getResultType()
    {
      return Type.STREAM;
    }

    /**
     * Each call gives a new stream over the same bytes, so the content can be read more than once.
     */
    public Object getResult()
    {
      return new ByteArrayInputStream(_content);
    }

    private final RemoteApplicationResponse _response;
    private final byte[] _content;
    private static final long serialVersionUID = 1L;
  }

  /**
   * Copies the Authorization header of the current faces request onto the remote request and
   * reports whether that header was present; it needs a current FacesContext.
   */
  private static final AuthorizationProvider _FORWARDING_PROVIDER = new AuthorizationProvider()
  {
    public boolean addAuthorization(RemoteApplicationRequest request)
    {
      String authorization = FacesContext.getCurrentInstance().getExternalContext()
                               .getRequestHeaderMap().get("Authorization");
      request.addHeader("Authorization", authorization);
      return authorization != null;
    }
  };

  /**
   * Header names sent on each request; RAW_INSTANCE_HEADER on an answer marks it as raw.
   */
  public static final String OPERATION_HEADER = "X-ORACLE-ADF-REMOTE-APPLICATION-OPERATION";
  public static final String VERSION_HEADER = "X-ORACLE-ADF-RCF-VERSION";
  public static final String RAW_INSTANCE_HEADER = "X-ORACLE-ADF-APP-INSTANCE";
  public static final String SESSION_COOKIE = "JSESSIONID";
}
