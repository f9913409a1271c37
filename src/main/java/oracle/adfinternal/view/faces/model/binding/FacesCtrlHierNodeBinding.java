package oracle.adfinternal.view.faces.model.binding;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.uicli.binding.JUCtrlHierBinding;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;
import oracle.jbo.uicli.binding.JUCtrlHierTypeBinding;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;
import oracle.jbo.uicli.binding.JUIteratorBinding;

/**
 * A node of a faces tree binding: a row of the tree and the nodes of its accessors' rows.
 */
public class FacesCtrlHierNodeBinding extends JUCtrlHierNodeBinding
{
  public FacesCtrlHierNodeBinding(JUCtrlHierBinding binding, JUCtrlHierNodeBinding parent,
                                  JUIteratorBinding iterBinding,
                                  JUCtrlHierTypeBinding typeBinding, Row row, boolean expandable)
  {
    super(binding, parent, iterBinding, typeBinding, row, expandable);
  }

  /** The value of the named attribute of the node's row. */
  public Object getAttribute(String name)
  {
    Row row = getRow();
    // A node without a row reads every attribute as null.
    return row == null ? null : row.getAttribute(name);
  }

  public void setAttribute(String name, Object value)
  {
    // Writes go straight to the node's row, which must be present. Reads allow a missing row, but
    // writes do not.
    getRow().setAttribute(name, value);
  }

  /** A hint of the named attribute of the node's row; null when it has none. */
  public String getHint(String attrName, LocaleContext locale, String hintName)
  {
    AttributeHints hints = _hints(attrName);
    return hints == null ? null : hints.getHint(locale, hintName);
  }

  public String getLabel(String attrName, LocaleContext locale)
  {
    AttributeHints hints = _hints(attrName);
    return hints == null ? null : hints.getLabel(locale);
  }

  public String getTooltip(String attrName, LocaleContext locale)
  {
    AttributeHints hints = _hints(attrName);
    return hints == null ? null : hints.getTooltip(locale);
  }

  /** Value bindings of the attributes of the node's row, by attribute name, made when asked. */
  public Map<String, JUCtrlValueBinding> getBindings()
  {
    // The map is made on first use, and later calls return the same map.
    if (_bindings == null)
    {
      _bindings = new HashMap<String, JUCtrlValueBinding>()
      {
        @Override
        public JUCtrlValueBinding get(Object name)
        {
          JUCtrlValueBinding binding = super.get(name);
          // A binding is made only for a name the node's structure defines. Any other name gives
          // null and is not stored, so it is looked up again on each get.
          if (binding == null && name instanceof String && lookupAttributeDef((String)name) != null)
          {
            binding = new JUCtrlValueBinding(null, null, new String[] { (String)name })
            {
              @Override
              public Row getCurrentRow()
              {
                return getRow();
              }
            };
            // The binding is kept under its name, so later gets return the same binding.
            put((String)name, binding);
          }
          return binding;
        }
      };
    }
    return _bindings;
  }

  /** The hints of the attribute on the node's row (a row may give its own), else of its definition. */
  private AttributeHints _hints(String attrName)
  {
    // A view row's own hints take precedence. Any other row, or no row, falls back to the
    // definition's UI helper, and an unknown name gives null.
    if (getRow() instanceof ViewRowImpl)
      return ((ViewRowImpl)getRow()).getAttributeHints(attrName);
    AttributeDef def = lookupAttributeDef(attrName);
    return def == null ? null : def.getUIHelper();
  }

  /**
   * This is null until getBindings first runs.
   */
  private Map<String, JUCtrlValueBinding> _bindings;
}
