// Stands in for the IDE's record of a manifest's insight provider for a binding element (name and namespace).
package oracle.adfdtinternal.model.ide.insight.extension;

public class BindingElProperties
{
  private final String _elementName;
  private final String _namespace;
  private final String _providerClass;
  private final ClassLoader _loader;

  public BindingElProperties(String elementName, String namespace, String providerClass, ClassLoader loader)
  {
    _elementName = elementName;
    _namespace = namespace;
    _providerClass = providerClass;
    _loader = loader;
  }

  public String getElementName()
  {
    return _elementName;
  }

  public String getElementNameSpace()
  {
    return _namespace;
  }

  public Class getElProviderClass() throws ClassNotFoundException
  {
    return Class.forName(_providerClass, true, _loader);
  }
}
