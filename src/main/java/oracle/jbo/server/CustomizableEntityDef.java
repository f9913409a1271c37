package oracle.jbo.server;

/**
 * An entity definition that a customization layer may change.
 */
public interface CustomizableEntityDef
{
}
