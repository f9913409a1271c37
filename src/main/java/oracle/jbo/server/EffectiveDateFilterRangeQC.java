package oracle.jbo.server;

/**
 * The effective-date range filter of a query collection.
 */
public class EffectiveDateFilterRangeQC extends RowFilterQC
{
}
