// Stands in for the IDE's database adapter: gives the class loader that loads a JDBC driver.
package oracle.jdeveloper.db.adapter;

public interface DatabaseProviderClassLoaderFactory
{
  /** The loader for the driver class, or null to let the adapter look further. */
  ClassLoader getClassLoader(String driverClass);
}
