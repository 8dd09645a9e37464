/*
 * Maps style and theme names to IDs of the form 0x7f0aNNNN, usable wherever Android takes a style
 * resource, such as Context.setTheme or a Dialog theme argument. The 29 entries use indices 0x0000
 * to 0x001c, not in field order.
 */
package com.talretor.hb.wififreephone;

public final class R$style {
    public static final int CallButton = 0x7f0a0005;
    public static final int CustomDialogStyle = 0x7f0a0011;
    /**
     * Highest style index, 0x001c or 28.
     */
    public static final int DialogTheme = 0x7f0a001c;
    public static final int MainBackStyle = 0x7f0a0012;
    /**
     * Index 0x0000 belongs to this field although it is listed fifth. couponDialogStyle (0x15) is
     * listed before coupondialog (0x14) because D sorts below d, another case of IDs not following
     * name order.
     */
    public static final int MyDialogStyle = 0x7f0a0000;
    public static final int callNumStyle = 0x7f0a0013;
    public static final int callingStyle = 0x7f0a0001;
    public static final int callmodeDialog = 0x7f0a001a;
    public static final int chargeTextStyle = 0x7f0a0007;
    public static final int contentstyle = 0x7f0a000c;
    public static final int couponDialogStyle = 0x7f0a0015;
    public static final int coupondialog = 0x7f0a0014;
    public static final int dialog = 0x7f0a0008;
    public static final int editStyle = 0x7f0a0016;
    public static final int editStyle2 = 0x7f0a0019;
    public static final int editchargeStyle = 0x7f0a0017;
    public static final int editnormalStyle = 0x7f0a0018;
    public static final int graystyle = 0x7f0a000d;
    public static final int imInfoTextStyle = 0x7f0a0006;
    public static final int listview_style = 0x7f0a000e;
    public static final int liststyle = 0x7f0a0004;
    public static final int promptdialog = 0x7f0a0009;
    public static final int register_hint_style = 0x7f0a000b;
    public static final int signStyle = 0x7f0a001b;
    public static final int soxanStyle = 0x7f0a0003;
    public static final int sysmainstyle = 0x7f0a000f;
    public static final int titlestyle = 0x7f0a000a;
    public static final int userinfostyle = 0x7f0a0010;
    public static final int welcomStyle = 0x7f0a0002;
}
