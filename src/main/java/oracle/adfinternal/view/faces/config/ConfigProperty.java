/*
 * Builds configuration readers as decorators around a base that reads a context init parameter.
 * create reads the raw parameter, trimming and defaulting each wrap another property, and the
 * caching layers store the first non-null result in the application or session map. Every layer
 * forwards getName to the property it wraps, so a cache key always names the underlying parameter
 * however many layers sit in between.
 */
package oracle.adfinternal.view.faces.config;

import java.util.Map;

import javax.faces.context.ExternalContext;

/**
 * A configuration value read from a context parameter, built up in layers: trimmed, defaulted,
 * and cached in the application or session scope.
 */
public abstract class ConfigProperty<T>
{
  public abstract T getValue(ExternalContext external);

  /**
   * The value of the context parameter of that name.
   */
  public static ConfigProperty<String> create(final String name)
  {
    return new ConfigProperty<String>()
    {
      public String getValue(ExternalContext external)
      {
        return external.getInitParameter(name);
      }

      @Override
      String getName()
      {
        return name;
      }
    };
  }

  public static ConfigProperty<String> trimming(final ConfigProperty<String> base)
  {
    return new Layer<String>(base)
    {
      public String getValue(ExternalContext external)
      {
        String value = base.getValue(external);
        return (value == null) ? null : value.trim();
      }
    };
  }

  /**
   * The base's value, or the default when the base has none or an empty one.
   */
  public static ConfigProperty<String> defaulting(final String defaultValue, final ConfigProperty<String> base)
  {
    return new Layer<String>(base)
    {
      public String getValue(ExternalContext external)
      {
        String value = base.getValue(external);
        // An empty string counts as unset here, so wrapping a trimming layer also makes a
        // parameter of only spaces take the default.
        return (value == null || value.length() == 0) ? defaultValue : value;
      }
    };
  }

  public static <T> ConfigProperty<T> applicationCaching(ConfigProperty<T> base)
  {
    return new Caching<T>(base, false);
  }

  public static <T> ConfigProperty<T> sessionCaching(ConfigProperty<T> base)
  {
    return new Caching<T>(base, true);
  }

  abstract String getName();

  private abstract static class Layer<T> extends ConfigProperty<T>
  {
    Layer(ConfigProperty<?> base)
    {
      _base = base;
    }

    @Override
    String getName()
    {
      return _base.getName();
    }

    private final ConfigProperty<?> _base;
  }

  private static final class Caching<T> extends Layer<T>
  {
    Caching(ConfigProperty<T> base, boolean session)
    {
      super(base);
      // The typed base is kept again because Layer's field is private and holds a
      // ConfigProperty<?>, which could not return T.
      _base = base;
      _session = session;
      // For a session cache over create("x"), the key is this class's full name followed by
      // ".session.x", so the same parameter cached in both scopes never shares a key.
      _key = ConfigProperty.class.getName() + (session ? ".session." : ".application.") + base.getName();
    }

    @SuppressWarnings("unchecked")
    public T getValue(ExternalContext external)
    {
      Map<String, Object> scope = _session ? external.getSessionMap() : external.getApplicationMap();
      T value = (T) scope.get(_key);
      // A null result is never stored, so a missing parameter is read again on each call; once a
      // value is stored, the base is no longer consulted in that scope.
      if (value == null)
      {
        value = _base.getValue(external);
        if (value != null)
          scope.put(_key, value);
      }
      return value;
    }

    private final ConfigProperty<T> _base;
    private final boolean _session;
    private final String _key;
  }
}
