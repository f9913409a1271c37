// Stand-in for the manager of persistent collections (collections that spill to the database).
package oracle.jbo.pcoll;

public class PCollManager
{
}
