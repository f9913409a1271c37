// Stands in for the IDE database API's materialized view.
package oracle.javatools.db.ora;

import oracle.javatools.db.Relation;

public class MaterializedView extends Relation
{
  @Override
  public String getType()
  {
    return "MATERIALIZED VIEW";
  }
}
