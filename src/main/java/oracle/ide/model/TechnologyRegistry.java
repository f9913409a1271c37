package oracle.ide.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.ide.extension.Extension;

import oracle.ide.ExtensionRegistry;
import oracle.ide.extension.feature.Feature;
import oracle.ide.extension.feature.FeatureRegistry;
import oracle.ide.extension.feature.FeatureType;
import oracle.ide.extension.feature.TechnologyFeatureType;
import oracle.ide.util.Assert;

/**
 * The singleton IDE TechIds registry.
 */
public final class TechnologyRegistry {
    /**
     * <b>Package API:</b>
     * <p>
     * Returns the technology registry singleton.
     * @return the technology registry singleton.
     */
    public static TechnologyRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the technology registry's logger
     * @return the technology registry's logger.
     */
    static public Logger getLogger() {
        return LOG;
    }

    /**
     * register a technology without an owning extension id.
     * 
     * @param key a String
     * @param name a String
     * @param description a String
     */
    @Deprecated
    public void registerTechnology(String key, String name, String description) {
        registerTechnology(key, name, description, (String)null);
    }

    /**
     * register a technology with a parent, without an owning extension id.
     * 
     * @param key a String
     * @param name a String
     * @param description a String
     * @param parent a TechId
     */
    @Deprecated
    public void registerTechnology(String key, String name, String description,
                                   TechId parent) {
        registerTechnology(key, name, description, null, parent);
    }

    /**
     * register a technology with a technology dependency set, without an
     * owning extension id.
     * 
     * @param key a String
     * @param name a String
     * @param description a String
     * @param dependencies an array of TechIds
     */
    @Deprecated
    public void registerTechnology(String key, String name, String description,
                                   TechId[] dependencies) {
        registerTechnology(key, name, description, null, dependencies);
    }

    /**
     * register a psuedo-technology
     * 
     * @param key a String
     * @param callback a PseudoTechnologyCallback
     */
    @Deprecated
    public void registerPseudoTechnology(String key,
                                         PseudoTechnologyCallback callback) {
        registerPseudoTechnology(key, null, callback);
    }

    /**
     * register a technology using the specified `idString'
     * 
     * @param key a String
     * @param name a String
     * @param description a String
     * @param extensionId a String
     */
    public void registerTechnology(String key, String name,
                                   String description, String extensionId) {
        registerTechnology(key, name, description, extensionId, false);
    }
    /**
     * register a potentially obsolete technology using the specified extension `idString'
     *
     * @param key a String
     * @param name a String
     * @param description a String
     * @param extensionId a String
     * @param obsolete a boolean
     */
    public void registerTechnology(String key, String name, String description, String extensionId, boolean obsolete ) {
        registerTechnology(key, name, description, extensionId, obsolete, NO_DEPENDENCIES);
    }

    /**
     * register a technology using the specified `idString'
     * 
     * @param key a String
     * @param name a String
     * @param description a String
     * @param extensionId a String
     * @param parent a TechId
     */
    public void registerTechnology(String key, String name,
                                   String description, String extensionId,
                                   TechId parent) {
        TechId[] dependencies =
            parent != null ? new TechId[] { parent } : NO_DEPENDENCIES;
        registerTechnology(key, name, description, extensionId, dependencies);
    }

    /**
     * register a technology with a technology dependency set which is duplicated
     * using the specified `idString'
     * 
     * @param key a String
     * @param name a String
     * @param description a String
     * @param extensionId a String
     * @param dependencies an array of TechIds
     */
    public void registerTechnology(String key, String name,
                                   String description, String extensionId,
                                   TechId[] dependencies) {
        registerTechnology(key, name, description, extensionId, false, dependencies);
    }
    
    /**
     * register a potentially obsolete technology with a technology dependency set which is duplicated
     * using the specified `idString'
     *
     * @param key a String
     * @param name a String
     * @param description a String
     * @param extensionId a String
     * @param obsolete a boolean
     * @param dependencies an array of TechIds
     */
    public void registerTechnology(String key, String name,
                                   String description, String extensionId, boolean obsolete,
                                   TechId[] dependencies) {
        // Registering a key that already exists only adds a reference. The name, description,
        // obsolete flag, dependencies and extension given in this call are all ignored.
        TechId techId = getTechId(key);
        if (techId == null) {
            techId = TechId.createTechId(key, name, description, obsolete);
            for (TechId dependence : dependencies)
                techId.addDependency(dependence);
            // The map and the closure cache are updated together, because the closures cached for
            // other TechIds may change when a new TechId is added.
            _technologyMap.put(key, techId);
            mapTechToOwningExtension(techId, extensionId);
            _techIdDependencies.clear();
        }
        // Every registration must be matched by one unregisterTechnology call before the key is
        // removed.
        techId.addRef();
    }

