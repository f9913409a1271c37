// Stand-in for the design-time sort criteria of a view object.
package oracle.jbo.dt.objects;

public class JboSortCriteriaCollection
{
}
