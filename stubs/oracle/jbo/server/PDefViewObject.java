// Stand-in for the personalization definition of a view object.
package oracle.jbo.server;

public class PDefViewObject extends PDefComponentObjectBase implements CustomizableViewDef
{
}
