// Stands in for the XML editor framework's reference from an XML node to an id declared outside the
// XML files, filed in the index under a key.
package oracle.bali.xml.gui.jdev.dependency;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Reference;

import org.w3c.dom.Node;

public class ExternalIdReference extends Reference
{
  private final String _indexKey;
  private final String _declarationId;

  public ExternalIdReference(XmlContext context, Node node, String indexKey, String declarationId)
  {
    super(context, node);
    _indexKey = indexKey;
    _declarationId = declarationId;
  }

  public String getIndexKey()
  {
    return _indexKey;
  }

  public String getDeclarationId()
  {
    return _declarationId;
  }
}
