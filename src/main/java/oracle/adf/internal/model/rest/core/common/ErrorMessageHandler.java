package oracle.adf.internal.model.rest.core.common;

import oracle.adf.internal.model.rest.core.payload.PayloadGenerator;
import oracle.jbo.JboException;

/**
 * Turns an exception into the text of an error: the messages of the exceptions that came with it
 * (its peers), one a line, or its own message when it has no peers or hides its details. Given a
 * payload generator, writes the exception as an error item: title, detail, error code, error
 * path and the items of its peers.
 */
final class ErrorMessageHandler
{
  private static final String HIDE_DETAILS = "_%HIDEDETAILEXCEPTIONSHINT%_";

  private final String consolidatedMessage;

  ErrorMessageHandler(Throwable error)
  {
    consolidatedMessage = consolidate(error);
  }

  ErrorMessageHandler(JboException error, PayloadGenerator gen, String errorPath, boolean appendAttrNameToPath)
  {
    consolidatedMessage = consolidate(error);
    writeItem(error, gen, errorPath);
  }

  String getConsolidatedMessage()
  {
    return consolidatedMessage;
  }

  private static String consolidate(Throwable error)
  {
    if (error instanceof JboException)
    {
      JboException jboEx = (JboException)error;
      if (jboEx.hasPeerExceptions() && !Boolean.TRUE.equals(jboEx.getProperty(HIDE_DETAILS)))
      {
        StringBuilder sb = new StringBuilder();
        for (Throwable peer : jboEx.getExceptions())
        {
          if (sb.length() > 0)
            sb.append(RESTUtil.LINE_SEPARATOR);
          sb.append(consolidate(peer));
        }
        return sb.toString();
      }
    }
    String message = error.getMessage();
    return message != null ? message : error.getClass().getName();
  }

  private static void writeItem(Throwable error, PayloadGenerator gen, String errorPath)
  {
    gen.startObject();
    gen.write(RESTError.TITLE_ATTR, consolidate(error));
    gen.write(RESTError.DETAIL_ATTR, String.valueOf(error.getMessage()));
    if (error instanceof JboException && ((JboException)error).getErrorCode() != null)
      gen.write(RESTError.ERROR_CODE_ATTR, ((JboException)error).getErrorCode());
    if (errorPath != null)
      gen.write(RESTError.ERROR_PATH_ATTR, errorPath);
    if (error instanceof JboException && ((JboException)error).hasPeerExceptions() &&
        !Boolean.TRUE.equals(((JboException)error).getProperty(HIDE_DETAILS)))
    {
      gen.startArray(RESTError.ERROR_DETAILS_ATTR);
      for (Throwable peer : ((JboException)error).getExceptions())
        writeItem(peer, gen, null);
      gen.end();
    }
    gen.end();
  }
}
