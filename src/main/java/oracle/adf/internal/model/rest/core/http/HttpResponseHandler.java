/*
 * Turns the outcome held by the ResponseHandler base (its error, content type, link and state id)
 * into an HTTP status, headers and a body stream on a RESTHttpResponseWrapper. getStatusCode maps
 * an error's exception through statusOf, or else picks 201 or 200. setupResponse builds the header
 * map and hands it, with the status, to the wrapper; openOutputStream then gives the wrapper's
 * stream for the body. The HTTP method type, fixed at construction, keeps bodies out of HEAD
 * responses.
 */
package oracle.adf.internal.model.rest.core.http;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.internal.model.rest.core.common.ContentGenerationInfo;
import oracle.adf.internal.model.rest.core.common.FrameworkVersion;
import oracle.adf.internal.model.rest.core.common.RESTError;
import oracle.adf.internal.model.rest.core.common.ResourceEntityType;
import oracle.adf.internal.model.rest.core.common.ResponseHandler;
import oracle.adf.internal.model.rest.core.exception.NotAuthorizedException;
import oracle.adf.internal.model.rest.core.exception.OperationNotFoundException;
import oracle.adf.internal.model.rest.core.exception.PreconditionFailedException;
import oracle.adf.internal.model.rest.core.exception.ResourceNotFoundException;
import oracle.adf.internal.model.rest.core.http.method.HttpMethod;
import oracle.adf.internal.model.rest.core.payload.UnableParsePayloadException;
import oracle.adf.model.rest.services.exception.RestProcessingException;
import oracle.jbo.JboException;
import oracle.jbo.JboSecurityException;
import oracle.jbo.RowNotFoundException;

/**
 * Answers a REST request over HTTP: the status follows the error (404 for a missing resource,
 * 400 for client errors, ...), the headers carry the content type, the link of a created
 * resource (Location) and the state id (ETag).
 */
public class HttpResponseHandler extends ResponseHandler
{
  private final RESTHttpResponseWrapper response;
  /**
   * Null when built through the one-argument constructor; then none of the HEAD checks below
   * match.
   */
  private final HttpMethod.Type httpMethodType;

  public HttpResponseHandler(RESTHttpResponseWrapper response)
  {
    this(response, null);
  }

  public HttpResponseHandler(RESTHttpResponseWrapper response, HttpMethod.Type httpMethodType)
  {
    this.response = response;
    this.httpMethodType = httpMethodType;
  }

  /**
   * Errors are written as problem details for clients of framework version 2 on.
   */
  @Override
  protected boolean canGenerateExceptionDetailPayload()
  {
    return getFrameworkVersion().isAtLeast(FrameworkVersion.V2);
  }

  @Override
  protected void setupResponse(int status)
  {
    // A fresh map is built on each call, so no header carries over from an earlier call.
    Map<String, List<String>> headers = new HashMap<String, List<String>>();
    String contentType = null;
    // With an error, the body is problem details when isExceptionDetailPayloadAllowed says so,
    // else plain text, and any success content type is ignored.
    if (getError() != null)
      contentType = isExceptionDetailPayloadAllowed() ? ResourceEntityType.EXCEPTION_DETAIL.getMediaType() : "text/plain";
    else if (getContentType() != null)
      contentType = getContentType().getMediaType();
    if (contentType != null)
      headers.put("Content-Type", Collections.singletonList(contentType));
    // Location is sent only when a resource is being created and a link is known.
    if (isCreatingResource() && getLink() != null)
      headers.put("Location", Collections.singletonList(getLink()));
    if (getStateIdentifier() != null)
      headers.put("ETag", Collections.singletonList("\"" + getStateIdentifier() + "\""));
    response.setupResponseHeaders(status, headers);
  }

  @Override
  protected OutputStream openOutputStream() throws IOException
  {
    return response.getOutputStream();
  }

  @Override
  public int getStatusCode()
  {
    RESTError error = getError();
    // The error's exception decides the status, for example a RowNotFoundException gives 404;
    // without an error, a created resource gives 201 and anything else 200.
    if (error != null)
      return statusOf(error.getException()).getCode();
    return isCreatingResource() ? StatusCode.CREATED.getCode() : StatusCode.OK.getCode();
  }

  /**
   * @return the status that answers the exception
   */
  static StatusCode statusOf(JboException e)
  {
    // Order matters: a RestProcessingException carries its own status and wins over every type
    // test below, and the specific types are tested before the general client-error test.
    if (e instanceof RestProcessingException)
      return ((RestProcessingException)e).getStatusCode();
    if (e instanceof ResourceNotFoundException || e instanceof RowNotFoundException)
      return StatusCode.NOT_FOUND;
    if (e instanceof NotAuthorizedException || e instanceof JboSecurityException)
      return StatusCode.FORBIDDEN;
    if (e instanceof OperationNotFoundException)
      return StatusCode.METHOD_NOT_ALLOWED;
    // Gives 304 when isNotModified is true, else 412.
    if (e instanceof PreconditionFailedException)
      return ((PreconditionFailedException)e).isNotModified() ? StatusCode.NOT_MODIFIED : StatusCode.PRECONDITION_FAILED;
    if (e instanceof UnableParsePayloadException || RESTError.isClientException(e))
      return StatusCode.BAD_REQUEST;
    // A wrapper of one exception answers as that exception does.
    Throwable[] peers = e.getExceptions();
    // Only a single wrapped JboException is unwrapped, recursively, so a wrapper around a missing
    // row gives 404; no wrapped exception, or several, gives 500.
    if (peers.length == 1 && peers[0] instanceof JboException)
      return statusOf((JboException)peers[0]);
    return StatusCode.INTERNAL_SERVER_ERROR;
  }

  @Override
  public boolean isErrorBodyAllowed()
  {
    // HEAD and 304 responses carry no body, so error details are written for neither; the status
    // is recomputed here from the current error.
    return httpMethodType != HttpMethod.Type.HEAD && getStatusCode() != StatusCode.NOT_MODIFIED.getCode();
  }

  @Override
  public ContentGenerationInfo getContentGenerationInfo(ResourceEntityType responseEntityType)
  {
    // Content is generated only when there is an entity type to write and the request is not HEAD;
    // the second argument is false in both overloads.
    return new ContentGenerationInfo(responseEntityType != null && httpMethodType != HttpMethod.Type.HEAD, false);
  }

  @Override
  public ContentGenerationInfo getContentGenerationInfo(String httpMethodName)
  {
    // Decides by the method name rather than the stored type and ignores case, so "head" also
    // suppresses content; a null name does not match HEAD and allows content.
    return new ContentGenerationInfo(!HttpMethod.Type.HEAD.name().equalsIgnoreCase(httpMethodName), false);
  }
}
