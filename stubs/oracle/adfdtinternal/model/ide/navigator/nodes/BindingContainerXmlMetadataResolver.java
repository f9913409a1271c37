// Stands in for the IDE's metadata of page definition elements: the insight provider (class or property file)
// each element name declares.
package oracle.adfdtinternal.model.ide.navigator.nodes;

import java.net.URI;
import java.util.Map;

import oracle.bali.xml.model.XmlMetadataResolver;

import org.w3c.dom.Element;

public class BindingContainerXmlMetadataResolver implements XmlMetadataResolver
{
  private final Map<String, String> _providerClasses;
  private final Map<String, URI> _providerFiles;

  /** Both maps are keyed by element local name. */
  public BindingContainerXmlMetadataResolver(Map<String, String> providerClasses, Map<String, URI> providerFiles)
  {
    _providerClasses = providerClasses;
    _providerFiles = providerFiles;
  }

  public String getInsightProviderClassName(Element element)
  {
    return _providerClasses.get(element.getLocalName());
  }

  public URI getInsightProviderFileName(Element element)
  {
    return _providerFiles.get(element.getLocalName());
  }
}
