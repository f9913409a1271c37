/*
 * Turns each queued faces message into one AdfPage.PAGE.addMessage script statement written
 * straight to the response writer, grouped by client id in the order FacesContext returns them.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import java.util.Iterator;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.datatransfer.ClientEncoder;

import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * Writes the request's faces messages into the page's script: each, with its component's client
 * id (null for a global one), severity, summary and detail, added to the client page.
 */
final class RichMessageRenderUtils
{
  private RichMessageRenderUtils()
  {
  }

  static void encodeMessageScripts(FacesContext context, RenderingContext rc, boolean partial)
    throws IOException
  {
    ResponseWriter out = context.getResponseWriter();
    ClientEncoder encoder = new ClientEncoder();
    // Per JSF, the ids include null when global messages exist, and that null goes to the encoder
    // as those messages' client id.
    Iterator<String> clientIds = context.getClientIdsWithMessages();
    while (clientIds.hasNext())
    {
      String clientId = clientIds.next();
      Iterator<FacesMessage> messages = context.getMessages(clientId);
      while (messages.hasNext())
      {
        FacesMessage message = messages.next();
        StringBuilder script = new StringBuilder("AdfPage.PAGE.addMessage(");
        encoder.appendCharSequence(script, clientId);
        // The severity goes as its JSF ordinal, so an error message writes AdfFacesMessage(2,
        // followed by the encoded summary and detail.
        script.append(",new AdfFacesMessage(").append(message.getSeverity().getOrdinal())
              .append(',');
        encoder.appendCharSequence(script, message.getSummary());
        script.append(',');
        encoder.appendCharSequence(script, message.getDetail());
        script.append("));");
        out.write(script.toString());
      }
    }
  }
}
