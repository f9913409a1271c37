// Stands in for the IDE's handler of the manifests' <adf-insight-hook> elements:
// <binding-el-properties element-name namespace provider-class/> children, in manifest order.
package oracle.adfdtinternal.model.ide.insight.extension;

import javax.ide.extension.DeferredElementVisitorHook;
import javax.ide.extension.ElementName;
import javax.ide.extension.Extension;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class InsightHook extends DeferredElementVisitorHook
{
  public static final ElementName NAME = new ElementName(null, "adf-insight-hook");

  private final AdfInsightPropertiesProvider _provider = new AdfInsightPropertiesProvider();

  public InsightHook()
  {
    super(NAME);
  }

  public synchronized void addElement(Element element, Extension extension)
  {
    super.addElement(element, extension);
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && "binding-el-properties".equals(n.getLocalName()))
      {
        Element e = (Element) n;
        _provider.getBindingElProperties().add(new BindingElProperties(e.getAttribute("element-name"),
          e.getAttribute("namespace"), e.getAttribute("provider-class"), extension.getClassLoader()));
      }
  }

  public AdfInsightPropertiesProvider getAdfInsightPropertiesProvider()
  {
    return _provider;
  }
}
