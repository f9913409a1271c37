package oracle.jbo.pcoll;

/**
 * What a persistent collection manager needs from its owner.
 */
public interface PCollManagerHelper
{
}
