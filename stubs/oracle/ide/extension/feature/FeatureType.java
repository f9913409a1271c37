// Stands in for the IDE's kind of a feature.
package oracle.ide.extension.feature;

public class FeatureType
{
}
