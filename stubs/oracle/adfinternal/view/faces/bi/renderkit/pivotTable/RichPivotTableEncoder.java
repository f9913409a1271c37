// Stand-in: the data visualization runtime's active data encoder of a pivot table: it encodes the
// changes of the pivot table's active model for the client, reading values through its cache.
package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;

import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.rich.activedata.ActiveDataEncoder;
import oracle.adf.view.rich.model.ActiveDataModel;
import oracle.adfinternal.view.faces.bi.activedata.CommonDataAccessCache;

class RichPivotTableEncoder extends ActiveDataEncoder implements java.io.Serializable
{
  RichPivotTableEncoder(UIPivotTable pivotTable, ActiveDataModel model)
  {
    _clientId = pivotTable.getClientId();
    _model = model;
  }

  void setDataAccessCache(CommonDataAccessCache cache)
  {
    _cache = cache;
  }

  private final String _clientId;
  private final transient ActiveDataModel _model;
  private transient CommonDataAccessCache _cache;
  private static final long serialVersionUID = 1L;
}
