// Stand-in: the BI data engine's qualified data reference as an interface.
package oracle.dss.util;

public interface QDRInterface
{
}
