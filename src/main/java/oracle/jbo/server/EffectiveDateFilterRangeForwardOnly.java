package oracle.jbo.server;

/**
 * Keys a forward-only effective-dated query collection.
 */
public class EffectiveDateFilterRangeForwardOnly extends EffectiveDateFilterRange
{
}
