/*
 * Converts values between standard Java dates and numbers and the jbo domain types Date,
 * Timestamp, Number and DBSequence, for the generic converter framework. getTargetTypes advertises
 * which targets each source type can reach. convert dispatches on the runtime type of the source
 * and builds the result for the requested target. Any source it cannot handle ends in an
 * IllegalArgumentException built by _throw.
 */
package oracle.adfinternal.view.faces.convert;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import oracle.adfinternal.view.faces.util.LogUtils;
import oracle.jbo.domain.DBSequence;

import org.apache.myfaces.trinidadinternal.convert.GenericConverter;

public class DomainConverter
  extends GenericConverter
{
  @Override
  public Object convert(Object source,
                        Class    targetType)
  {
    // This branch also takes java.sql.Date and java.sql.Timestamp, since both extend
    // java.util.Date.
    if (source instanceof java.util.Date)
    {
      java.util.Date jDate = (java.util.Date)source;
      java.sql.Timestamp sDate;
      // An existing Timestamp is reused; any other Date is rebuilt from its milliseconds, so a
      // java.util.Date at 1000 ms becomes Timestamp(1000).
      if (jDate instanceof java.sql.Timestamp)
      {
        sDate = (java.sql.Timestamp)jDate;
      }
      else
      {
        sDate = new java.sql.Timestamp(jDate.getTime());
      }
      
      // The test is targetType.isAssignableFrom, so a target of Object.class also matches here and
      // yields a domain Date, even though getTargetTypes lists Timestamp first.
      if (targetType.isAssignableFrom(oracle.jbo.domain.Date.class))
      {
        return new oracle.jbo.domain.Date(sDate);
      }
      else if (targetType.isAssignableFrom(java.sql.Date.class))
      {
        // Built from the original date's milliseconds, not from the Timestamp made above.
        return new java.sql.Date(jDate.getTime());
      }
      else
      {
        //oracle.jbo.domain.Timestamp is the default.
        return new oracle.jbo.domain.Timestamp(sDate);
      }
    }
    else if (source instanceof oracle.jbo.domain.Date)
    {
      oracle.jbo.domain.Date dDate = (oracle.jbo.domain.Date)source;
      java.util.Date jDate = dDate.getValue(); 
      return jDate;
    }
    else if (source instanceof oracle.jbo.domain.Timestamp)
    {
      oracle.jbo.domain.Timestamp dDate = (oracle.jbo.domain.Timestamp)source;
      java.sql.Timestamp jDate = dDate.getValue();
        return jDate;
    }
    else if (source instanceof oracle.jbo.domain.Number)
    {
      oracle.jbo.domain.Number dNum = (oracle.jbo.domain.Number)source;
      // A domain Number always unwraps to BigDecimal, whatever the target type.
      return dNum.getBigDecimalValue();
    }
    else if (source instanceof DBSequence)
    {
      return _converFromDBSequence((DBSequence)source);
    }
    else if (source instanceof Number)
    {
      Number jNum = (Number)source;

      // Reference equality, so only a target of exactly DBSequence.class takes this path.
      if (targetType == DBSequence.class)
        return _converToDBSequence(jNum);

      // Some of the constructors in this block can throw SQLException; it is wrapped as the cause
      // of the IllegalArgumentException.
      try
      {
        if (jNum instanceof BigDecimal)
        {
          return new oracle.jbo.domain.Number((BigDecimal)jNum);
        }
        else if (jNum instanceof BigInteger)
        {
          return new oracle.jbo.domain.Number((BigInteger)jNum);
        }
        else if (jNum instanceof Double)
        {
          return new oracle.jbo.domain.Number(jNum.doubleValue());
        }
      }
      catch (SQLException e)
      {
        throw _throw(source, targetType, e);
      }
      
      // Float and Long keep their own constructors. Every other Number type, such as Integer,
      // Short or Byte, is narrowed through intValue().
      if (jNum instanceof Float)
      {
        return new oracle.jbo.domain.Number(jNum.floatValue());
      }
      else if (jNum instanceof Long)
      {
        return new oracle.jbo.domain.Number(jNum.longValue());
      }
      else
      {
        return new oracle.jbo.domain.Number(jNum.intValue());
      }
    }
    else
    {
      // A null source also lands here, and the getClass() call inside _throw then throws
      // NullPointerException.
      throw _throw(source, targetType, null);
    }
  }

  @Override
  public List getTargetTypes(Class sourceType)
  {
    // The checks run in the same order as in convert, so a type that matches several branches gets
    // the earlier list.
    if (java.util.Date.class.isAssignableFrom(sourceType))
    {
      return Arrays.asList(oracle.jbo.domain.Timestamp.class, oracle.jbo.domain.Date.class);
    }
    else if (oracle.jbo.domain.Date.class.isAssignableFrom(sourceType))
    {
      return Collections.singletonList((Class)java.util.Date.class);
    }
    else if (oracle.jbo.domain.Timestamp.class.isAssignableFrom(sourceType))
    {
      return Collections.singletonList((Class)java.sql.Timestamp.class);
    }
    else if (oracle.jbo.domain.Number.class.isAssignableFrom(sourceType))
    {
      return Collections.singletonList((Class)Number.class);
    }
    else if (DBSequence.class.isAssignableFrom(sourceType))
    {
      return Collections.singletonList((Class)Number.class);
    }
    else if (Number.class.isAssignableFrom(sourceType))
    {
      return Arrays.asList(oracle.jbo.domain.Number.class, DBSequence.class);
    }
    
    // An unsupported source type gets an empty list rather than null.
    return Collections.EMPTY_LIST;
  }
  
  /**
   * Returns the exception instead of throwing it, so callers write "throw _throw(...)" and the
   * compiler sees each branch end. The message comes from a resource key filled with the source,
   * its class, the target and the cause.
   */
  private static RuntimeException _throw(Object source, Class<?> targetType, Throwable t)
  {
    return new IllegalArgumentException(LogUtils.getMessage("EXC_CANT_CONVERT_INSTANCE", source, source.getClass(), targetType, t));
  }
  
  private Object _converFromDBSequence(DBSequence source)
  {
    // Returns the first of Long, Float, Double and BigInteger that the sequence number reports
    // itself convertible to, falling back to BigDecimal. For example, a sequence number 42 that is
    // convertible to Long comes back as Long 42.
    oracle.jbo.domain.Number seqNum = source.getSequenceNumber();

    if (seqNum.isConvertibleTo(Long.class))
      return seqNum.longValue();

    if (seqNum.isConvertibleTo(Float.class))
      return seqNum.floatValue();
    
    if (seqNum.isConvertibleTo(Double.class))
      return seqNum.doubleValue();
    
    if (seqNum.isConvertibleTo(BigInteger.class))
      return seqNum.bigIntegerValue();

    return seqNum.getBigDecimalValue();
  }
  
  /**
   * Only Long, Integer, BigInteger and BigDecimal are accepted; a Double, Float or Short falls
   * through to the exception.
   */
  private Object _converToDBSequence(Number source)
  {
    if (source instanceof Long)
      return new DBSequence((Long)source);

    if (source instanceof Integer)
      return new DBSequence((Integer)source);
    
    if (source instanceof BigInteger)
      return new DBSequence((BigInteger)source);
    
    if (source instanceof BigDecimal)
      return new DBSequence((BigDecimal)source);

    throw _throw(source, DBSequence.class, null);
  }
}
