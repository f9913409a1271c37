package oracle.adfinternal.model.adapter.bean;

/**
 * A bean property as its getter or setter gives it: the name and the type's text.
 */
public class BeanFieldInfo {
    public final String name;
    public final String type;

    public BeanFieldInfo(String name, String type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BeanFieldInfo))
            return false;
        BeanFieldInfo other = (BeanFieldInfo) o;
        return BeanDCUtils.areEqual(name, other.name) && BeanDCUtils.areEqual(type, other.type);
    }

    @Override
    public int hashCode() {
        // Hashes only the name, which equal infos share. A getter and setter whose type texts
        // differ share a bucket but are not equal.
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return name + ":" + type;
    }
}
