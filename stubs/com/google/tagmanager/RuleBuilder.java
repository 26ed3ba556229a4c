// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// records one evaluated rule during a debug evaluation.
package com.google.tagmanager;

interface RuleBuilder {
}
