// Stands in for the IDE's handler of the manifests' <binding-properties-filter-hook> elements:
// <binding-properties-filter class/> children, in manifest order.
package oracle.adfdtinternal.model.ide.insight.extension;

import java.util.ArrayList;
import java.util.List;

import javax.ide.extension.DeferredElementVisitorHook;
import javax.ide.extension.ElementName;
import javax.ide.extension.Extension;

import oracle.ide.ExtensionRegistry;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BindingPropertiesFilterHook extends DeferredElementVisitorHook
{
  public static final ElementName NAME = new ElementName(null, "binding-properties-filter-hook");

  private final List<Class> _providers = new ArrayList<Class>();

  public BindingPropertiesFilterHook()
  {
    super(NAME);
  }

  /** The registry's handler; an empty one when no manifest declares the handler. */
  public static BindingPropertiesFilterHook getInstance()
  {
    Object hook = ExtensionRegistry.getExtensionRegistry().getHook(NAME);
    return hook instanceof BindingPropertiesFilterHook ? (BindingPropertiesFilterHook) hook : new BindingPropertiesFilterHook();
  }

  public synchronized void addElement(Element element, Extension extension)
  {
    super.addElement(element, extension);
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && "binding-properties-filter".equals(n.getLocalName()))
      {
        String cls = ((Element) n).getAttribute("class");
        try
        {
          _providers.add(Class.forName(cls, false, extension.getClassLoader()));
        }
        catch (ClassNotFoundException e)
        {
          throw new IllegalStateException("Binding properties filter not found: " + cls, e);
        }
      }
  }

  public synchronized List<Class> getProviders()
  {
    return new ArrayList<Class>(_providers);
  }
}
