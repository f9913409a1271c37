// Stand-in for the declarative where clause of a view definition.
package oracle.jbo.server;

public class DeclarativeWhereClauseDef
{
}
