package oracle.adfinternal.view.faces.context;

import javax.faces.context.FacesContext;

import oracle.adf.view.rich.context.AdfFacesContext;

/**
 * The rich client's context parameters.
 */
public final class ContextParams
{
  private ContextParams()
  {
  }

  /**
   * The payload type of postbacks: the context parameter oracle.adf.view.rich.POSTBACK_PAYLOAD_TYPE
   * set to "dirty" sends only changed values, anything else all of them.
   */
  public static AdfFacesContext.PayloadType getPostbackPayloadInitParam(FacesContext context)
  {
    String value = context.getExternalContext().getInitParameter(POSTBACK_PAYLOAD_TYPE_PARAM);
    // Trimmed and case-insensitive, so " DIRTY " also counts. The parameter is read again on every
    // call.
    return ((value != null) && "dirty".equalsIgnoreCase(value.trim())) ?
      AdfFacesContext.PayloadType.DIRTY : AdfFacesContext.PayloadType.FULL;
  }

  public static final String POSTBACK_PAYLOAD_TYPE_PARAM = "oracle.adf.view.rich.POSTBACK_PAYLOAD_TYPE";
}
