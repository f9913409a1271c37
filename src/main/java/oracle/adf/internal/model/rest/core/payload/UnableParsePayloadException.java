package oracle.adf.internal.model.rest.core.payload;

import oracle.adf.internal.model.rest.core.common.ResourceException;

/**
 * The request's payload (or a batch part of it) cannot be read (400).
 */
public class UnableParsePayloadException extends ResourceException
{
  private final String reasonCode;

  public UnableParsePayloadException()
  {
    // Without a reason code the message ends with a plain period.
    this(null);
  }

  /**
   * @param reasonCode why the payload was refused; "27522": a part names another version than
   *   the request
   */
  public UnableParsePayloadException(String reasonCode)
  {
    // The message names the reason code, e.g. reason 27522 gives "The payload cannot be parsed
    // (27522)."
    super("The payload cannot be parsed" + (reasonCode == null ? "." : " (" + reasonCode + ")."));
    this.reasonCode = reasonCode;
  }

  public String getReasonCode()
  {
    return reasonCode;
  }
}
