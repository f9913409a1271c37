package oracle.adfinternal.view.faces.model.binding;

import java.beans.FeatureDescriptor;
import java.util.Iterator;

import javax.el.ELContext;
import javax.el.ELResolver;

/**
 * Resolves an attribute of a tree node's row by its name, as a table's cell reads it over a tree
 * binding (#{row.Dname}); the node's other properties are left to the other resolvers.
 */
public class FacesCtrlHierNodeELResolver extends ELResolver
{
  public Object getValue(ELContext context, Object base, Object property)
  {
    // Any other base or property is left unresolved, so the next resolver in the chain handles it.
    if (!_isAttribute(context, base, property))
      return null;
    return ((FacesCtrlHierNodeBinding)base).getAttribute((String)property);
  }

  public Class<?> getType(ELContext context, Object base, Object property)
  {
    // The type is Object whatever the attribute's own type is.
    return _isAttribute(context, base, property) ? Object.class : null;
  }

  public void setValue(ELContext context, Object base, Object property, Object value)
  {
    if (_isAttribute(context, base, property))
      ((FacesCtrlHierNodeBinding)base).setAttribute((String)property, value);
  }

  public boolean isReadOnly(ELContext context, Object base, Object property)
  {
    // This reports writable for every base without marking the property resolved, so later
    // resolvers in the chain still give the answer.
    return false;
  }

  public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext context, Object base)
  {
    return null;
  }

  public Class<?> getCommonPropertyType(ELContext context, Object base)
  {
    // A node's properties are attribute names, hence String.
    return (base instanceof FacesCtrlHierNodeBinding) ? String.class : null;
  }

  /** Whether the property names an attribute of the node's row; if so, the resolver resolves it. */
  private static boolean _isAttribute(ELContext context, Object base, Object property)
  {
    boolean attribute = (base instanceof FacesCtrlHierNodeBinding) && (property instanceof String) &&
                        ((FacesCtrlHierNodeBinding)base).lookupAttributeDef((String)property) != null;
    // The check marks the property resolved as a side effect, before the value is read or written.
    if (attribute)
      context.setPropertyResolved(true);
    return attribute;
  }
}
