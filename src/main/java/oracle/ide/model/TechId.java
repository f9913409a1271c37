package oracle.ide.model;

import java.text.Collator;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import oracle.ide.util.Assert;

/**
 * An entry in the IDE's TechnologyRegistry. A TechId represents a technology
 * that repository objects can be scoped to. TechIds have a technology name and
 * a short description intended to be used in UI. The description is optional.
 * TechIds may be dependent on other TechIds.
 *
 * <p>
 * <b>
 * This class contains package API which can only be instantiated and/or
 * referenced by friend classes in this package.
 * </b>
 * @see TechnologyRegistry
 */
public final class TechId implements Comparable {
    /**
     * Returns the the name for this technology.
     * @return the name for this technology.
     */
    public String getName() {
        return _name;
    }

    /**
     * Returns the description for the technology, or null.
     * @return the description for the technology, or null.
     */
    public String getDescription() {
        return _description;
    }

    /**
     * Returns the key for the technology.
     * @return the key for the technology.
     */
    public String getKey() {
        return _key;
    }

    /**
     * Add a dependency to the set.
     * @param dependency a TechId
     * @return true if the dependence was added; false if the dependency already
     * existed, or was null, or was this object.
     */
    public boolean addDependency(TechId dependency) {
        if ((dependency == null) || (dependency == this))
            return false;
        if (_dependencies == null)
            _dependencies = new HashSet<TechId>();
        boolean changed = _dependencies.add(dependency);
        // Adding a dependency changes the transitive closures the registry has cached, so that
        // whole cache is dropped. It is cleared only when the set actually changed.
        if (changed)
            TechnologyRegistry.getInstance()._techIdDependencies.clear();
        return changed;
    }

    /**
     * Removes a dependency from the set.
     * @param dependency a TechId
     * @return true if the dependency was removed.
     */
    public boolean removeDependency(TechId dependency) {
        boolean changed = _dependencies != null ? _dependencies.remove(dependency) :
                          false;
        // The cache is invalidated the same way as in addDependency, so cached closures never
        // outlive a removed edge.
        if (changed)
            TechnologyRegistry.getInstance()._techIdDependencies.clear();
        return changed;
    }

    /**
     * Returns a copy of the dependencies for this technology, or the
     * empty set if there are none
     * @return a copy of the dependencies for this technology, or the
     * empty set if there are none
     */
    public Set getDependencies() {
        if (_dependencies == null || _dependencies.isEmpty())
            return Collections.EMPTY_SET;
        return new HashSet<TechId>(_dependencies);
    }

    /**
     * Returns true if this TechId should have a GUI representation.
     * A TechId with a technology callback doesn't have a GUI representation.
     * @return true if this TechId should have a GUI representation.
     */
    public boolean isVisible() {
        // Obsolete TechIds and pseudo TechIds, meaning those with a callback, are both hidden.
        return !isObsolete() && (_callback == null);
    }

    /**
     * Returns true if this TechId is obsolete.
     * @return true if this TechId is obsolete.
     */
    public boolean isObsolete() {
        return _obsolete;
    }

    /**
     * Return true if this TechId is in scope.
     * @param scope a TechnologyScope
     * @return true if this TechId is in scope.
     */
    public boolean isInScope(TechnologyScope scope) {
        // Direct membership in the scope wins. Otherwise only a pseudo TechId can still be in
        // scope, through its callback.
        if (scope.contains(this))
            return true;
        else
            return _callback != null && _callback.isInScope(scope);
    }

    /**
     * Returns true if this TechId depends on the specified TechId.
     * @param techId a TechId
     * @return true if this TechId depends on the specified TechId.
     */
    public boolean dependsOn(TechId techId) {
        return dependsOn(techId, new HashSet<TechId>());
    }

