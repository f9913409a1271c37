package oracle.adfinternal.model.adapter.bean;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import oracle.adf.model.adapter.dataformat.MethodDef;
import oracle.adf.model.adapter.dataformat.StructureDef;

/**
 * Reflection and type-name helpers of the bean data control: which types are beans, the public
 * methods and constructors of a class, and the operations of bean collections.
 */
public final class BeanDCUtils {
    /**
     * Primitive names and void, which never load as classes.
     */
    private static final List<String> PRIMITIVES =
        Arrays.asList("boolean", "byte", "char", "short", "int", "long", "float", "double", "void");

    private BeanDCUtils() {
    }

    /**
     * Null equals only null.
     */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The class of that name, or null when it is a primitive, generic or not found. */
    public static Class getClass(String className) {
        // Generic, array and wildcard names are not names a class loader accepts, so they give
        // null at once. For example, "java.util.List<String>" and "int[]" both give null.
        if (className == null || PRIMITIVES.contains(className) || className.indexOf('<') >= 0 ||
            className.endsWith("[]") || className.indexOf('?') >= 0)
            return null;
        // The context class loader comes first because application classes may be visible only
        // through it.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            return loader != null ? loader.loadClass(className) : Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException | LinkageError e2) {
                return null;
            }
        }
    }

    /**
     * Whether a type gets a structure of its own: a class that loads and is neither primitive,
     * array, collection, map nor a type of the Java platform (java.*, javax.*).
     */
    public static boolean isComplex(String type) {
        // Any generic type is not complex, including List<Dept>.
        if (type == null || isArray(type) || type.indexOf('<') >= 0)
            return false;
        Class clz = getClass(type);
        if (clz == null || clz.isPrimitive() || clz.isArray())
            return false;
        if (Collection.class.isAssignableFrom(clz) || Map.class.isAssignableFrom(clz))
            return false;
        String name = clz.getName();
        // For example, "java.lang.String" and "javax.sql.DataSource" are not complex. "com.x.Dept"
        // is complex if it loads.
        return !name.startsWith("java.") && !name.startsWith("javax.");
    }

    public static boolean isArray(String type) {
        return type != null && type.endsWith("[]");
    }

    /** Whether the type, without its type arguments, is a collection class. */
    public static boolean isCollection(String type) {
        // An array of collections is not a collection.
        if (type == null || isArray(type))
            return false;
        // Type arguments are dropped first, so "java.util.List<Dept>" checks java.util.List.
        Class clz = getClass(getType(type));
        return clz != null && Collection.class.isAssignableFrom(clz);
    }

    /** The type without its type arguments and array brackets. */
    public static String getType(String type) {
        if (type == null)
            return null;
        // Only the text before the first '<' is kept, and then trailing brackets are removed. For
        // example, "java.util.List<Dept>[]" gives "java.util.List" and "int[][]" gives "int".
        int generic = type.indexOf('<');
        String raw = generic < 0 ? type : type.substring(0, generic);
        while (raw.endsWith("[]"))
            raw = raw.substring(0, raw.length() - 2);
        return raw.trim();
    }

    /** The type argument of a collection type ("?" for a wildcard), or null without one. */
    public static String getGenericCollectionType(String type) {
        // The type must not be null. The first '<' and the last '>' are used, so nested arguments
        // stay whole: "Map<String,List<Dept>>" gives "String,List<Dept>".
        int start = type.indexOf('<');
        int end = type.lastIndexOf('>');
        if (start < 0 || end < start)
            return null;
        return type.substring(start + 1, end).trim();
    }

    /** The simple name of a class name. */
    public static String getShortName(String type) {
        if (type == null)
            return null;
        String raw = getType(type);
        // Cuts after the last '.' or '$', and a name without either is returned whole. For
        // example, "a.b.Outer$Inner" gives "Inner" and "java.util.List<Dept>" gives "List".
        return raw.substring(Math.max(raw.lastIndexOf('.'), raw.lastIndexOf('$')) + 1);
    }

    /** The getter name of a property: isX for a boolean, else getX. */
    public static String makeReaderName(String name, String type) {
        // Only the primitive "boolean" gets "is"; "java.lang.Boolean" gets "get". The name must
        // not be empty. For example, ("active", "boolean") gives "isActive".
        String prefix = "boolean".equals(type) ? "is" : "get";
        return prefix + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * A string value is parsed with Boolean.parseBoolean, so anything but "true" in any case is
     * false. An absent value, or one of another type, gives the default.
     */
    public static boolean getBooleanProperty(StructureDef def, String name, boolean defaultValue) {
        Object value = def.getProperty(name);
        if (value instanceof Boolean)
            return (Boolean) value;
        if (value instanceof String)
            return Boolean.parseBoolean((String) value);
        return defaultValue;
    }

    /**
     * The methods of a class whose modifiers, masked, are only public: with the mask
     * PUBLIC | STATIC these are the public instance methods. Sorted by name.
     */
    public static List<BeanMethodInfo> getMethods(Class clz, int modifierMask) {
        // getMethods includes inherited public methods in no fixed order. Sorting by name, then
        // parameter count, makes the result repeatable. Overloads with equal counts stay in
        // reflection's order.
        List<Method> methods = new ArrayList<Method>(Arrays.asList(clz.getMethods()));
        methods.sort(Comparator.comparing(Method::getName).thenComparing(Method::getParameterCount));
        List<BeanMethodInfo> infos = new ArrayList<BeanMethodInfo>();
        for (Method method : methods) {
            // With the mask PUBLIC | STATIC, a public instance method masks to PUBLIC and is kept,
            // while a public static one masks to PUBLIC | STATIC and is dropped. Bridge and
            // synthetic methods are dropped so that a covariant override is not listed twice.
            if ((method.getModifiers() & modifierMask) == Modifier.PUBLIC && !method.isBridge() &&
                !method.isSynthetic())
                infos.add(new BeanMethodInfo(method));
        }
        return infos;
    }

    /** The constructors of a class whose modifiers, masked, are only public. */
    public static List<BeanMethodInfo> getConstructorMethods(Class clz, int modifierMask) {
        List<BeanMethodInfo> infos = new ArrayList<BeanMethodInfo>();
        // Only public constructors, in reflection's order, unsorted.
        for (Constructor<?> constructor : clz.getConstructors()) {
            if ((constructor.getModifiers() & modifierMask) == Modifier.PUBLIC)
                infos.add(new BeanMethodInfo(constructor));
        }
        return infos;
    }

    /** A public method by name and the names of its parameter types, or null. */
    public static Method findMethod(Class clz, String name, List<String> parameterTypes) {
        for (Method method : clz.getMethods()) {
            // The parameter list must not be null. The first match in getMethods order is
            // returned.
            if (!method.getName().equals(name) || method.getParameterCount() != parameterTypes.size())
                continue;
            Class<?>[] types = method.getParameterTypes();
            boolean match = true;
            for (int i = 0; i < types.length && match; i++) {
                // Written names are normalized to getTypeName's form. For example,
                // "java.lang.String []" gives "java.lang.String[]" and "java.util.List<Dept>"
                // gives "java.util.List". Brackets are taken off before getType and put back after
                // it.
                String type = parameterTypes.get(i).trim();
                String dims = "";
                while (type.endsWith("[]")) {
                    dims += "[]";
                    type = type.substring(0, type.length() - 2).trim();
                }
                match = types[i].getTypeName().equals(getType(type) + dims);
            }
            if (match)
                return method;
        }
        return null;
    }

    /** A public method by name and parameter classes (null for none), or null. */
    public static Method findMethod(Class clz, String name, Class[] parameterTypes) {
        try {
            // Finds public methods only, inherited ones included.
            return clz.getMethod(name, parameterTypes == null ? new Class[0] : parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public static StructureDef buildUpdateableCollectionOperations() {
        // Each call builds a new structure, so callers may change theirs.
        return operations("Create", "CreateInsert", "Delete", "First", "Previous", "Next", "Last", "Execute");
    }

    public static StructureDef buildReadOnlyCollectionOperations() {
        return operations("First", "Previous", "Next", "Last", "Execute");
    }

    public static StructureDef buildSingleValueUpdateableOperations() {
        return operations("Create", "Delete", "Execute");
    }

    public static StructureDef buildSingleValueReadOnlyOperations() {
        return operations("Execute");
    }

    /** The commit and rollback operations of the data control's root. */
    public static void addTransactionalOperations(StructureDef rootDCDef) {
        // Added to the root's own structure, not to a collection's operations.
        rootDCDef.addMethod(new MethodDef("Commit", rootDCDef, (String) null));
        rootDCDef.addMethod(new MethodDef("Rollback", rootDCDef, (String) null));
    }

    private static StructureDef operations(String... names) {
        // Every operations structure gets this name, including those of single values.
        StructureDef operations = new StructureDef("CollectionOperations");
        for (String name : names) {
            operations.addMethod(new MethodDef(name, operations, (String) null));
        }
        return operations;
    }
}
