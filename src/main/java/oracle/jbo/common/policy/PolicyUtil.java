package oracle.jbo.common.policy;

/**
 * Helpers that apply context personalization policies.
 */
public class PolicyUtil
{
}
