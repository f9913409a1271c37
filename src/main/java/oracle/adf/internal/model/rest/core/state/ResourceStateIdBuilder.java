/*
 * Turns a bound row's client change indicator into a string state ID by Java-serializing it and
 * encoding the bytes with RepConversion. Both createStateId overloads only pick the row and then
 * share getChangeIndicator.
 */
package oracle.adf.internal.model.rest.core.state;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import oracle.jbo.ConsistentRow;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.common.RepConversion;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;

/**
 * Creates state IDs from the client change indicators of bound rows.
 *
 * @exclude
 */
final class ResourceStateIdBuilder
  extends StateIdBuilder
{
  @Override
  public String createStateId(JUCtrlValueBinding valueBinding)
  {
    return getChangeIndicator(valueBinding.getCurrentRow());
  }

  public String createStateId(JUCtrlHierNodeBinding node)
  {
    return getChangeIndicator(node.getRow());
  }

  /**
   * Returns null for rows that are not ConsistentRow or that have no indicator; otherwise returns
   * the string form of the serialized indicator.
   */
  private String getChangeIndicator(Row row)
  {
    if (!(row instanceof ConsistentRow))
    { // Only consistent rows carry client side change-indicators
      return null;
    }
    
    ConsistentRow consistentRow = (ConsistentRow)row;
    String changeIndicator = null;
        
    Serializable rowChangeIndicator = consistentRow.getClientChangeIndicator();
    if (rowChangeIndicator == null)
    {
      return null;
    }

    try
    {
      ByteArrayOutputStream baos = null;
      ObjectOutputStream oos = null;
      
      try
      {
        baos = new ByteArrayOutputStream(8192);
        oos = new ObjectOutputStream(baos);
        oos.writeUnshared(rowChangeIndicator);
        byte [] ciBytes = baos.toByteArray();
        changeIndicator = RepConversion.bArray2String(ciBytes);
      }
      finally
      {
        // oos is still null if its constructor threw; closing it also closes the byte buffer
        // beneath it.
        if (oos != null)
        {
          oos.close();
        }  
      }
    }
    catch (IOException ex)
    {
      // Serialization failures, such as a non-serializable value inside the indicator, surface as
      // an unchecked JboException instead of IOException.
      throw new JboException(ex);
    }
    return changeIndicator;
  }
}
