// Stand-in for the service annotations file of a view object.
package oracle.jbo.dt.objects.annotations;

public class JboVOAnnotFile
{
}
