// Stand-in for the effective-dated range operations of a view object.
package oracle.jbo.server;

public class EffectiveDateRangeOperation
{
}