    /**
     * Add a mapping between the new TechId and the extension that owns it.
     *
     * @param techId a TechId
     * @param extensionId a String
     */
    private void mapTechToOwningExtension(TechId techId, String extensionId) {
        // The message is printed only when no extension id is given. Such a TechId is registered
        // anyway, but no extension will be found as its owner.
        Assert.println(extensionId == null,
                       "Technologies must be registered with their owning extension id");
        if (extensionId != null) {
            //map the extension to the techId.
            if (_extensionMap.containsKey(extensionId))
                _extensionMap.get(extensionId).add(techId.getKey());
            else {
                Set<String> set = new HashSet<String>();
                _extensionMap.put(extensionId, set);
                set.add(techId.getKey());
            }
        }
    }

    /**
     * Answer queries for techIds by feature of a feature ID.
     * @param feature - to enquire about.
    
     * @return a Set of Strings, for features that aren't Technology Features this will be an empty set, otherwise it will
     * have just one entry, the technology key of the feature's technology feature type.
     */
    public Collection<String> getTechnologiesOfFeature(Feature feature) {
        // The set holds at most one element, the key of a TechnologyFeatureType, and it is empty
        // for any other feature type.
        HashSet<String> techKeys = new HashSet<String>(1);
        FeatureType type = feature.getType();
        if (type instanceof TechnologyFeatureType) {
            TechnologyFeatureType tech = (TechnologyFeatureType)type;
            techKeys.add(tech.getTechnologyKey());
        }
        return techKeys;
    }

    /**
     * Answer queries for techIds by feature of a feature ID.
     * @param extensionGroupId - the feature to enquire about.
     * @return a Set of Strings, for features that aren't Technology Features this will be an empty set, otherwise it will
     * have just one entry, the technology key of the feature's technology feature type.
     */
    public Collection<String> getTechnologiesOfExtensionGroup(String extensionGroupId) {
        ExtensionRegistry registry = ExtensionRegistry.getExtensionRegistry();
        FeatureRegistry featureRegistry = registry.getFeatureRegistry();
        Feature feature = featureRegistry.getFeature(extensionGroupId);
        if (feature != null) {
            return getTechnologiesOfFeature(feature);
        }
        return new HashSet<String>(1);
    }

    /**
     * Answer queries for techIds by extension of an extension ID.
     * @param extensionId - the extension we want to enquire about, cannot be null.
     * @return a Collection of Strings, contains technology keys that the specified extension is associated with, may be an empty collection
     * (never null).
     */
    public Collection<String> getTechnologiesOfExtension(String extensionId) {
        Set<String> techScopeIds = new HashSet<String>();
        // A new set is returned, so changes made by callers never reach the registry's own
        // mapping.
        if (_extensionMap.get(extensionId) != null)
            techScopeIds.addAll(_extensionMap.get(extensionId));
        return techScopeIds;
    }

    /**
     * Register a psuedo-technology using the specified extension `idString'
     * 
     * @param key a String
     * @param extensionId a String
     * @param callback a PseudoTechnologyCallback
     */
    public void registerPseudoTechnology(String key, String extensionId,
                                         PseudoTechnologyCallback callback) {
        TechId techId = getTechId(key);
        if (techId == null) {
            techId = TechId.createPseudoTechId(key, callback);
            _technologyMap.put(key, techId);
            mapTechToOwningExtension(techId, extensionId);
            _techIdDependencies.clear();
        }
        techId.addRef();
    }

    /**
     * unregister a technology.
     * 
     * @param key a String
     */
    public void unregisterTechnology(String key) {
        TechId techId = getTechId(key);
        if (techId != null) {
            techId.release();
            // The TechId leaves the map only when its last reference is released. Its key stays in
            // the extension mapping, and other TechIds keep it in their dependency sets.
            if (techId.refCount() <= 0) {
                _technologyMap.remove(key);
                _techIdDependencies.clear();
            }
        }
    }

    /**
     * returns the techId for the given technology key.
     * 
     * @param key a String
     * @return a TechId
     */
    public TechId getTechId(String key) {
        return _technologyMap.get(key);
    }

    /**
     * Identifies whether the specified key is registered in the TechId cache. Note that
     * {@link #getTechId(String)} will return the corresponding <code>TechId</code> instance.
     * @param key the key to test
     * @return true if the specified key is registered in the Tech ID cache.
     */
    public boolean containsTechKey(String key) {
        return _technologyMap.containsKey(key);
    }

    /**
     * returns an array of TechIds for currently registered technologies.
     * 
     * @return an array of TechIds
     */
    public TechId[] getAllTechIds() {
        Collection<TechId> values = _technologyMap.values();
        return values.toArray(new TechId[values.size()]);
    }
    
