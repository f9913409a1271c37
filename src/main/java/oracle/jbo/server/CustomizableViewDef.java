package oracle.jbo.server;

/**
 * A view definition that a customization layer may change.
 */
public interface CustomizableViewDef
{
}
