/*
 * Pairs each status the REST layer answers with with its numeric HTTP code; getCode gives the
 * number handed to the response, as HttpResponseHandler does for errors and successes.
 */
package oracle.adf.internal.model.rest.core.http;

/**
 * The HTTP status codes the REST layer answers with.
 */
public enum StatusCode
{
  OK(200),
  CREATED(201),
  NO_CONTENT(204),
  NOT_MODIFIED(304),
  BAD_REQUEST(400),
  UNAUTHORIZED(401),
  FORBIDDEN(403),
  NOT_FOUND(404),
  METHOD_NOT_ALLOWED(405),
  NOT_ACCEPTABLE(406),
  PRECONDITION_FAILED(412),
  UNSUPPORTED_MEDIA_TYPE(415),
  INTERNAL_SERVER_ERROR(500);

  private final int code;

  StatusCode(int code)
  {
    this.code = code;
  }

  public int getCode()
  {
    return code;
  }
}
