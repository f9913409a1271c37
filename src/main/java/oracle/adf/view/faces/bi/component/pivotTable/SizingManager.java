package oracle.adf.view.faces.bi.component.pivotTable;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.dss.util.QDR;

/**
 * The sizes the user gave a pivot table's rows, columns and header layers.
 */
public class SizingManager implements Serializable
{
  public List<SizingRule> getRowHeightRules()
  {
    return _rowHeights;
  }

  public List<SizingRule> getColumnWidthRules()
  {
    return _columnWidths;
  }

  public List<SizingRule> getColumnHeaderRowHeightRules()
  {
    return _columnHeaderRowHeights;
  }

  public List<SizingRule> getRowHeaderColumnWidthRules()
  {
    return _rowHeaderColumnWidths;
  }

  /** Removes from the rules those that apply to what the new rule applies to. */
  public void removeOverriddenRules(List<SizingRule> rules, SizingRule newRule)
  {
    // Call before adding newRule to the list, or it would remove itself; removing through the
    // iterator keeps the loop valid.
    for (Iterator<SizingRule> it = rules.iterator(); it.hasNext();)
      if (newRule.overrides(it.next()))
        it.remove();
  }

  /** Gets the rules ready for the computations of a render: later rules win over earlier ones. */
  public void initRules()
  {
    // Cleared first, so rules removed since the last render leave no size behind.
    _layerSizes.clear();
    // Column header and row header layers share one map, told apart by the c: and r: prefixes, so
    // a layer on both edges keeps two sizes.
    for (SizingRule rule : _columnHeaderRowHeights)
      _layerSizes.put("c:" + ((SerializableLayerSizingRuleImpl) rule).getLayer(), rule.getSize());
    for (SizingRule rule : _rowHeaderColumnWidths)
      _layerSizes.put("r:" + ((SerializableLayerSizingRuleImpl) rule).getLayer(), rule.getSize());
  }

  /** The width of the column of the reference, or -1 when no rule sizes it. */
  public int computeColumnWidth(QDR qdr)
  {
    // Slice sizes are read from the lists directly; only layer sizes need initRules to have run.
    return _sliceSize(_columnWidths, qdr);
  }

  public int computeRowHeight(QDR qdr)
  {
    return _sliceSize(_rowHeights, qdr);
  }

  /** The width of the row header layer, or -1 when no rule sizes it. */
  public int computeRowHeaderColumnWidth(String layer)
  {
    Integer size = _layerSizes.get("r:" + layer);
    return (size == null) ? -1 : size;
  }

  public int computeColumnHeaderRowHeight(String layer)
  {
    Integer size = _layerSizes.get("c:" + layer);
    return (size == null) ? -1 : size;
  }

  /**
   * The size of the last rule whose members name the slice: all of its members (an exact rule:
   * and no others).
   */
  private static int _sliceSize(List<SizingRule> rules, QDR qdr)
  {
    int size = -1;
    for (SizingRule rule : rules)
    {
      SerializableSliceSizingRuleImpl slice = (SerializableSliceSizingRuleImpl) rule;
      // A rule that need not match exactly starts matched; an exact one does only when the
      // reference names as many layers as the rule has members, so a rule of 2 members does not
      // size a slice of 3.
      boolean match = !slice.isExactMatchRequired() || slice.getMembers().size() == qdr.keySet().size();
      for (Member member : slice.getMembers())
        match &= java.util.Objects.equals(member.getMember(), _string(qdr.get(member.getLayer())));
      if (match)
        size = slice.getSize();
    }
    return size;
  }

  private static String _string(Object value)
  {
    return (value == null) ? null : value.toString();
  }

  private final Map<String, Integer> _layerSizes = new HashMap<String, Integer>();
  private final List<SizingRule> _rowHeights = new ArrayList<SizingRule>();
  private final List<SizingRule> _columnWidths = new ArrayList<SizingRule>();
  private final List<SizingRule> _columnHeaderRowHeights = new ArrayList<SizingRule>();
  private final List<SizingRule> _rowHeaderColumnWidths = new ArrayList<SizingRule>();
  private static final long serialVersionUID = 1L;
}
