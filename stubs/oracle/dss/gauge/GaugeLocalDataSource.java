// Stand-in: the BI data engine's in-memory data of a gauge; a gauge that shows only its labels has
// no values.
package oracle.dss.gauge;

import oracle.dss.dataView.LocalPivotTableDataSource;

public class GaugeLocalDataSource extends LocalPivotTableDataSource
{
  private static final long serialVersionUID = 1L;
}
