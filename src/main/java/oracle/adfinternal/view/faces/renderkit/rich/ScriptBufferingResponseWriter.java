package oracle.adfinternal.view.faces.renderkit.rich;

import javax.faces.context.ResponseWriter;

/**
 * Keeps the scripts and script libraries written through it (Trinidad's buffering writer), so
 * that the document writes them later: after the splash screen, or inside a replaced document.
 */
class ScriptBufferingResponseWriter
  extends org.apache.myfaces.trinidadinternal.renderkit.core.ppr.ScriptBufferingResponseWriter
{
  /**
   * All buffering is done by the Trinidad writer; this constructor only wraps the given writer.
   */
  ScriptBufferingResponseWriter(ResponseWriter out)
  {
    super(out);
  }
}
