/*
 * Holds an immutable list of expanded access rules and, for each access mode, returns the security
 * condition objects that govern it. Each mode getter scans the rules in order, wraps each rule's
 * AM DO in an AMDO, and returns copies of the SC DOs from the first rule whose test for that mode
 * passes. Later rules that also grant the mode are ignored. If no rule matches, the getter returns
 * an immutable empty list.
 */
package aspects.applications.threeg.elements;

import aspects.applications.threeg.fcp.AmDoTlv;
import aspects.applications.threeg.fcp.ExpandedAccessRule;
import aspects.applications.threeg.fcp.ScDoTlv;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ExpandedAccessRuleList {


    /**
     * A Guava copy, so later changes to the caller's list are not seen here. Guava's copyOf throws
     * NullPointerException for a null list or null elements.
     */
    private final List<ExpandedAccessRule> rules;

    public ExpandedAccessRuleList(List<ExpandedAccessRule> rules) {
        this.rules = ImmutableList.copyOf(rules);
    }

    /**
     * Example: for rules [A granting update, B granting read], this returns B's SC DOs, and
     * getUpdateConditions returns A's SC DOs.
     */
    public List<ScDoTlv> getReadConditions() {
        for (ExpandedAccessRule rule : rules) {
            AmDoTlv amDo = rule.getAmDo();
            if (new AMDO(amDo).hasRead()) {
                return getConditions(rule);
            }
        }
        // This empty list is immutable, while a matched result is a new ArrayList the caller may
        // change.
        return Collections.emptyList();
    }

    public List<ScDoTlv> getUpdateConditions() {
        for (ExpandedAccessRule rule : rules) {
            if (new AMDO(rule.getAmDo()).hasUpdate()) {
                return getConditions(rule);
            }
        }
        return Collections.emptyList();
    }

    public List<ScDoTlv> getActivateConditions() {
        for (ExpandedAccessRule rule : rules) {
            if (new AMDO(rule.getAmDo()).hasActivate()) {
                return getConditions(rule);
            }
        }
        return Collections.emptyList();
    }

    public List<ScDoTlv> getDeactivateConditions() {
        for (ExpandedAccessRule rule : rules) {
            if (new AMDO(rule.getAmDo()).hasDeactivate()) {
                return getConditions(rule);
            }
        }
        return Collections.emptyList();
    }

    public List<ScDoTlv> getIncreaseConditions() {
        for (ExpandedAccessRule rule : rules) {
            if (new AMDO(rule.getAmDo()).isIncreaseMatch()) {
                return getConditions(rule);
            }
        }
        return Collections.emptyList();
    }

    public List<ScDoTlv> getDeleteChild() {
        for (ExpandedAccessRule rule : rules) {
            AmDoTlv amDo = rule.getAmDo();
            if (new AMDO(amDo).hasDeleteChild()) {
                return getConditions(rule);
            }
        }
        return Collections.emptyList();
    }

    public List<ScDoTlv> getCreateEF() {
        for (ExpandedAccessRule rule : rules) {
            AmDoTlv amDo = rule.getAmDo();
            if (new AMDO(amDo).hasCreateEF()) {
                return getConditions(rule);
            }
        }
        return Collections.emptyList();
    }

    public List<ScDoTlv> getCreateDF() {
        for (ExpandedAccessRule rule : rules) {
            AmDoTlv amDo = rule.getAmDo();
            if (new AMDO(amDo).hasCreateDF()) {
                return getConditions(rule);
            }
        }
        return Collections.emptyList();
    }

    public List<ScDoTlv> getDeleteSelf() {
        for (ExpandedAccessRule rule : rules) {
            AmDoTlv amDo = rule.getAmDo();
            if (new AMDO(amDo).hasDeleteFile()) {
                return getConditions(rule);
            }
        }
        return Collections.emptyList();
    }

    public List<ScDoTlv> getResize() {
        for (ExpandedAccessRule rule : rules) {
            AmDoTlv amDo = rule.getAmDo();
            if (new AMDO(amDo).isResizeMatch()) {
                return getConditions(rule);
            }
        }
        return Collections.emptyList();
    }

    /**
     * Copies the SC DOs by index into a new list sized to their count. A matched rule with zero SC
     * DOs gives an empty list, which looks the same to the caller as finding no match.
     */
    private static List<ScDoTlv> getConditions(ExpandedAccessRule rule) {
        List<ScDoTlv> conditions = new ArrayList<ScDoTlv>(rule.getScDoCount());
        for (int i = 0; i < rule.getScDoCount(); i++) {
            conditions.add(rule.getScDo(i));
        }
        return conditions;
    }

    /**
     * Returns the immutable copy, so callers cannot change it.
     */
    public List<ExpandedAccessRule> getRules() {
        return rules;
    }


}
