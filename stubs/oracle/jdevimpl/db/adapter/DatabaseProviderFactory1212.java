// Stands in for the IDE's database adapter: turns a provider's naming reference back into a provider.
package oracle.jdevimpl.db.adapter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

import oracle.jdeveloper.db.adapter.DatabaseProvider;

public class DatabaseProviderFactory1212 implements ObjectFactory
{
  public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable<?,?> environment)
  {
    if (!(obj instanceof Reference) ||
        !DatabaseProvider.class.getName().equals(((Reference)obj).getClassName()))
      return null;
    Properties props = new Properties();
    for (Enumeration<RefAddr> e = ((Reference)obj).getAll(); e.hasMoreElements(); )
    {
      RefAddr addr = e.nextElement();
      Object content = addr.getContent();   // a String, or char[] for a secret
      if (content != null)
        props.put(addr.getType(), content);
    }
    return new DatabaseProvider(name == null ? null : name.toString(), props);
  }
}
