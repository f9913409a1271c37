/*
 * Represents an accessor of a binding as an insight property, shown with the accessor icon. Its
 * only child is a "bindings" node, whose children are one BindingsAttrDisplayable per attribute
 * name that InsightUtils reports for this accessor on the binding. The attribute list is built on
 * first use and then cached.
 */
package oracle.adfdtinternal.model.ide.insight;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.adfdt.model.ide.insight.BindingsAttrDisplayable;
import oracle.adfdt.model.ide.insight.InsightUtils;
import oracle.adfdt.model.objects.CtrlHier;
import oracle.javatools.icons.OracleIcons;
import oracle.jdeveloper.el.DefaultProperty;
import oracle.jdeveloper.el.Property;

public class AccessorDisplayable extends DefaultProperty
{

    
  public AccessorDisplayable(String accessorName,CtrlHier binding)
  {
    super(accessorName,OracleIcons.getIcon("accessors.png"));
    _binding = binding;
  }
  
  public List getComponentTypeExtraProperties()
  {
    // A new singleton list is returned on each call. The child defers to getTreeAttrProperties, so
    // attributes are looked up only when "bindings" is expanded.
    List subprops = Collections.singletonList(new DefaultProperty("bindings", OracleIcons.getIcon("beanattribute.png") )
                                             {
      
                                                public List getComponentTypeExtraProperties()
                                                {
    return getTreeAttrProperties();
                                                }
                                              });
    return subprops;
  }
  public List<Property>  getTreeAttrProperties()
  {
      // The list is filled once; later calls return the same list without querying the binding
      // again.
      if (_attrProps == null)
      {
        _attrProps = new ArrayList<Property>();

        // The property's short label serves as the accessor name for the lookup.
        for (String attr : InsightUtils.getTreeAccessorAttrNames(_binding, getShortLabel()))
        {
          _attrProps.add(new BindingsAttrDisplayable(attr));
        }
      }
      
      return _attrProps;
  }

 private List<Property> _attrProps;
  private CtrlHier _binding;
}
