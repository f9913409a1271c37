// Stands in for the IDE's find-usages reference that wraps an XML reference.
package oracle.bali.xml.gui.jdev.dependency;

import oracle.ide.Context;
import oracle.ide.dependency.Declaration;
import oracle.ide.dependency.IdDeclaration;
import oracle.ide.dependency.Reference;

public class XmlWrapperReference implements Reference
{
  private final ExternalIdReference _reference;

  private XmlWrapperReference(ExternalIdReference reference)
  {
    _reference = reference;
  }

  /** The wrapper of the reference, or null when it is not in an XML file. */
  public static XmlWrapperReference getInstance(ExternalIdReference reference)
  {
    return reference.getXmlContext() == null ? null : new XmlWrapperReference(reference);
  }

  public ExternalIdReference getXmlReference()
  {
    return _reference;
  }

  @Override
  public boolean isReferenceTo(Context context, Declaration declaration)
  {
    return declaration instanceof IdDeclaration
      && ((IdDeclaration) declaration).getDeclarationId().equalsIgnoreCase(_reference.getDeclarationId());
  }

  @Override
  public String toString()
  {
    return _reference.getXmlContext().getURL() + " " + _reference.getNode().getNodeName() + "="
      + _reference.getDeclarationId();
  }
}