    /**
     * returns an array of TechIds for currently registered technologies that
     * are not obsolete or interactively invisible.
     * 
     * @return the current set of techIds
     * @see TechId#isVisible()
     */
    public TechId[] getVisibleTechIds() {
        Collection<TechId> ids = new ArrayList<TechId>();
        for (TechId techId : _technologyMap.values()) {
            if (techId.isVisible())
                ids.add(techId);
        }
        final int size = ids.size();
        // The shared empty array is returned when nothing is visible, so callers must not write
        // into the result.
        return (size > 0) ? ids.toArray(new TechId[size]) : NO_DEPENDENCIES;
    }

    /**
     * returns an array of TechIds for currently registered technologies that the given techId depends on.
     * 
     * @param techId - TechId
     * @return the array of TechId dependencies, or the empty array if the specified TechId has no dependencies
     */
    public TechId[] getDependenciesFor(TechId techId) {
        if (techId == null) {
            return NO_DEPENDENCIES;
        } else {
            Set<TechId> dependencies =
                _techIdDependencies.get(techId);
            // The cache is a plain HashMap with no locking, so concurrent callers rely on outside
            // synchronization.
            if (dependencies == null) {
                dependencies = new HashSet<TechId>();
                for (TechId id: _technologyMap.values()) {
                   if (techId.dependsOn(id))
                        dependencies.add(id);
                }
                _techIdDependencies.put(techId, dependencies);
            }
            
            final int size = dependencies.size();
            return (size > 0) ? dependencies.toArray(new TechId[size]) : NO_DEPENDENCIES;
        }
    }

    /**
     * returns an array of TechIds for currently registered technologies that depend on the given techId
     * 
     * @param techId - TechId
     * @return TechId[] array of TechId dependents
     */
    public TechId[] getDependentsFor(TechId techId) {
        if (techId == null) {
            return NO_DEPENDENCIES;
        } else {
            // This is not cached: every call walks all registered TechIds and runs a depth-first
            // search for each one.
            final Set ret = new HashSet();
            for (Iterator it = _technologyMap.values().iterator(); it.hasNext(); ) {
                TechId t = (TechId)it.next();
                if (t.dependsOn(techId))
                    ret.add(t);
            }
            return (TechId[])ret.toArray(new TechId[ret.size()]);
        }
    }

    /**
     * Returns an array of extension IDs that 'own' the TechIds, or an empty array if no
     * matching extensions have been registered.
     * 
     * @param techIds the TechIds that you want the owning extensions for
     * 
     * @return (guaranteed) non-null array of string extension IDs
     */
    public String[] getOwningExtensionIds(TechId... techIds) {
        // The message is printed only for a null array. Both a null and an empty array return an
        // empty result.
        Assert.println(techIds == null, "techIds should not be null");

        if ((techIds != null) && (techIds.length != 0)) {
            Set<String> extensions = new HashSet<String>();
            for (TechId id : techIds) {
                // for each techId
                for (TechId dep : getDependenciesFor(id)) {
                    // add the owning extension id for each dependency first
                    addOwningExtension(dep, extensions);
                }
                addOwningExtension(id, extensions);
            }

            return extensions.toArray(new String[extensions.size()]);
        } else {
            return new String[0];
        }
    }

    /**
     * Returns a collection of extension IDs that 'own' the technologies by their
     * registered string keys, or an empty collection if no
     * matching registered extensions were found for any of them.
     * 
     * @param technologyKeys the String keys of the technologies to be queried
     * @return an empty or non-empty Collection of extension id Strings.  Cannot be null.
     * 
     * @see #getTechnologiesOfFeature(oracle.ide.extension.feature.Feature)
     * @see #getTechnologiesOfExtension(java.lang.String)
     */
    public Collection<String> getOwningExtensionIds(Collection<String> technologyKeys) {
        final Set<String> extensions = new HashSet<String>();
        for ( final String key : technologyKeys ) {
            final TechId id = getTechId(key);
            if ( id != null ) {
                addOwningExtension(id, extensions);
                for ( final TechId dep : getDependenciesFor(id) ) {
                    addOwningExtension(dep, extensions);
                }
            }
        }
        return extensions;
    }

    /**
     * Forces the initialization of all the extensions in the scope.
     * 
     * @param techScope to initialize the extensions for
     */
    public void initializeOwningExtensions(final TechnologyScope techScope) {
        // This takes the scope's keys, adds the owners of each key's dependencies, and then fully
        // loads each owning extension.
        final Collection<String> extensionIds = getOwningExtensionIds(Arrays.asList(techScope.getTechnologyKeys()));
        for ( final String extensionId : extensionIds ) {
            final ExtensionRegistry extensionRegistry = ExtensionRegistry.getExtensionRegistry();
            // findExtension can return null for an id that is mapped but not loaded, and this code
            // passes the result to fullyLoadExtension unchecked.
            final Extension extension = extensionRegistry.findExtension(extensionId);
            extensionRegistry.fullyLoadExtension(extension);
        }
    }

