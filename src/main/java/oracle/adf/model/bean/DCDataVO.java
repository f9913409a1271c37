package oracle.adf.model.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.jbo.ApplicationModule;
import oracle.jbo.Key;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

/**
 * The view object of the search model: its rows stand on data provider objects (view criteria,
 * their items, the items' values), which its accessor collection adapter hands out.
 */
public class DCDataVO extends ProgrammaticViewObjectImpl
{
  private ApplicationModule mViewAccessorAM;

  /** The application module that the view accessors' view objects are made in. */
  public void setViewAccessorAM(ApplicationModule am)
  {
    mViewAccessorAM = am;
  }

  /** The objects the rows stand on; the next query makes a row of each. */
  public void setDataProviders(Collection dataProviders)
  {
    // Each call makes a new adapter, which drops the master rows held by the previous one.
    myIterator = new DCVCAccessorCollectionAdapter(dataProviders);
  }

  /** The collections of rows this view object holds (open to the rows of the search model). */
  public Enumeration getAllCachedQueryCollections()
  {
    return super.getAllCachedQueryCollections();
  }

  /** The data provider's property that the attribute reads and writes. */
  String getDataProviderPropertyName(AttributeDefImpl attrDef)
  {
    // The attribute's column name serves as the provider's property name.
    return getColumnNameForAttribute(attrDef);
  }

  /**
   * The data providers of the view object's rows, and the master rows (by key) that detail
   * collections of them were made for.
   */
  public class DCVCAccessorCollectionAdapter implements CollectionAdapter
  {
    private final Collection mProviders;
    private Iterator mIter;
    private final Map<Key, DCDataRow> mMasters = new HashMap<Key, DCDataRow>();

    public DCVCAccessorCollectionAdapter(Collection providers)
    {
      // Null providers become an empty list, so a query yields no rows.
      mProviders = (providers != null) ? providers : new ArrayList();
    }

    public void refreshIterator(Object qc, Object[] params, int noUserParams)
    {
      // A fresh iterator is made for each query, so every query starts again from the beginning of
      // the collection.
      mIter = mProviders.iterator();
    }

    public Iterator getIterator(Object qc)
    {
      // Null until refreshIterator has run. The qc argument is not used.
      return mIter;
    }

    public Object getDataProvider(Object[] params, int noUserParams)
    {
      // The whole collection is returned, whatever the parameters.
      return mProviders;
    }

    public Object getQCDataProvider(Object qc)
    {
      return mProviders;
    }

    public void addMasterRow(Key key, DCDataRow row)
    {
      // A later row under an equal key replaces the earlier one.
      mMasters.put(key, row);
    }

    public DCDataRow getMasterRow(Key key)
    {
      // Null when no master row was added under the key.
      return mMasters.get(key);
    }
  }
}
