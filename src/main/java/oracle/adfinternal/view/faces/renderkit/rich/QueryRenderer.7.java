package oracle.adfinternal.view.faces.renderkit.rich;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.component.rich.input.RichSelectOneRadio;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelLabelAndMessage;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.ConjunctionCriterion;
import oracle.adf.view.rich.model.Criterion;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.renderkit.rich.query.KeyValueMap;
import oracle.adfinternal.view.faces.renderkit.rich.query.QueryUtils;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidadinternal.renderkit.NeedsPostConstructionInitialization;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;

public class QueryRenderer
  extends PanelHeaderRenderer
  implements NeedsPostConstructionInitialization<RichRenderer>,
             LifecycleRenderer
{

  /**
   * Holds the resolved label and field widths, the outer table width, and the configured row and
   * column limits used to lay out the criteria grid.
   */
  private static class FormDimensions
  {
    FormDimensions(String mainLabelWidth, String mainFieldWidth,
                   String overallWidth, int rows, int maxColumns
                   )
    {
      _mainLabelWidth = mainLabelWidth;
      _mainFieldWidth = mainFieldWidth;
      _overallWidth = overallWidth;
      _rows = rows;
      _maxColumns = maxColumns;
    }

    String getMainLabelWidth()
    {
      return _mainLabelWidth;
    }

    String getMainFieldWidth()
    {
      return _mainFieldWidth;
    }

    String getOverallWidth()
    {
      return _overallWidth;
    }

    int getRows()
    {
      return _rows;
    }

    int getMaxColumns()
    {
      return _maxColumns;
    }

    private String _mainLabelWidth;
    private String _mainFieldWidth;
    private String _overallWidth;
    private int _maxColumns;
    private int _rows;
  }

  private static class CriteriaRenderer extends PanelGroupLayoutRenderer
  {

    private void _renderCriteriaForGroups(FacesContext context, RenderingContext arc,
                                          RichQuery query, 
                                          RichPanelGroupLayout criteriaGroupLayout,
                                          FormDimensions formDimensions, List<Criterion> criterionList, 
                                          int maxCols, boolean isOperatorPresent) throws IOException
    {
      ResponseWriter rw = context.getResponseWriter();
      ConjunctionCriterion conjCriterion = query.getValue().getConjunctionCriterion();
      Dimension totalRowsAndColumns = _getTotalRowsAndColumns(formDimensions, criterionList);
      Set<String> criterionFeatures = _getCriterionFeatureSet(query.getAttributes().get(
        "criterionFeatures"));
      boolean requiredDisplayed = ((criterionFeatures != null) && criterionFeatures.contains(
        "requiredDisplayed"));
      boolean matchCaseDisplayed = ((criterionFeatures != null) && criterionFeatures.contains(
        "matchCaseDisplayed"));
      // Operators are drawn at one fixed size only when the skin sets this property to "constant".
      boolean isOperatorSameSize = "constant".equals(arc.getSkin().getProperty(
        "af|query-tr-operator-size"));
      int actualColumns = (int)totalRowsAndColumns.getWidth();
      int actualRows = (int)totalRowsAndColumns.getHeight();
      List<String> partialTriggers = new ArrayList<String>();
      int listSize = criterionList.size();
      for (int row = 0; row < actualRows; row++)
      {
        rw.startElement("tr", null);
        renderStyleClass(context, arc, "af|query::criteria-column");
        int renderedColumns = 0;
        for (int col = 0; col < actualColumns; col++)
        {
          String outerColumnWidth = 100 / actualColumns + "%";
          // Criteria fill the grid column by column, so with 3 rows the cell at row 1, column 2
          // takes criterion 2*3+1 = 7; a short last column ends the row early.
          int index = col * actualRows + row;
          if (index >= listSize)
          {
            break;
          }
          Criterion criterion = criterionList.get(index);
          // Only attribute criteria produce cells; other entries are skipped and are not counted
          // as rendered columns.
          if ((criterion != null) && (criterion instanceof AttributeCriterion))
          {
            String criterionKey = conjCriterion.getKey(criterion).toString();
            AttributeCriterion attrCriterion = (AttributeCriterion)criterion;
            CriterionInfo criterionInfo = new CriterionInfo(query, attrCriterion, criterionKey,
                                                            requiredDisplayed, matchCaseDisplayed,
                                                            isOperatorSameSize, isOperatorPresent);
            _renderCriterion(criterionInfo, context, arc, query, criteriaGroupLayout, formDimensions,
                             partialTriggers, true);
            renderedColumns++;
          }
        }
        // Each rendered criterion takes two cells, label and field, so the rest of the row's
        // maxCols cells is padded with one spanning cell; with maxCols 6 and 2 criteria rendered
        // the pad spans 2.
        int colSpan = maxCols - renderedColumns * 2;
        if (colSpan > 0)
        {
          rw.startElement("td", null);
          rw.writeAttribute("colspan", colSpan, null);
          rw.endElement("td");
        }
        rw.endElement("tr");
      }
      // Partial triggers are set only when some criterion asked for them, so an empty list leaves
      // the layout's existing triggers untouched.
      if (!partialTriggers.isEmpty())
        criteriaGroupLayout.setPartialTriggers(partialTriggers.toArray(new String[partialTriggers.size()]));

    }

    private void _renderCriterion(CriterionInfo criterionInfo, FacesContext context,
                                  RenderingContext arc, RichQuery query,
                                  RichPanelGroupLayout criteriaGrp, FormDimensions formDimensions,
                                  List<String> partialTriggers, boolean isGroupCriterion
                                  ) throws IOException
    {
      RenderingContext.getCurrentInstance();

      String criterionKey = criterionInfo.getIndexInList();

      int index = Integer.parseInt(criterionKey);

      RichPanelLabelAndMessage panelLAM = null;
      // A child with id "crtn" plus the key from an earlier pass is reused so its component state
      // carries over; only a missing one is created.
      UIComponent comp = RichRenderUtils.findChild(criteriaGrp, "crtn" + criterionKey);
      if (comp != null)
      {
        panelLAM = (RichPanelLabelAndMessage)comp;
        criterionInfo.initCriterionComponents(panelLAM);
      }
      else
      {
        panelLAM = criterionInfo.createPanelLabelAndMessage(criteriaGrp);
      }

      if (criterionInfo.isValueAPartialTriggerForQuery(0))
      {
        // This is string concatenation, not addition, so criterion 12 yields the trigger id
        // "val120" and its second value "val121".
        partialTriggers.add("val" + index + 0);
      }
      if (criterionInfo.isValueAPartialTriggerForQuery(1))
      {
        partialTriggers.add("val" + index + 1);
      }

      CriterionRenderer renderer =
        new CriterionRenderer(query, criterionInfo, panelLAM.getFacesBean().getType(),
                              formDimensions, criterionKey, query.getLabelAlignment(),
                              isGroupCriterion);
      String clientId = getClientId(context, query);
      // The query is marked as nested only for the delegated criterion render, and the mark must
      // be removed afterwards so later output is not treated as nested.
      RichRenderUtils.markComponentNested(context, arc, clientId);
      delegateRenderer(context, arc, panelLAM, panelLAM.getFacesBean(),
                       renderer);
      RichRenderUtils.removeComponentNested(context, arc, clientId);
    }

    private void _encodeFormColumns(FacesContext context, RenderingContext arc,
                                    RichQuery query, RichPanelGroupLayout criteriaGrp,
                                    FormDimensions formDimensions, boolean isOperatorPresent
                                    ) throws IOException
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.startElement("tr", null);
      Set<String> criterionFeatures =
        _getCriterionFeatureSet(query.getAttributes().get("criterionFeatures"));
      boolean requiredDisplayed =
          ((criterionFeatures != null) &&
           criterionFeatures.contains("requiredDisplayed"));
      boolean matchCaseDisplayed =
          ((criterionFeatures != null) &&
           criterionFeatures.contains("matchCaseDisplayed"));
      List<Criterion> criterionList =
        query.getValue().getConjunctionCriterion().getCriterionList();
      Dimension totalRowsAndColumns =
        _getTotalRowsAndColumns(formDimensions, criterionList);
      int actualColumns = (int)totalRowsAndColumns.getWidth();
      int actualRows = (int)totalRowsAndColumns.getHeight();
      int totalRows = (criterionList != null) ? criterionList.size() : 0;
      int rowIndex = 0;
      List<String> partialTriggers = new ArrayList<String>();
      for (int col = 0; col < actualColumns; col++)
      {
        String outerColumnWidth = 100 / actualColumns + "%";
        int rangeStart = rowIndex;
        // Each column covers actualRows consecutive criteria, and the last range is clamped to the
        // list end, so 7 criteria at 3 rows give ranges 0-2, 3-5 and 6-6.
        int rangeEnd = rowIndex + actualRows - 1;
        if (rangeEnd >= totalRows)
        {
          rangeEnd = totalRows - 1;
        }
        rw.startElement("td", null);
        renderStyleClass(context, arc, "af|query::criteria-column");
        rw.writeAttribute("colspan", 1, null);
        rw.writeAttribute("width", outerColumnWidth, null);
        rw.startElement("table", null);
        OutputUtils.renderLayoutTableAttributes(context, arc, "0", "100%");
        rw.startElement("tbody", null);
        _renderRowsInRange(context, arc, query, criteriaGrp, rangeStart,
                           rangeEnd, formDimensions, partialTriggers,
                           requiredDisplayed, matchCaseDisplayed, isOperatorPresent
                           );
        rw.endElement("tbody");
        rw.endElement("table");
        rw.endElement("td");
        // The next column starts right after this one's range, which keeps the slices disjoint and
        // in list order.
        rowIndex = rowIndex + actualRows;
      }
      if(!partialTriggers.isEmpty())
      criteriaGrp.setPartialTriggers(partialTriggers.toArray(new String[partialTriggers.size()]));
      rw.endElement("tr");
    }

    private void _renderRowsInRange(FacesContext context, RenderingContext arc,
                                    RichQuery query, RichPanelGroupLayout criteriaGrp,
                                    int rangeStart, int rangeEnd, FormDimensions formDimensions,
                                    List<String> partialTriggers, 
                                    boolean requiredDisplayed,
                                    boolean matchCaseDisplayed,
                                    boolean isOperatorPresent
                                    ) throws IOException
    {
      QueryDescriptor descriptor = (QueryDescriptor)query.getValue();
      ConjunctionCriterion conjCriterion = descriptor.getConjunctionCriterion();
      List<Criterion> criterionList = conjCriterion.getCriterionList();
      RenderingContext.getCurrentInstance();
      final boolean isOperatorSameSize = "constant".equals(arc.getSkin().getProperty(
        "af|query-tr-operator-size"));
      Map keyToIndexMap =
        (Map)query.getAttributes().get("_afrindextokeymap");
      if (keyToIndexMap == null)
      {
        keyToIndexMap = new KeyValueMap();
      }
      for (int index = rangeStart; index <= rangeEnd; index++)
      {
        // rangeStart and rangeEnd must lie within the criterion list, which the clamp in
        // _encodeFormColumns ensures.
        Criterion criterion = criterionList.get(index);
        String criterionKey = Integer.toString(index);
        // Every index in the range, nested conjunctions included, is mapped to its criterion key
        // so it can be resolved back from the position-based ids.
        keyToIndexMap.put(index, conjCriterion.getKey(criterion));
        if (criterion instanceof AttributeCriterion)
        {
          AttributeCriterion attrCriterion =
            (AttributeCriterion)criterion;
          CriterionInfo criterionInfo =
            new CriterionInfo(query, attrCriterion, criterionKey, requiredDisplayed, 
                              matchCaseDisplayed, isOperatorSameSize, isOperatorPresent);
          _renderCriterion(criterionInfo, context, arc, query, criteriaGrp, formDimensions,
                           partialTriggers, false);
        }
        else if (criterion instanceof ConjunctionCriterion)
        {
          continue;
        }
      }
      // The map is written back on the query so later lookups see the indexes recorded in this
      // pass.
      query.getAttributes().put("_afrindextokeymap", keyToIndexMap);
    }

    private FormDimensions _getFormDimensions(int maxColumns, int rows,
                                              String labelWidth, String fieldWidth
                                              )
    {
      String effectiveLabelWidth = null;
      String effectiveFieldWidth = null;
      String outerTableWidth = "100%";
      double labelRatio = 1.0;
      double fieldRatio = 1.0;
      if (labelWidth != null)
      {
        int charIndex = labelWidth.indexOf("%");
        if (charIndex == -1)
        {
          // A bare number such as "120" is taken as pixels and becomes "120px".
          if (labelWidth.indexOf("px") == -1)
          {
            effectiveLabelWidth = labelWidth + "px";
          }
          else
          {
            effectiveLabelWidth = labelWidth;
          }
        }
        else
        {
          labelRatio = (Double.valueOf(labelWidth.substring(0, charIndex))).doubleValue();
        }
      }
      if (fieldWidth != null)
      {
        int charIndex = fieldWidth.indexOf("%");
        if (charIndex == -1)
        {
          if (fieldWidth.indexOf("px") == -1)
          {
            effectiveFieldWidth = fieldWidth + "px";
          }
          else
          {
            effectiveFieldWidth = fieldWidth;
          }
        }
        else
        {
          fieldRatio = (Double.valueOf(fieldWidth.substring(0, charIndex))).doubleValue();
        }
      }
      if (((labelWidth != null) && (effectiveLabelWidth == null)) &&
          ((fieldWidth != null) && (effectiveFieldWidth == null)))
      {
        // When both widths are percentages they are rescaled to sum to about 100; 30% and 90% give
        // a ratio total of 1.2, so 25% for the label and 75% for the field, floored.
        double ratioTotal = (labelRatio + fieldRatio) / 100;
        effectiveLabelWidth = Math.floor(labelRatio / ratioTotal) + "%";
        effectiveFieldWidth = Math.floor(fieldRatio / ratioTotal) + "%";
      }
      else if ((labelWidth != null) && (effectiveLabelWidth == null))
      {
        effectiveLabelWidth = labelWidth;
      }
      else if ((fieldWidth != null) && (effectiveFieldWidth == null))
      {
        effectiveFieldWidth = fieldWidth;
      }
      else if ((labelWidth != null) && (fieldWidth != null))
      {
        int labelPixels = 0;
        int fieldPixels = 0;
        // The unit suffix is stripped before parsing, so "120px" becomes 120 and "40%" becomes 40;
        // a value with other trailing text makes parseInt throw.
        if (labelWidth.indexOf("px") != -1)
        {
          labelPixels = (Integer.valueOf(labelWidth.substring(0, labelWidth.length() - 2))).intValue();
        }
        else if (labelWidth.indexOf('%') != -1)
        {
          labelPixels = (Integer.valueOf(labelWidth.substring(0, labelWidth.length() - 1) ) ).intValue();
        }
        if (fieldWidth.indexOf("px") != -1)
        {
          fieldPixels = (Integer.valueOf(fieldWidth.substring(0, fieldWidth.length() - 2))).intValue();
        }
        else if (fieldWidth.indexOf('%') != -1)
        {
          fieldPixels =
              (Integer.valueOf(fieldWidth.substring(0, fieldWidth.length() - 1))).intValue();
        }
        // The outer table's pixel width covers one label and one field per column; 100px and 200px
        // across 2 columns give 600px.
        int outerTablePixels = (labelPixels + fieldPixels) * maxColumns;
        outerTableWidth = outerTablePixels + "px";
      }
      else
      {
        // Without both a label and a field width the outer table is left at auto width.
        outerTableWidth = "auto";
      }
      return new FormDimensions(effectiveLabelWidth, effectiveFieldWidth,
                                outerTableWidth, rows, maxColumns);
    }

    /**
     * The flat list goes after all group lists, and the passed collection is not modified.
     */
    private Collection<List<Criterion>> _merge(Collection<List<Criterion>> collection,
                                               List<Criterion> flatCriterions
                                               )
    {
      ArrayList<List<Criterion>> newList = new ArrayList<List<Criterion>>();
      newList.addAll(collection);
      newList.add(flatCriterions);
      return newList;
    }

    private int getMaxColumnsInQueryPanel(FormDimensions formDimensions,
                                          List<Criterion> flatCriterionList, 
                                          Map<String, List<Criterion>> groupCriterionsMap
                                          )
    {
      // The count starts at 1, so the panel always has at least one column even with no criteria.
      int maxColumns = 1;
      for (List<Criterion> criterionList :
           _merge(groupCriterionsMap.values(), flatCriterionList))
      {
        Dimension dim = _getTotalRowsAndColumns(formDimensions, criterionList);
        int cols = (int)dim.getWidth();
        if (cols > maxColumns)
        {
          maxColumns = cols;
        }
      }
      return maxColumns;
    }

    // Returns the column count as the width and the row count as the height.
    private Dimension _getTotalRowsAndColumns(FormDimensions formDimensions,
                                              List<Criterion> criterionList
                                              )
    {
      Dimension actualTotalRowsAndColumns = new Dimension();
      int totalRows = (criterionList != null) ? criterionList.size() : 0;
      int actualRows = 0;
      int actualColumns = 0;
      int maxColumns = formDimensions.getMaxColumns();
      int rows = formDimensions.getRows();
      // A list that fits in the configured rows is laid out as one column, and a null or empty
      // list gives a 0-by-1 grid.
      if (totalRows <= rows)
      {
        actualRows = totalRows;
        actualColumns = 1;
      }
      else
      {
        // This is the column count rounded up, so 7 criteria at 3 rows per column need 3 columns.
        int columns = (totalRows + rows - 1) / rows;
        if (columns <= maxColumns)
        {
          if (columns * rows < maxColumns)
          {
            while ((columns * rows) < totalRows)
              columns++;
            actualColumns = columns;
            actualRows = rows;
          }
          else if (maxColumns * rows > totalRows)
          {
            actualColumns = maxColumns;
            actualRows = rows;
          }
          else
          {
            while ((columns * rows) < totalRows)
              rows++;
            actualColumns = columns;
            actualRows = rows;
          }
        }
        else if (columns > maxColumns)
        {
          // When the columns needed exceed maxColumns, the columns are capped and rows grow
          // instead; 7 criteria, 3 rows and maxColumns 2 give 4 rows in 2 columns.
          int rowsPerColumn = (totalRows + maxColumns - 1) / maxColumns;
          actualRows = Math.max(rows, rowsPerColumn);
          if (actualRows * maxColumns < totalRows)
          {
            actualRows++;
          }
          actualColumns = maxColumns;
        }
      }
      actualTotalRowsAndColumns.setSize(actualColumns, actualRows);
      return actualTotalRowsAndColumns;
    }

    private RichSelectOneRadio _getConjunctionComponent(RenderingContext arc,
                                                        RichQuery query,
                                                        RichPanelGroupLayout criteriaGrp
                                                        ) throws IOException
    {
      UIComponent conjunctionComp =
        RichRenderUtils.findChild(criteriaGrp, "conj");
      RichSelectOneRadio selectRadioConjunction = null;
      if (conjunctionComp != null)
      {
        QueryDescriptor qd = (QueryDescriptor)query.getValue();
        if (qd != null)
        {
          ConjunctionCriterion.Conjunction conjValue = qd.getConjunctionCriterion().getConjunction();
          if (conjValue != null)
          {
              selectRadioConjunction = (RichSelectOneRadio)conjunctionComp;
              // A NONE conjunction is shown as no radio selection.
              conjValue =
                  (conjValue != ConjunctionCriterion.Conjunction.NONE ? conjValue : null);
              // The submitted value is reset first so the model's conjunction is shown, not a
              // stale one.
              selectRadioConjunction.resetValue();
              selectRadioConjunction.setValue(conjValue);
          }
          else
          {
            // A conjunction-less descriptor drops the radio component that an earlier pass added.
            criteriaGrp.getChildren().remove(conjunctionComp);
          }
        }
      }
      else if (!"design".equals(query.getDisplayMode()))
      {
        selectRadioConjunction = QueryUtils.createConjunction(arc, query, query.isConjunctionReadOnly());
        if (selectRadioConjunction != null)
        {
          criteriaGrp.getChildren().add(selectRadioConjunction);
        }
      }
      return selectRadioConjunction;
    }

  }

}
