package oracle.adfinternal.view.faces.export;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.view.rich.export.ExportContext;
import oracle.adf.view.rich.export.FormatHandler;

/**
 * The state of exporting one cell: the format handler and export context its content is written
 * with, and the cells collected for a handler that writes them later (with formatting info).
 */
class EncodingState
{
  EncodingState(FormatHandler formatHandler, ExportContext exportContext)
  {
    _formatHandler = formatHandler;
    _exportContext = exportContext;
  }

  /**
   * The live list, not a copy: cells added through it are the ones the state holds.
   */
  List<CellInfo> getCellInfos()
  {
    return _cellInfos;
  }

  final FormatHandler _formatHandler;
  final ExportContext _exportContext;
  private final List<CellInfo> _cellInfos = new ArrayList<CellInfo>();
}
