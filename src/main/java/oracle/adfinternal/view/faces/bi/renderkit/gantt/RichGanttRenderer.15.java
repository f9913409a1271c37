package oracle.adfinternal.view.faces.bi.renderkit.gantt;
import java.util.Date;
import java.util.List;
import java.util.Map;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import oracle.adf.view.faces.bi.component.gantt.CustomTimeScale;
import oracle.adf.view.faces.bi.component.gantt.GanttCalendar;
import oracle.adf.view.faces.bi.component.gantt.GanttConstants;
import oracle.adf.view.faces.bi.component.gantt.Legend;
import oracle.adf.view.faces.bi.component.gantt.TimeAxis;
import oracle.adf.view.faces.bi.component.gantt.TimeAxisDateFormat;
import oracle.adf.view.faces.bi.component.gantt.UIGantt;
import oracle.adf.view.faces.bi.component.gantt.UndoableEdit;
import oracle.adf.view.faces.bi.event.GanttActionEvent;
import oracle.adf.view.rich.render.RichRenderer;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.render.ClientRowKeyManagerFactory;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

/**
 * Base renderer for the gantt that adjusts time axis scales and zoom state before rendering, and
 * queues the matching action events.
 */
abstract class RichGanttRenderer
  extends RichRenderer
  implements GanttConstants, ClientRowKeyManagerFactory, LifecycleRenderer, AggregateTreeTableRenderer
{
  private PropertyKey _minorUnitKey;
  private PropertyKey _origMajorKey;
  private PropertyKey _origMinorKey;
  private PropertyKey _renderStartTimeKey;
  private PropertyKey _renderEndTimeKey;
  private PropertyKey _minMinorWidthKey;
  
  // do any pre-render adjustments needed for zoom to fit
  private void handleZoomToFit(FacesContext context, UIGantt gantt, String zoomTo,  
    int availableWidth
  )
  {
    TimeAxis _major = getMajorAxis(gantt);    
    TimeAxis _minor = getMinorAxis(gantt);
    // Zooming needs both axes, so without them the component is left unchanged.
    if (_major == null || _minor == null) {
      return;
    }
    long _totalTimeUnits = -1;
      
    // restore the original scales and clear the zoom state
    if("custom".equals(zoomTo)) {
      // Saved scales are restored only when both were stored. The zoom state is cleared either
      // way, and the method returns early so no unit count is computed.
      Object _origMajor = gantt.getFacesBean().getProperty(_origMajorKey);
      Object _origMinor = gantt.getFacesBean().getProperty(_origMinorKey);
      if (_origMajor != null && _origMinor != null) {
        _major.setScale(_origMajor.toString());
        _minor.setScale(_origMinor.toString());
        gantt.getFacesBean().setProperty(_origMajorKey, null);
        gantt.getFacesBean().setProperty(_origMinorKey, null);
      }
      gantt.getFacesBean().setProperty(_minorUnitKey, null);
      gantt.setWidth(-1);
      gantt.getFacesBean().setProperty(_renderStartTimeKey, null);
      gantt.getFacesBean().setProperty(_renderEndTimeKey, null);
      gantt.getFacesBean().setProperty(_minMinorWidthKey, null);
      
      refreshChartAfterZoom(gantt);
      GanttActionEvent _event = new GanttActionEvent(
        gantt, 7,
        getMajorAxis(gantt).getScale(), getMinorAxis(gantt).getScale(), zoomTo
      );
      _event.queue();      
      return;
    }
    String _scale = _minor.getScale();
    Map<String, CustomTimeScale> _customTimeScales = gantt.getCustomTimeScales();      
    // If a scale exists on our custom time scales (otherwise this will be null)
    if (_customTimeScales != null && _customTimeScales.containsKey(_scale)) {
      // A custom minor scale is mapped to a standard major/minor pair so the per-scale unit table
      // below can apply. The first match from the finest scale upward wins, and years/halfyears is
      // the fallback.
      GanttCalendar _ganttCalendar = GanttUtils.getGanttCalendar(gantt);
      
      if (GanttUtils.isCustomScaleHigher("hours", _scale, gantt, _ganttCalendar)) {
        _major.setScale("days");
        _minor.setScale("hours");
      } 
      else if (GanttUtils.isCustomScaleHigher("days", _scale, gantt, _ganttCalendar)) {
        _major.setScale("weeks");
        _minor.setScale("days");
      } 
      else if (GanttUtils.isCustomScaleHigher("weeks", _scale, gantt, _ganttCalendar)) {
        _major.setScale("months");
        _minor.setScale("weeks");
      } 
      else if (GanttUtils.isCustomScaleHigher("months", _scale, gantt, _ganttCalendar)) {
        _major.setScale("quarters");
        _minor.setScale("months");
      } 
      else if (GanttUtils.isCustomScaleHigher("quarters", _scale, gantt, _ganttCalendar)) {
        _major.setScale("halfyears");
        _minor.setScale("quarters");
      } 
      else {
        _major.setScale("years");
        _minor.setScale("halfyears");
      }
    }
    
    // Read again because the block above may have changed the minor scale.
    _scale = _minor.getScale();            
        
    int _minWidth = GanttUtils.getMinimumWidth(_scale);
    // A stored minimum minor width takes precedence over the per-scale default.
    Integer _minWidthObj = (Integer)gantt.getFacesBean().getProperty(_minMinorWidthKey);
    if (_minWidthObj != null) {
      _minWidth = _minWidthObj.intValue();
    }
    
    long _startTime = getAdjustedStartTime(gantt.getFacesBean()).getTime();    
    long _endTime  = getAdjustedEndTime(gantt.getFacesBean()).getTime();    
    // Duration is in milliseconds. For example, three days is 259,200,000 ms, which gives 72 units
    // on the hours scale.
    long _duration = _endTime - _startTime;
      
    if ("hours".equals(_scale)) {
      if ("oneweek".equals(zoomTo))
        _totalTimeUnits = 168;
      else if ("entire".equals(zoomTo))
        _totalTimeUnits = _duration / (1000L * 60L * 60L);
      else handleZoomToFitWithUpdatedScales(
        context, gantt, _major, _minor, _scale, zoomTo, availableWidth, true
      );
    }
    else if ("days".equals(_scale)) {
      if ("oneweek".equals(zoomTo))
        _totalTimeUnits = 7;
      else if ("twoweeks".equals(zoomTo))
        _totalTimeUnits = 14;
      else if ("onemonth".equals(zoomTo))
        _totalTimeUnits = 30;
      else if ("entire".equals(zoomTo))
        _totalTimeUnits = _duration / (1000L * 60L * 60L * 24L);     
      else handleZoomToFitWithUpdatedScales(
        context, gantt, _major, _minor, _scale, zoomTo, availableWidth, true
      );
    } 
    else if ("weeks".equals(_scale)) {
      // A week is a single unit here, so this steps to the next finer scales in the axis order and
      // recurses. At the end of the order both scales come back unchanged, the count stays -1, and
      // no minor width is stored.
      if ("oneweek".equals(zoomTo)) {
        String _majorScale = getNextScale(_major, _major.getScale(), false);
        String _minorScale = getNextScale(_minor, _scale, false);
        if (!_majorScale.equals(_major.getScale()) || !_minorScale.equals(_minor.getScale())) {
          // Move to the next finer scales, remembering the original ones
          // the first time round.
          String _origMajor = toString(gantt.getFacesBean().getProperty(_origMajorKey));
          String _origMinor = toString(gantt.getFacesBean().getProperty(_origMinorKey));
          // The original scales are saved only on the first step, so a later "custom" zoom can
          // restore them.
          if (gantt.getFacesBean().getProperty(_origMajorKey) == null && gantt.getFacesBean().getProperty(_origMinorKey) == null) {
            gantt.getFacesBean().setProperty(_origMajorKey, _major.getScale());
            gantt.getFacesBean().setProperty(_origMinorKey, _minor.getScale());
            _major.setScale(_majorScale);
            _minor.setScale(_minorScale);
            handleZoomToFit(context, gantt, zoomTo, availableWidth);
          } 
          else if (_origMajor.equals(_majorScale) && _origMinor.equals(_minorScale)) {
            // The next scales match the saved originals, so the week is treated as one unit
            // instead of stepping again.
            _totalTimeUnits = 1;
          } 
          else {
            _major.setScale(_majorScale);
            _minor.setScale(_minorScale);
            handleZoomToFit(context, gantt, zoomTo, availableWidth);
          }
        }
      } else if ("twoweeks".equals(zoomTo))
        _totalTimeUnits = 2;
      else if ("onemonth".equals(zoomTo))
        _totalTimeUnits = 4;
      else if ("threemonths".equals(zoomTo))
        _totalTimeUnits = 13;
      else if ("sixmonths".equals(zoomTo))
        _totalTimeUnits = 26;
      else if ("entire".equals(zoomTo))
        _totalTimeUnits = _duration / (1000L * 60L * 60L * 24L * 7L);
      else handleZoomToFitWithUpdatedScales(
        context, gantt, _major, _minor, _scale, zoomTo, availableWidth, true
      );
    } 
    else if ("months".equals(_scale)) {
      // The "entire" counts use fixed lengths: 30-day months, 90-day quarters and 182.5-day half
      // years.
      if ("threemonths".equals(zoomTo))
        _totalTimeUnits = 3;
      else if ("sixmonths".equals(zoomTo))
        _totalTimeUnits = 6;
      else if ("oneyear".equals(zoomTo))
        _totalTimeUnits = 12;
      else if ("entire".equals(zoomTo))
        _totalTimeUnits = _duration / 1000L / (60L * 60L * 24L * 30L);
      else handleZoomToFitWithUpdatedScales(
        context, gantt, _major, _minor, _scale, zoomTo, availableWidth, false
      );
    } 
    else if ("quarters".equals(_scale)) {
      if ("sixmonths".equals(zoomTo))
        _totalTimeUnits = 2;
      else if ("oneyear".equals(zoomTo))
        _totalTimeUnits = 4;
      else if ("entire".equals(zoomTo))
        _totalTimeUnits = _duration / 1000L / (60L * 60L * 24L * 90L);
      else handleZoomToFitWithUpdatedScales(
        context, gantt, _major, _minor, _scale, zoomTo, availableWidth, false
      );
    } 
    else if ("halfyears".equals(_scale)) {       
      if ("oneyear".equals(zoomTo))
        _totalTimeUnits = 2;
      else if ("entire".equals(zoomTo))
        _totalTimeUnits = _duration / 1000L / (60L * 60L * 24L * 365L / 2L);
      else handleZoomToFitWithUpdatedScales(
        context, gantt, _major, _minor, _scale, zoomTo, availableWidth, false
      );
    }
    
    // don't do division by zero
  
    if (_totalTimeUnits == 0)
      _totalTimeUnits = 1;
  
    // A count of -1 means no count was derived here, because another handler took over, so no
    // minor width is stored.
    if (_totalTimeUnits > 0) {
      int _totalTimeUnitsInt = (int)_totalTimeUnits;
      // Integer division. For example, 700 px over 7 days gives 100 px per day, and 700 px over 8
      // days gives 87 px.
      int _minorWidth = availableWidth / _totalTimeUnitsInt;
      // check if less than min minor width
      if (_minorWidth < _minWidth) {
        // halfyears is the coarsest fallback pair, so no retry happens at that scale and the minor
        // width stays unset.
        if (!"halfyears".equals(_scale)) {              
          handleZoomToFitWithUpdatedScales(
            context,
            gantt,
            _major, 
            _minor,
            _scale, 
            zoomTo,
            availableWidth,
            true
          );
        }
      } else {
        gantt.getFacesBean().setProperty(_minorUnitKey, Integer.valueOf(_minorWidth));
      }
    }      
    // Clearing the width and render window makes the next render recompute them for the new
    // scales.
    gantt.setWidth(-1);
    gantt.getFacesBean().setProperty(_renderStartTimeKey, null);
    gantt.getFacesBean().setProperty(_renderEndTimeKey, null);      
    
    refreshChartAfterZoom(gantt);
    GanttActionEvent _event = new GanttActionEvent(
      gantt, 7,
      getMajorAxis(gantt).getScale(), getMinorAxis(gantt).getScale(), zoomTo
    );
    _event.queue();
  }
  
  /**
   * Forces a partial render of the TreeTable/DataTreeTable on zoom
   * 
   * @param gantt The UIGantt component
   * 
   */
  private static void refreshChartAfterZoom(UIGantt gantt){
    // The refresh event carries both scales, so nothing is refreshed without both axes.
    TimeAxis _major = getMajorAxis(gantt);
    TimeAxis _minor = getMinorAxis(gantt);
    if (_major == null || _minor == null) {
      return;
    }    
    RequestContext rc = RequestContext.getCurrentInstance();    
    
    // Partially re-render the tree table
    UIComponent treeTable = gantt.findComponent("ctt"); 
    
    if (treeTable != null) {
      rc.addPartialTarget (treeTable);
    }
        
    // DataTreeTable is basically the same as the TreeTable
    UIComponent dataTreeTable = gantt.findComponent("dtt"); 
    if (dataTreeTable != null) {
      rc.addPartialTarget (dataTreeTable);
    }
    
    // Queue a refresh-chart action event with the current scales
    GanttActionEvent _event = new GanttActionEvent(
      gantt, 6, 
      _major.getScale(), _minor.getScale()
    );
    _event.queue();
  }
  
  // get the next minor scale to check duration against max
  private String getNextScale(
    TimeAxis axis, 
    String scale,
    boolean bumpUp
  )
  {
    // bumpUp false moves to the next entry in the axis order and true to the previous one. If the
    // scale is not in the order, the index is -1, so false returns the first entry and true
    // returns the scale unchanged.
    String[] _scaleOrder = axis.getOrder();
    int _index = arraySearch(_scaleOrder, scale);
    if (!bumpUp) {
      _index++;
      if (_index < _scaleOrder.length)
        return _scaleOrder[_index];
    } else {
      _index--;
      if (_index > -1)
        return _scaleOrder[_index];
    }
    // should never get here but just in case, don't return null
    return scale;
  }
  
  /**
   * Applies an explicit major/minor scale pair and keeps the zoom toolbar buttons in step with the
   * ends of the scale order.
   */
  private void handleZoomSpecific(
    FacesContext context,
    UIGantt gantt,
    String newMajorScale,
    String newMinorScale
  )
  {
    TimeAxis _major = getMajorAxis(gantt);    
    TimeAxis _minor = getMinorAxis(gantt);
    if (_major == null || _minor == null) {
      return;
    }
    
    _major.setScale(newMajorScale);    
    _minor.setScale(newMinorScale);
    
    UIComponent zoomout = gantt.findComponent("_bZo");
    UIComponent zoomin  = gantt.findComponent("_bZi");
    
    String[] majOrder = _major.getOrder();
    String[] minOrder = _minor.getOrder();
    
    
    // see if we are at either end of the scale, if so, disable appropriate toolbar button
    if (majOrder[0].equals(newMajorScale)) {
      // all the way zoomed out, disable zoom out
      GanttUtils.setDisabled(zoomout, true);
      // the toolbar needs repaint
      RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("tb"));
    }
    else if (minOrder[minOrder.length -1].equals(newMinorScale)){
      // all the way zoomed in, disable zoom in
      GanttUtils.setDisabled(zoomin, true);
      // the toolbar needs repaint
      RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("tb"));
    }
    else {
      if (GanttUtils.isDisabled(zoomin)) {
        GanttUtils.setDisabled(zoomin, false);
        RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("tb"));
      }
      if (GanttUtils.isDisabled(zoomout)) {
        GanttUtils.setDisabled(zoomout, false);
        RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("tb"));
      }
    }
    
    // Zoom-to-fit state is cleared so a stored minor width or minimum does not override the
    // explicit scales.
    gantt.getFacesBean().setProperty(_minorUnitKey, null);
    gantt.getFacesBean().setProperty(_minMinorWidthKey, null);
    gantt.setWidth(-1);
    gantt.getFacesBean().setProperty(_renderStartTimeKey, null);
    gantt.getFacesBean().setProperty(_renderEndTimeKey, null);
    
    refreshChartAfterZoom(gantt);
  }
  
  // update zoom scale and date/time formats accordingly
  static void updateZoom(
    UIGantt gantt,
    String newMajor,
    String newMajorLabel,
    String newMinor,
    String newMinorLabel
  )
  {
    // The keys are created by name here because this static method cannot use the instance keys.
    PropertyKey _renderStartTimeKey = 
      PropertyKey.createPropertyKey("renderStartTime");           
    PropertyKey _renderEndTimeKey = 
      PropertyKey.createPropertyKey("renderEndTime"); 
    
    PropertyKey _majorAxisKey = 
      PropertyKey.createPropertyKey("majorAxisStr");
    PropertyKey _minorAxisKey = 
      PropertyKey.createPropertyKey("minorAxisStr");
    PropertyKey _gotoDateKey =
      PropertyKey.createPropertyKey("gotoDate");
    PropertyKey _lastDateKey =
      PropertyKey.createPropertyKey("lastDate");
    
  
    TimeAxis _major = getMajorAxis(gantt);    
    TimeAxis _minor = getMinorAxis(gantt);
    if (_major == null || _minor == null) {
      return;
    }

    // The scales are captured before they change so the undo edit can restore them.
    String _origMajorScale = _major.getScale(); 
    String _origMinorScale = _minor.getScale();
        
    _major.setScale(newMajor);    
    TimeAxisDateFormat _majorFormat = _major.getDateFormat();    
    if (_majorFormat != null) {
      // The format for the new scale is replaced with the single given label pattern.
      _majorFormat.setScaleFormatPatterns(newMajor, new String[]{newMajorLabel});
      _major.setDateFormat(_majorFormat);
    }
    
    // set the minor time axis string and date format    
    _minor.setScale(newMinor);
    TimeAxisDateFormat _minorFormat = _minor.getDateFormat();
    if (_minorFormat != null) {
      _minorFormat.setScaleFormatPatterns(newMinor, new String[]{newMinorLabel});
      _minor.setDateFormat(_minorFormat);     
    }   
    // Cached axis strings are cleared so they are rebuilt from the new scales.
    gantt.getFacesBean().setProperty(_majorAxisKey, null);
    gantt.getFacesBean().setProperty(_minorAxisKey, null);
    
    gantt.setWidth(-1);
    gantt.getFacesBean().setProperty(_renderStartTimeKey, null);
    gantt.getFacesBean().setProperty(_renderEndTimeKey, null);
    FacesContext _context = FacesContext.getCurrentInstance();
    UndoableEdit _edit = new UndoableEdit(
      14, _origMajorScale, _origMinorScale, newMajor, newMinor      
    );
    addUndoableEdit(_context, gantt, _edit);      
    
    // The last date is moved to the goto date and then cleared, so it is used only once.
    Date _lastDate = (Date)gantt.getFacesBean().getProperty(_lastDateKey);    
    if(_lastDate != null) {
      gantt.getFacesBean().setProperty(_gotoDateKey,_lastDate);
    }
    gantt.getFacesBean().setProperty(_lastDateKey, null);
    refreshChartAfterZoom(gantt);
  }
  
  
  
  /**
   * Returns the first matching index, or -1 when the value is absent. It calls equals on each
   * entry, so a null entry throws.
   */
  private int arraySearch(String[] arr, Object value)
  {
    for (int i = 0; i < arr.length; i++){
      if(arr[i].equals(value)){
        return i;
      }
    }
    return -1;
  }
  
  /**
   * Searches only direct children and returns the first Legend found, or null if there is none.
   */
  static Legend findLegend(UIComponent gantt)
  {    
      // Find the legend among the children.
      List<UIComponent> _children = gantt.getChildren();
      for (int i = 0; i < _children.size(); i++) {
        UIComponent _comp = _children.get(i);
         if (_comp instanceof Legend) {
           return (Legend) _comp;         
         } 
      }  
      return null;
  }      
}
