// Stand-in for the personalization definition of an entity object.
package oracle.jbo.server;

public class PDefEntityObject extends PDefComponentObjectBase implements CustomizableEntityDef
{
}
