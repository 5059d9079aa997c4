/*
 * Tells which stored location the next right-clicked block sets, or None for neither.
 */
package imagic.the.cat.LabyCraft;

public enum SelectionMode {
    None,
    First,
    Second
}
