// Stands in for the IDE database API's primary key.
package oracle.javatools.db;

public class PKConstraint extends UniqueConstraint
{
}
