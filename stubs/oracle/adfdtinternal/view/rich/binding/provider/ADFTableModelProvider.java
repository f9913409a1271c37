// Stands in for the IDE binding creation's model provider of a table: the tree binding over an iterator, its
// attributes (one column model each) and the expressions a table's attributes take.
package oracle.adfdtinternal.view.rich.binding.provider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.adfdt.model.objects.CtrlHier;
import oracle.adfdt.view.common.binding.provider.ModelProvider;
import oracle.adfdt.view.unified.binding.provider.api.ColumnModelProvider;
import oracle.binding.meta.NamedDefinition;

public class ADFTableModelProvider extends ModelProvider
{
  private final Object _dataControl;
  private final List<NamedDefinition> _attributes;
  private CtrlHier _binding;

  public ADFTableModelProvider(String bindingName, Object dataControl, List<NamedDefinition> attributes)
  {
    super(bindingName);
    _dataControl = dataControl;
    _attributes = attributes;
  }

  public Object getDataControl()
  {
    return _dataControl;
  }

  /** The name the expressions use: the existing tree binding's when one is set, else the new binding's. */
  private String name()
  {
    return _binding != null ? _binding.getId() : getBindingName();
  }

  private String expr(String property)
  {
    return "#{bindings." + name() + "." + property + "}";
  }

  /** A column model for each attribute of the binding, not yet tied to a column. */
  public Collection<ColumnModelProvider> getUninitializedColumnModelBindings()
  {
    List<ColumnModelProvider> models = new ArrayList<ColumnModelProvider>();
    for (final NamedDefinition def : _attributes)
      models.add(getColumnModelProvider(def));
    return models;
  }

  public ColumnModelProvider getColumnModelProvider(final NamedDefinition def)
  {
    return new ColumnModelProvider()
    {
      public NamedDefinition getDefinition()
      {
        return def;
      }

      public String getValueExpression()
      {
        return "#{row." + def.getName() + "}";
      }

      public String getLabelExpression()
      {
        return expr("hints." + def.getName() + ".label");
      }
    };
  }

  /** Whether an existing tree binding can serve the table: it is the binding this provider makes. */
  public boolean isCompatibleWithBinding(CtrlHier binding)
  {
    return getBindingName().equals(binding.getId());
  }

  public void setTableBindingDirectly(CtrlHier binding)
  {
    _binding = binding;
  }

  /** Drops the existing tree binding: the table gets a new binding for its new columns. */
  public void resetTableBinding()
  {
    _binding = null;
  }

  public String getIteratorBindingExpression()
  {
    return expr("collectionModel");
  }

  public String getRowSizeExpression()
  {
    return expr("rangeSize");
  }

  public String getRowStartIndexExpression()
  {
    return expr("rangeStart");
  }

  public String getEmptyTextDescriptionExpression()
  {
    return "#{bindings." + name() + ".viewable ? 'No data to display.' : 'Access Denied.'}";
  }

  public String getSelectionStateExpression()
  {
    return expr("collectionModel.selectedRow");
  }

  public String getSelectionListenerExpression()
  {
    return expr("collectionModel.makeCurrent");
  }

  public String getFilterModelExpression()
  {
    return "#{bindings." + name() + "Query.queryDescriptor}";
  }

  public String getQueryListenerExpression()
  {
    return "#{bindings." + name() + "Query.processQuery}";
  }

  public String getVarStatusIdentifier()
  {
    return "vs";
  }

  /** A JSF table's currency column marks the current row with '*'. */
  public String getCurrencySelectionExpression()
  {
    return "#{bindings." + name() + ".collectionModel.rowCurrent ? '*' : ''}";
  }
}
