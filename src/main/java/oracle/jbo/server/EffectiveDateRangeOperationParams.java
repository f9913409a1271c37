package oracle.jbo.server;

/**
 * The parameters of an effective-dated range operation.
 */
public class EffectiveDateRangeOperationParams
{
}
