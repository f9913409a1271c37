// Stands in for the IDE binding creation's model provider of a list-of-values binding: the EL
// expressions of the binding (under "bindings.<name>", or a table-driven base expression) and the
// bound attribute's type.
package oracle.adfdtinternal.view.rich.binding.provider;

import oracle.adfdt.view.common.binding.provider.ModelProvider;

public class ADFBaseLOVModelProvider extends ModelProvider
{
  private final String _dataType;
  private final boolean _autoSubmit;
  private String _base;

  public ADFBaseLOVModelProvider(String bindingName, String dataType, boolean autoSubmit)
  {
    super(bindingName);
    _dataType = dataType;
    _autoSubmit = autoSubmit;
    _base = "bindings." + bindingName;
  }

  /** Makes the expressions relative to a table row ("row.bindings.X", ...). */
  public void setTableDrivenBaseExpression(String base)
  {
    _base = base;
  }

  /** The component id: the binding name, starting lower case. */
  public String getLOVId()
  {
    String n = getBindingName();
    return Character.toLowerCase(n.charAt(0)) + n.substring(1);
  }

  public String getExpression(String property)
  {
    return "#{" + _base + "." + property + "}";
  }

  public String getLabelExpression()
  {
    return getExpression("hints.label");
  }

  public String getRequiredExpression()
  {
    return getExpression("hints.mandatory");
  }

  public String getColumnsExpression()
  {
    return getExpression("hints.displayWidth");
  }

  public String getShortDescExpression()
  {
    return getExpression("hints.tooltip");
  }

  public String getPatternExpression()
  {
    return getExpression("format");
  }

  public boolean getAutoSubmitValue()
  {
    return _autoSubmit;
  }

  /** The Java type of the bound attribute. */
  public String getConversionDataType()
  {
    return _dataType;
  }
}
