// Stands in for the IDE binding creation's model of one table column: the attribute it shows and its expressions.
package oracle.adfdt.view.unified.binding.provider.api;

import oracle.binding.meta.NamedDefinition;

public interface ColumnModelProvider
{
  NamedDefinition getDefinition();

  /** The attribute's value in the row, such as "#{row.Ename}". */
  String getValueExpression();

  /** The attribute's label, such as "#{bindings.EmpView1.hints.Ename.label}". */
  String getLabelExpression();
}
