/*
 * Wraps one public method or constructor found by reflection, keeping its name, its declared
 * return type as text and its parameters as two-element lists of name and type text. Getter and
 * setter checks map a method to a property through getField. The annotation lookups read the
 * member first, then a field of that property's name in the declaring class or its superclasses.
 * The parameter list can be replaced after construction, and the getter, setter and property
 * checks read whichever list is held at that moment.
 */
package oracle.adfinternal.model.adapter.bean;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import oracle.adf.model.adapter.bean.annotation.AccessMode;
import oracle.adf.model.adapter.bean.annotation.AttributeHint;
import oracle.adf.model.adapter.bean.annotation.DateFormatter;
import oracle.adf.model.adapter.bean.annotation.Formatter;
import oracle.adf.model.adapter.bean.annotation.Properties;
import oracle.adf.model.adapter.bean.annotation.Property;

/**
 * A public method or constructor of a bean class: its name, return type text, parameters (each a
 * list of name and type text) and the annotations on it or on the field of its property.
 */
public class BeanMethodInfo {
    public final String name;
    public final String type;
    public final String declaringClassName;
    private final Executable mMember;
    private List mParameters;

    BeanMethodInfo(Method method) {
        // The generic return type keeps type arguments, so a List of String reads as
        // "java.util.List<java.lang.String>", not the raw class name.
        this(method, method.getName(), method.getGenericReturnType().getTypeName());
    }

    BeanMethodInfo(Constructor<?> constructor) {
        // A constructor takes the simple class name as its name and the full class name as its
        // type; since its member is no Method, it is never a getter or setter.
        this(constructor, constructor.getDeclaringClass().getSimpleName(), constructor.getDeclaringClass().getName());
    }

    private BeanMethodInfo(Executable member, String name, String type) {
        mMember = member;
        this.name = name;
        this.type = type;
        this.declaringClassName = member.getDeclaringClass().getName();
        List<List<String>> parameters = new ArrayList<List<String>>();
        Parameter[] params = member.getParameters();
        for (int i = 0; i < params.length; i++) {
            // Parameter.getName gives arg0, arg1 and so on unless the class keeps parameter names,
            // so these names may not match the source.
            parameters.add(Arrays.asList(params[i].getName(), params[i].getParameterizedType().getTypeName()));
        }
        mParameters = parameters;
    }

    public String getName() {
        return name;
    }

    public String getDeclaringClassName() {
        return declaringClassName;
    }

    public List getParameters() {
        return mParameters;
    }

    /**
     * Replacing the list changes what isGetter, isSetter and getField report, since they read
     * mParameters rather than the reflected member.
     */
    public void setParameters(List parameters) {
        mParameters = parameters;
    }

    private boolean noParameters() {
        return mParameters == null || mParameters.isEmpty();
    }

    /** getX() or, for a boolean, isX(), without parameters and not void. */
    public boolean isGetter() {
        if (!(mMember instanceof Method) || !noParameters() || "void".equals(type))
            return false;
        // A bare "get" of length 3 is no getter, and the "is" form counts only for primitive
        // boolean, so isOpen() returning java.lang.Boolean is not a getter.
        return (name.startsWith("get") && name.length() > 3) ||
               (name.startsWith("is") && name.length() > 2 && "boolean".equals(type));
    }

    /** setX(value), returning void. */
    public boolean isSetter() {
        return mMember instanceof Method && name.startsWith("set") && name.length() > 3 &&
               mParameters != null && mParameters.size() == 1 && "void".equals(type);
    }

    /** The property of a getter or setter, or null for any other method. */
    public BeanFieldInfo getField() {
        if (isGetter()) {
            return new BeanFieldInfo(propertyName(), type);
        }
        if (isSetter()) {
            // A setter's property type is the type text of its single parameter, the second entry
            // of that parameter's list.
            return new BeanFieldInfo(propertyName(), (String) ((List) mParameters.get(0)).get(1));
        }
        return null;
    }

    private String propertyName() {
        // A getter or setter name starts with get, set or is, so cutting 2 or 3 characters leaves
        // the property part: getName gives "name", getX gives "x", and getURL keeps "URL" because
        // its second letter is uppercase.
        String base = name.substring(name.startsWith("is") ? 2 : 3);
        if (base.length() > 1 && Character.isUpperCase(base.charAt(1)))
            return base;
        return Character.toLowerCase(base.charAt(0)) + base.substring(1);
    }

    /** Whether the declared return type uses a type variable, as List&lt;T&gt; or T. */
    public boolean isReturnTypeParameterized() {
        if (!(mMember instanceof Method))
            return false;
        Type returnType = ((Method) mMember).getGenericReturnType();
        if (returnType instanceof TypeVariable)
            return true;
        if (returnType instanceof ParameterizedType) {
            // Only direct type arguments are checked, so List<T> is true while List<List<T>> is
            // false, its argument being a ParameterizedType.
            for (Type argument : ((ParameterizedType) returnType).getActualTypeArguments()) {
                if (argument instanceof TypeVariable)
                    return true;
            }
        }
        return false;
    }

    public boolean isEntity() {
        return mMember.getDeclaringClass().getAnnotation(Entity.class) != null;
    }

    public boolean isEmbeddedID() {
        return annotation(EmbeddedId.class) != null;
    }

    public boolean isAnnotatedId() {
        return annotation(Id.class) != null;
    }

    public boolean isAnnotatedGeneratedValue() {
        return annotation(GeneratedValue.class) != null;
    }

    public boolean isColumn() {
        return annotation(Column.class) != null;
    }

    /** Only a mapped column that may be updated is updatable by itself; else a setter makes it so. */
    public boolean isUpdatable() {
        Column column = annotation(Column.class);
        // Without a Column annotation this is false.
        return column != null && column.updatable();
    }

    public Property getPropertyAnnotation() {
        return annotation(Property.class);
    }

    public Properties getPropertiesAnnotation() {
        return annotation(Properties.class);
    }

    public AttributeHint getAttributeHintAnnotation() {
        return annotation(AttributeHint.class);
    }

    public DateFormatter getDateFormatterAnnotation() {
        return annotation(DateFormatter.class);
    }

    public Formatter getFormatterAnnotation() {
        return annotation(Formatter.class);
    }

    public AccessMode getAccessModeAnnotation() {
        return annotation(AccessMode.class);
    }

    /** The annotation on the method, else on the field of its property. */
    private <A extends Annotation> A annotation(Class<A> annotationType) {
        A found = mMember.getAnnotation(annotationType);
        // Constructors are looked up only on themselves, since they have no property field.
        if (found != null || !(mMember instanceof Method))
            return found;
        BeanFieldInfo field = getField();
        if (field == null)
            return null;
        // The first class up the hierarchy that declares a field of the property's name decides:
        // if that field lacks the annotation, null is returned without looking further up.
        for (Class<?> c = mMember.getDeclaringClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field.name);
                return f.getAnnotation(annotationType);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Prints the declaring class, the name and the parameter list, as "a.B.getName[]" for a
        // method without parameters.
        return declaringClassName + "." + name + mParameters;
    }
}
