package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.DependencyContext;

import org.w3c.dom.Node;

/**
 * A reference to an attribute of the target object (a view object by full name): the full name is
 * the target's name, a dot and the attribute name.
 */
public class TargetAttributeReference extends NameReference
{
  private final String targetName;

  public TargetAttributeReference(String targetName, XmlContext xmlContext, Node node, int start, int end, XmlContext declContext)
  {
    super(xmlContext, node, start, end, declContext);
    this.targetName = targetName;
    // The kind is fixed here and is not passed in.
    decl = "ADF_BC_ATTRIBUTE";
  }

  protected String getFullName(DependencyContext context)
  {
    // A target "model.EmpView" with value "Ename" gives "model.EmpView.Ename".
    return targetName + '.' + getValue(context);
  }
}