    /**
     * Adds the first extension ID found owning the specified TechId to the Set of extensions.
     * 
     * @param techId
     * @param extensions
     */
    private void addOwningExtension(TechId techId, Set extensions) {
        final String key = techId.getKey();
        // Only the first extension found is added. When a key is mapped under several extensions,
        // the one chosen depends on HashMap iteration order.
        for (String extId : _extensionMap.keySet()) {
            if (_extensionMap.get(extId).contains(key)) {
                extensions.add(extId);
                break;
            }
        }
    }

    /**
     * Use the class loader to determine the extension and return the technologies for that extension and it's dependencies.
     *
     * <p>Given a classloader, get the extensions and it's techIds and find it's dependencies to return a flattened TechIds Set.</p>
     *
     * @param loader the class loader of the extension
     * @return a possible empty but never null set of string Ids for technologies
     */
    public Collection<String> getTechnologiesOfExtensionByClassLoader(ClassLoader loader) {
        Extension extension =
            ExtensionRegistry.getExtensionRegistry().findExtensionByClassLoader(loader);
        if (extension == null) {
            return Collections.emptySet();
        }
        Set<String> allIds = new HashSet<String>();
        for (String techId: getTechnologiesOfFeatureByMemberExtension(extension)) {
            dependencyClosureOfTechnologyIds(techId, allIds);
        }
        return allIds;
    }

    /**
     * Return the technologies for a set of extension ids.
     *
     * @param extensionIds the extension ids
     * @return set of extension technology ids.
     */

    public Collection<String> getTechnologiesOfGroupByMemberExtension(Collection<String> extensionIds) {
        Set<String> technologyIds = new HashSet<String>();
        for (String extensionId: extensionIds) {
             Extension extension = ExtensionRegistry.getExtensionRegistry().findExtension(extensionId);
             if (extension != null) {
                 technologyIds.addAll(getTechnologiesOfFeatureByMemberExtension(extension));
             }
        }
        return technologyIds;
    }

    /**
     * Return the technologies for an extension, taken from its feature if it has one,
     * otherwise from the technologies registered for the extension.
     *
     * @param extension the extension to get the technology ids for.
     * @return a filled set of possibly 0 technology ids.
     */
    private Set<String> getTechnologiesOfFeatureByMemberExtension(Extension extension) {
        Set<String> technologyIds = new HashSet<String>();
        ExtensionRegistry registry = ExtensionRegistry.getExtensionRegistry();
        FeatureRegistry featureRegistry = registry.getFeatureRegistry();
        // A feature takes precedence: when the extension belongs to a feature, only that feature's
        // technology is used, and the extension's own registrations are ignored.
        Feature feature = featureRegistry.getFeatureForExtension(extension.getID());
        if (feature != null) {
            technologyIds.addAll(TechnologyRegistry.getInstance().getTechnologiesOfFeature(feature));
        } else {
            technologyIds.addAll(TechnologyRegistry.getInstance().getTechnologiesOfExtension(extension.getID()));
        }
        return technologyIds;
    }

    private static void dependencyClosureOfTechnologyIds(String techId, Set<String> allIds) {
        // The key is added before its dependencies are resolved. A key that is not registered
        // yields a null TechId and no dependencies, but it still appears in the result.
        allIds.add(techId);
        TechnologyRegistry registry = TechnologyRegistry.getInstance();
        TechId id = registry.getTechId(techId);
        // getDependenciesFor already returns the full transitive closure, so the recursion here
        // revisits keys. Termination comes from that closure being finite, not from the set check.
        for (TechId dependency: registry.getDependenciesFor(id)) {
            dependencyClosureOfTechnologyIds(dependency.getKey(), allIds);
        }
    }

    /**
     * constructor
     */
    private TechnologyRegistry() {
    }
    
    // The singleton instance.
    private static final TechnologyRegistry INSTANCE = new TechnologyRegistry();

    // Static cache of empty set to pass around
    private static final TechId[] NO_DEPENDENCIES = new TechId[0];
    
    // Registry of technologies.
    private Map<String, TechId> _technologyMap = new HashMap<String, TechId>();

    // Maps extension ids to technologies in them.
    private Map<String, Set<String>> _extensionMap = new HashMap<String, Set<String>>();
    
    private static Logger LOG =
        Logger.getLogger(oracle.ide.model.TechnologyRegistry.class.getName());
    
    /**
     * This is package-visible so that TechId can clear it when dependencies change. Entries map a
     * TechId to its transitive dependencies, and every mutation clears the whole map.
     */
    Map<TechId, Set<TechId>> _techIdDependencies = new HashMap<TechId, Set<TechId>>();
}
