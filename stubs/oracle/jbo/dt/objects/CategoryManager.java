// Stand-in for a design-time object that holds attribute categories.
package oracle.jbo.dt.objects;

public interface CategoryManager
{
}
