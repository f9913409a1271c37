// Stand-in: the BI data engine's access to a cube of data (edges, slices, cells).
package oracle.dss.util;

public interface DataAccess
{
}
