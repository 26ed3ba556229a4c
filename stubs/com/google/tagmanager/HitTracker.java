// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// where DispatchThread's hits go: a HitSender.
package com.google.tagmanager;

interface HitTracker extends HitSender {
}
