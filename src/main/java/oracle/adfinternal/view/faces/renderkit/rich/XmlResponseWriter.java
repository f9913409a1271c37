package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.Writer;

/**
 * The rich render kit's XML response writer (partial responses): Trinidad's.
 */
public class XmlResponseWriter
  extends org.apache.myfaces.trinidadinternal.renderkit.core.ppr.XmlResponseWriter
{
  public XmlResponseWriter(Writer out, String encoding)
  {
    // Adds nothing of its own. The writer and encoding go unchanged to Trinidad's partial response
    // writer.
    super(out, encoding);
  }
}
