/*
 * Lists three length units, PX, DP and CSS_PX, with no other members.
 */
package app.model;

public enum LengthUnit {
    PX,
    DP,
    CSS_PX
}
