/*
 * Three raw-type resource IDs share type byte 06 and are indexed 0 to 2 by name.
 */
package com.talretor.hb.wififreephone;

public final class R$raw {
    public static final int ring = 0x7f060000;
    public static final int ringback = 0x7f060001;
    public static final int shake = 0x7f060002;
}
