// Stand-in for a persistent collection (a collection that spills to the database).
package oracle.jbo.pcoll;

public class PCollection
{
}
