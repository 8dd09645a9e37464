/*
 * Attribute ID arrays and index constants for reading two custom view attribute sets from a
 * TypedArray.
 */
package com.talretor.hb.wififreephone;

public final class R$styleable {
    public static final int RoundImageView_src = 0;
    public static final int RoundProgressBar_roundColor = 0;
    public static final int RoundProgressBar_roundProgressColor = 1;
    public static final int RoundProgressBar_roundWidth = 2;
    public static final int RoundProgressBar_textColor = 3;
    public static final int RoundProgressBar_textSize = 4;
    public static final int[] RoundImageView;
    /**
     * Index constants point into these arrays: RoundProgressBar_textSize, which is 4, selects
     * 0x7f010005.
     */
    public static final int[] RoundProgressBar;
    static {
        RoundImageView = new int[] { 0x7f010000 };
        RoundProgressBar = new int[] { 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005 };
    }
}
