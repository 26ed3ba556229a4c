// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// the debug record of a macro evaluation, which is an EvaluationInfo (same two builders).
package com.google.tagmanager;

interface MacroEvaluationExtension extends EvaluationInfo {
}
