// Stand-in for a design-time object whose actions the application's security grants.
package oracle.jbo.dt.objects;

public interface JboSecuredObject
{
}
