// Stand-in: the BI data engine's qualified data reference (a cell named by its dimension members).
package oracle.dss.util;

public class QDR
{
}
