package oracle.adfinternal.view.faces.model.binding;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.view.faces.util.LogUtils;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.server.ViewObjectImpl;

import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.RowKeySetImpl;

/**
 * RowKeySet corresponding to the CurrencyRow
 */
abstract class CurrencyRowKeySet
  extends RowKeySet
  implements Serializable
{
  public CurrencyRowKeySet()
  {
  }

  public int size()
  {
    // An explicitly added key counts as one entry even if the iterator has no current row.
    if (_explicitlySet)
      return 1;


    RowIterator iter = getRowIterator();

    if ((iter != null) && (iter.getCurrentRow() != null))
      return 1;

    return 0;
  }


  @Override
  public Iterator iterator()
  {
    Object key = _computeCurrentRowKey();
    return new Iter(key);
  }

  public boolean isContainedByDefault()
  {
    return false;
  }

  public void setCollectionModel(CollectionModel model)
  {
    _model = model;
  }

  protected CollectionModel getCollectionModel()
  {
    return _model;
  }

  @Override
  public boolean add(Object key)
  {
    // Marks the key as explicit, so later reads stop following the iterator's current row until
    // reset; add always answers true and keeps only the newest key.
    _explicitlySet = true;
    _cachedKey = key;
    _cachedJboKey = null;
    return true;
  }

  public void reset()
  {
    _explicitlySet = false;
    _cachedKey = null;
    _cachedJboKey = null;

  }

  public void addAll()
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean addAll(Collection<? extends Object> c)
  {
    // The keys are also pushed to the model as its currency, so the last key normally becomes the
    // current row.
    super.addAll(c);

    Iterator iter = c.iterator();
    FacesBindingUtils.pushCurrencyToModel(getCollectionModel(), iter);

    return true;
  }

  public void invertAll()
  {
    throw new UnsupportedOperationException(
                  LogUtils.getMessage("EXC_UNSUPPORTED_OPERATION"));
  }

  @Override
  public RowKeySet clone()
  {
    RowKeySet cap = new RowKeySetImpl();
    Object key = _computeCurrentRowKey();
    if (key != null)
      cap.add(key);

    return cap;
  }

  protected abstract RowIterator getRowIterator();
  protected abstract Object createKey(Key k);

  private Object _computeCurrentRowKey()
  {
    // The key has not been externally set, so return
    // the current jbo row key
    if (!_explicitlySet)
    {
      RowIterator iter = getRowIterator();
      if (iter == null)
      {
        // no row iterator: log a warning and treat the set as empty
        _LOG.warning(LogUtils.getMessage("NULL_ROWITERATOR"));
        return null;
      }

      Row row = iter.getCurrentRow();
      if (row == null)
      {
        _cachedJboKey = null;
        _cachedKey = null;
      }
      else
      {
        // If the current jbo key is different from the cached one,
        // recompute the row key
        Key key = row.getKey();
        // The row key is rebuilt only when the JBO key changes, so createKey runs once per new
        // current row.
        if (!key.equals(_cachedJboKey))
        {
          _cachedJboKey = key;

          // A key with no attributes means no primary key is defined; it is reported once per key
          // change, with the view definition name when the iterator is a view object.
          if (_LOG.isSevere() && (key.getAttributeCount() == 0))
          {
            if (iter instanceof ViewObjectImpl)
            {
              ViewObjectImpl vo = (ViewObjectImpl)iter;
              _LOG.severe(LogUtils.getMessage("NO_PRIMARY_KEY_ATTRIBUTES", key, vo.getDefFullName()));
            }
            else
            {
              _LOG.severe(LogUtils.getMessage("NO_PRIMARY_KEY_ATTRIBUTES", key, iter));
            }
          }

          _cachedKey = createKey(key);
        }
      }
    }

    return _cachedKey;
  }

  @Override
  public String toString()
  {
    return getClass().getName();
  }

  //
  // Row Key Iterator: returns only one entry
  //
  private class Iter implements Iterator<Object>
  {
      public Iter(
        Object entry
        )
      {
        _key = entry;
      }


      public Object next()
      {
        Object key = _key;
        _key = null;
        return key;
      }


      public boolean hasNext()
      {
        return (_key != null);
      }

      public void remove()
      {
      }


    private Object _key;
  }

  /**
   * Like the cached keys this flag is transient, so after deserialization the set follows the
   * current row again.
   */
  private transient boolean _explicitlySet = false;

  // row key created from the current jbo row key, or set explicitly
  private transient Object _cachedKey = null;

  // cached JBO key for the purposes of recalculation
  private transient Key _cachedJboKey = null;


  private transient CollectionModel _model;

  private static final ADFLogger _LOG =  ADFLogger.createADFLogger(CurrencyRowKeySet.class);
  private static final long serialVersionUID = 1L;
}