    /**
     * Implements the general {@link #dependsOn(TechId)} method.
     * @param techId details of the technology  being analyzed to see if the
     * current TechId is dependent on it
     * @param seen the TechIds already visited
     * @return true if this TechId depends on the one specified, false otherwise
     */
    private boolean dependsOn(TechId techId, Set<TechId> seen) {
        // The seen set stops the recursion on dependency cycles. With A depending on B and B on A,
        // asking whether A depends on C visits A and B once each, then returns false. A TechId
        // that is reached again returns false for that path.
        if (_dependencies == null || !seen.add(this))
            return false;
        for (Iterator it = _dependencies.iterator(); it.hasNext(); ) {
            TechId dependency = (TechId)it.next();
            // Dependencies are compared by identity, not equals, so only the very instance held by
            // the registry counts as a match.
            if ((dependency == techId) || dependency.dependsOn(techId, seen))
                return true;
        }
        return false;
    }

    /**
     * Compares the names of two TechIds using the default locale's collator.
     * @param object a TechId
     * @return a negative integer, zero, or a positive integer as this object is
     * less than, equal to, or greater than the specified object
     */
    public int compareTo(Object object) {
        // The order follows the default locale's collation of names, so it can differ from one
        // locale to another and can treat distinct names as equal.
        return Collator.getInstance().compare(_name, ((TechId)object)._name);
    }

    /**
     * Returns a string representation of the object.
     * @return the name of the object (which ought to be meaningful for all use cases)
     */
    public String toString() {
        return getName();
    }

    /**
     * For internal use only.
     * @param key a String
     * @param name a String
     * @param description a String
     * @return a TechId
     */
    static public TechId createTechId(String key, String name, String description) {
        return new TechId(key, name, description, false);
    }

    /**
     * For internal use only.
     * @param key a String
     * @param name a String
     * @param description a String
     * @param obsolete a boolean
     * @return a TechId
     */
    static public TechId createTechId(String key, String name, String description, boolean obsolete) {
        return new TechId(key, name, description, obsolete);
    }

    /**
     * For internal use only.
     * @param key a String
     * @param callback a PseudoTechnologyCallback
     * @return a TechId
     */
    static TechId createPseudoTechId(String key, PseudoTechnologyCallback callback) {
        return new TechId(key, callback);
    }

    /**
     * Returns the technology callback for this TechId.
     * @return null or the technology callback for this TechId.
     */
    PseudoTechnologyCallback getCallback() {
        return _callback;
    }

    /**
     * Increment the reference count.
     */
    void addRef() {
        _refCount++;
    }

    /**
     * Decrement the reference count.
     */
    void release() {
        // Releasing more often than addRef was called fails this check, because the count must
        // stay positive before it is decremented.
        Assert.check(_refCount > 0);
        _refCount--;
    }

    /**
     * Returns the reference count.
     * @return the reference count.
     */
    int refCount() {
        return _refCount;
    }

    /**
     * Creates a new TechId with the specified key, name, and description.
     * @param key a unique key for this TechId; the key is used in diagnostic messages.
     * @param name the name of this TechId
     * @param description the descriptio of this TechId
     * @param obsolete is TechId for a technology that is obsolete
     */
    private TechId(String key, String name, String description, boolean obsolete) {
        super();
        _key = key;
        _name = name;
        _description = description;
        _dependencies = null;
        _callback = null;
        _obsolete = obsolete;
    }

    /**
     * Creates new pseudo-TechId.  A pseudo-TechId uses its key as its name and
     * has a <code>null</code> description.
     * @param key a unique key for this TechId; the key is used in diagnostic messages.
     * @param callback a PseudoTechnologyCallback
     */
    private TechId(String key, PseudoTechnologyCallback callback) {
        super();
        _key = key;
        // A pseudo TechId has no separate display name, so compareTo and toString use its key.
        _name = key;
        _description = null;
        _dependencies = null;
        _callback = callback;
        _obsolete = false;
    }

    private Set<TechId> _dependencies;
    private final PseudoTechnologyCallback _callback;
    private final String _name;
    private final String _description;
    private final String _key;
    private int _refCount;
    private final boolean _obsolete;
}
