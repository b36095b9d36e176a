// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): not the real library; a small working
// replacement written from the app's calls. The chart's legend (a coloured box and a label per entry).
package com.github.mikephil.charting.components;

/**
 * Lacks the library's layout settings.
 */
public class Legend extends ComponentBase {
}
