package oracle.jbo;

/**
 * Holds warnings.
 */
public interface WarningContainer
{
}
