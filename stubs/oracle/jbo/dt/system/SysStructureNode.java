// Stand-in for the design time's node of an object's structure as the IDE shows it.
package oracle.jbo.dt.system;

public class SysStructureNode
{
}
