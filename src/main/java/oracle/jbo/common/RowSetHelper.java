/*
 * Provides shared row-set plumbing: two listener registries with event dispatch, a static helper
 * that copies "where" variable values onto a row set, and sum, count, avg, min and max over all
 * rows. Listener lists are created on first add and reset to null when the last listener leaves,
 * so null means empty throughout. Each aggregate routes through aggregate, which walks the
 * subclass's getAllRowsIterator and evaluates the expression per row.
 */
package oracle.jbo.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import oracle.jbo.DeleteEvent;
import oracle.jbo.ExprEval;
import oracle.jbo.InsertEvent;
import oracle.jbo.NavigationEvent;
import oracle.jbo.RangeRefreshEvent;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetAggregator;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowSetListener;
import oracle.jbo.RowSetManagementEvent;
import oracle.jbo.RowSetManagementListener;
import oracle.jbo.RowValueSupplier;
import oracle.jbo.ScrollEvent;
import oracle.jbo.UpdateEvent;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.domain.TypeFactory;
import oracle.jbo.expr.JIParserNode;
import oracle.jbo.expr.JIValueSupplier;

public abstract class RowSetHelper extends PropertiesHelper
                                   implements RowSetAggregator
{
    protected String mName;
  //-------------------------------------------------------------------------
  //---    Member Data
  //-------------------------------------------------------------------------
  
  protected ArrayList listeners = null;
  /**
   * Holds management listeners apart from the row-set listeners, under the same lazy-create and
   * null-when-empty rule.
   */
  protected ArrayList mMgmtListeners = null;

  private static final int AGG_SUM = 0;
  private static final int AGG_COUNT = 1;
  private static final int AGG_AVG = 2;
  private static final int AGG_MIN = 3;
  private static final int AGG_MAX = 4;
  private static final String AGG_COUNT_STAR = "*";
  
  //-------------------------------------------------------------------------
  //---    Name Methods
  //-------------------------------------------------------------------------
  public void setName(String name) {
      mName = name;
  }
  
  public String getName() {
      return mName;
  }
    
  //-------------------------------------------------------------------------
  //---    Listener Methods
  //-------------------------------------------------------------------------
  
  protected ArrayList getListenersList()
  {
    return listeners;
  }

  protected Vector getListeners()
  {
    return JboEnvUtil.convertArrayListToVector(listeners);
  }

  protected final boolean hasListeners()
  {
    return (listeners != null);
  }

  protected ArrayList getManagementListenersList()
  {
    return mMgmtListeners;
  }

  protected final boolean hasManagementListeners()
  {
    return (mMgmtListeners != null);
  }

  /**
   * Adding a target already present is a no-op, so each listener is notified once per event.
   */
  public synchronized void addListener(Object target)
  {
    if (listeners == null)
      listeners = new ArrayList();

    if (!listeners.contains(target))
      listeners.add(target);
  }

  /**
   * Removing an unknown target does nothing; removing the last one resets the list to null so
   * hasListeners reports false.
   */
  public synchronized void removeListener(Object target)
  {
    if ((listeners != null) && (listeners.contains(target)))
    {
      listeners.remove(target);
      if (listeners.size() == 0)
        listeners = null;
    }
  }

  public synchronized void addManagementListener(RowSetManagementListener target)
  {
    if (mMgmtListeners == null)
      mMgmtListeners = new ArrayList();

    if (!mMgmtListeners.contains(target))
      mMgmtListeners.add(target);
  }

  public synchronized void removeManagementListener(RowSetManagementListener target)
  {
    if ((mMgmtListeners != null) && (mMgmtListeners.contains(target)))
    {
      mMgmtListeners.remove(target);
      if (mMgmtListeners.size() == 0)
        mMgmtListeners = null;
    }
  }

  public void fireRangeRefreshed(RangeRefreshEvent event)
  {
    if (listeners == null) return;

    // Dispatch runs over a clone, so a listener that adds or removes listeners while handling the
    // event does not disturb this loop.
    ArrayList targets = (ArrayList)listeners.clone();

    for (int i = 0; i < targets.size(); i++)
    {
      // Targets are registered as Object but cast here, so any target added through addListener
      // must implement RowSetListener.
      RowSetListener target = (RowSetListener)targets.get(i);
      target.rangeRefreshed(event);
    }
  }


  public void fireRangeScrolled(ScrollEvent event)
  {
    if (listeners == null) return;

    ArrayList targets = (ArrayList)listeners.clone();

    for (int i = 0; i < targets.size(); i++)
    {
      RowSetListener target = (RowSetListener)targets.get(i);
      target.rangeScrolled(event);
    }
  }


  public void fireRowInserted(InsertEvent event)
  {
    if (listeners == null) return;

    ArrayList targets = (ArrayList)listeners.clone();
    for (int i = 0; i < targets.size(); i++)
    {
      RowSetListener target = (RowSetListener)targets.get(i);
      target.rowInserted(event);
    }
  }


  public void fireRowDeleted(DeleteEvent event)
  {
    if (listeners == null) return;

    ArrayList targets = (ArrayList)listeners.clone();
    for (int i = 0; i < targets.size(); i++)
    {
      RowSetListener target = (RowSetListener)targets.get(i);
      target.rowDeleted(event);
    }
  }


  public void fireRowUpdated(UpdateEvent event)
  {
    if (listeners == null) return;

    ArrayList targets = (ArrayList)listeners.clone();
    for (int i = 0; i < targets.size(); i++)
    {
      RowSetListener target = (RowSetListener)targets.get(i);
      target.rowUpdated(event);
    }
  }


  public void fireNavigationEvent(NavigationEvent event)
  {
    if (listeners == null) return;

    ArrayList targets = (ArrayList)listeners.clone();
    for (int i = 0; i < targets.size(); i++)
    {
      RowSetListener target = (RowSetListener)targets.get(i);
      target.navigated(event);
    }
  }


  public void fireMgmtIteratorReset(RowSetManagementEvent event)
  {
    if (mMgmtListeners == null) return;

    ArrayList targets = (ArrayList)mMgmtListeners.clone();

    for (int i = 0; i < targets.size(); i++)
    {
      RowSetManagementListener target = (RowSetManagementListener)targets.get(i);
      target.iteratorReset(event);
    }
  }

  public void fireMgmtIteratorClosed(RowSetManagementEvent event)
  {
    if (mMgmtListeners == null) return;

    ArrayList targets = (ArrayList)mMgmtListeners.clone();

    for (int i = 0; i < targets.size(); i++)
    {
      RowSetManagementListener target = (RowSetManagementListener)targets.get(i);
      target.iteratorClosed(event);
    }
  }

  //-------------------------------------------------------------------------
  //---    RowSet Default Impl Methods
  //-------------------------------------------------------------------------
  public abstract Class getMessageBundleClass();

  /**
   * Copies each "where" variable's value from params onto the row set and re-executes only when
   * executeIfNeeded is set and some value changed; a row set with no "where" variables is left
   * untouched.
   */
  public static void updateNamedWhereParamValues
    (RowSet vo, VariableValueManager params, boolean executeIfNeeded)
  {
    boolean paramsChanged = false;
    VariableValueManager voVarMgr = vo.ensureVariableManager();
    Variable[] voVars = voVarMgr.getVariablesOfKind("where");
    if (voVars != null)
    {
      params.getVariables();

      for (int i = 0; i < voVars.length; i++)
      {
        String varName = voVars[i].getName();
        Object oldVal = voVarMgr.getVariableValue(varName);

        // The value goes into both the variable manager and the named where clause parameter; the
        // change test reads back what the manager holds.
        voVarMgr.setVariableValue(varName, params.getVariableValue(varName));
        vo.setNamedWhereClauseParam(varName, params.getVariableValue(varName));

        Object newVal = voVarMgr.getVariableValue(varName);
        // A value counts as changed unless old and new are the same reference or equal; an equal
        // new "10" for an old "10" leaves paramsChanged false, while null replaced by a value sets
        // it.
        if (oldVal != newVal)
          if (oldVal != null)
          {
            if (!oldVal.equals(newVal)) paramsChanged = true;
          } else
            paramsChanged = true;
      }
    }

    if (executeIfNeeded && paramsChanged) vo.executeQuery();
  }
  
  
  // row set level aggregations
  public Object sum(String expr) {
      return aggregate(AGG_SUM, expr);
  }
  
  public Object count(String expr) {
      return aggregate(AGG_COUNT, expr);
  }
  
  public Object avg(String expr) {
      return aggregate(AGG_AVG, expr);
  }
  
  public Object min(String expr) {
      return aggregate(AGG_MIN, expr);
  }
  
  public Object max(String expr) {
      return aggregate(AGG_MAX, expr);
  }
  
  
  /**
   * Folds expr over every row into one result chosen by aggType: COUNT returns an Integer, AVG
   * returns null when nothing was accumulated, and SUM, MIN and MAX return the accumulated value,
   * null when there are no rows.
   */
  Object aggregate(int aggType, String expr) {
    RowValueSupplier supplier = null;
    int iCount = 0, cCount = 0;
    RowSetIterator iter = null;
    ExprEval minMaxEval = null;
    Object val = null;
    Object rowVal;
    HashMap valMap =  null;
      ExprEval eval = new ExprEval(expr, -1);
      if (aggType == AGG_COUNT) {
          // special case handling for count("*")
          if (AGG_COUNT_STAR.equals(expr)) {
              eval = null;
          } 
      }
      else {
          supplier = new RowValueSupplier(null);
          if (aggType == AGG_MIN || aggType == AGG_MAX) {
              valMap = new HashMap();
          }
      }
      try {
          iter = getAllRowsIterator();
          // iterate over a separate iterator rather than this one.
          if (iter == this && iter instanceof RowSetIterator) {
              // Aggregating on this iterator would move its current row, so a fresh iterator over
              // the same row set is walked instead and closed in the finally block.
              iter = (((RowSetIterator) iter).getRowSet()).createRowSetIterator(null);
          }
      	  iter.setRowValidation(false);
      	  Row row;
          while ((row = iter.next()) != null) {
              // iCount counts only rows whose value is not null, so avg divides the
              // non-null sum by the non-null row count. With rows 2, null, 4, avg is 6/2 = 3.
              rowVal = (eval != null) ? eval.evaluateForRow(row) : null;
              if (rowVal != null) iCount++;
       
              if (aggType == AGG_COUNT) {
                  // With count("*") every row counts; with an expression only non-null values do,
                  // so 5, null, 7 gives 2.
                  if (eval == null || rowVal != null) cCount++;   
                  continue;
              }
              else if (val == null) {
                  // The first row seeds the result and skips accumulation: sum and avg convert it
                  // to a Number domain value, min and max keep it as is.
                  if (aggType == AGG_SUM || aggType == AGG_AVG)
                      val = TypeFactory.getInstance("oracle.jbo.domain.Number", rowVal);
                  else 
                      val = rowVal;
                  if (aggType == AGG_MIN || aggType == AGG_MAX) {
                      valMap.put((aggType == AGG_MIN) ? "min" : "max", rowVal);
                      // "min > val" is true when the row value stored under "val" is below the
                      // current minimum; "max < val" when it is above the maximum.
                      minMaxEval = new ExprEval((aggType == AGG_MIN) ? "min > val" : "max < val", -1);
                  }
                  continue;
              }
              if (aggType == AGG_SUM || aggType == AGG_AVG) {
                  if (rowVal != null) {
                      Object tmpVal =  TypeFactory.getInstance("oracle.jbo.domain.Number", rowVal);
                      // Later non-null values are converted to Number and combined with the
                      // running total through binaryOperation, so 2, null, 4 sums to 6.
                      val = JIParserNode.binaryOperation(val, tmpVal, 50, (JIValueSupplier) (Object) supplier);
                  }
              }
              else if (aggType == AGG_MIN || aggType == AGG_MAX) {
                  // A new extreme is stored both as the result and in valMap so later rows compare
                  // against it; min over 5, 3, 8 gives 3.
                  valMap.put("val", rowVal);
                  if (((Boolean) minMaxEval.evaluate(null,valMap)).booleanValue()) {
                      val = rowVal;
                      valMap.put((aggType == AGG_MIN) ? "min" : "max", rowVal);
                  }
              }
          }
      }
      finally {
         if (iter != null) {
             iter.closeRowSetIterator();
         }
      }
      
      if (aggType == AGG_COUNT) {
          return new Integer(cCount);
      }
      Object valCount = new Integer(iCount);
      switch (aggType) {
      case AGG_AVG: if (val == null) return null;
             return JIParserNode.binaryOperation(new Double(JIParserNode.convertIntoDouble(val)), valCount, 41, (JIValueSupplier) (Object) supplier);
      }
      return val;
  }
  
  protected abstract RowSetIterator createRowSetIterator(String name);
  /**
   * aggregate closes the iterator returned here unless it was replaced by a fresh one.
   */
  protected abstract RowSetIterator getAllRowsIterator();
}
