// Stands in for the IDE database API's table builder: the relation builder for tables.
package oracle.javatools.db.ora;

import oracle.javatools.db.Table;

public class OracleTableBuilder extends OracleRelationBuilder<Table>
{
  OracleTableBuilder(BaseOracleDatabase db)
  {
    super(db, "TABLE");
  }
}
