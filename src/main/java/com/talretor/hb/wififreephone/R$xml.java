/*
 * Maps XML resource names to IDs of the form 0x7f05NNNN, which Resources.getXml takes to return an
 * XmlResourceParser over the compiled file. The 56 entries run from 0x0000 (authenticator) to
 * 0x0037 (transparent_selector). Field order and ID order match, so each index equals the name's
 * alphabetical position.
 */
package com.talretor.hb.wififreephone;

public final class R$xml {
    /**
     * Index 0x0000. Adding an XML file whose name sorts before this one would move every ID in
     * this class up by one on the next build.
     */
    public static final int authenticator = 0x7f050000;
    public static final int backup_black_selector = 0x7f050001;
    public static final int backup_btn_selector = 0x7f050002;
    public static final int backup_gray_selector = 0x7f050003;
    public static final int backup_layout_selector = 0x7f050004;
    public static final int btn_add_contact_from_friend_selector = 0x7f050005;
    public static final int btn_add_oldcontact_selector = 0x7f050006;
    public static final int btn_contact_edit_selector = 0x7f050007;
    public static final int btn_contact_list_item_selector = 0x7f050008;
    public static final int btn_left_top_selector = 0x7f050009;
    public static final int btn_register_ok_selector = 0x7f05000a;
    public static final int btn_secretary_item_selector = 0x7f05000b;
    public static final int btn_stop_call_selector = 0x7f05000c;
    /**
     * call_contacts_selector precedes callback_backbtn_selector because the underscore (0x5f)
     * sorts below the letter b (0x62). The same rule puts chat_name_btn_selector at 0x12 before
     * chatfrom_bg at 0x13.
     */
    public static final int call_contacts_selector = 0x7f05000d;
    public static final int call_louder_open_btn_selector = 0x7f05000e;
    public static final int call_silence_open_btn_selector = 0x7f05000f;
    public static final int callback_backbtn_selector = 0x7f050010;
    public static final int charge_spinner_selector = 0x7f050011;
    public static final int chat_name_btn_selector = 0x7f050012;
    public static final int chatfrom_bg = 0x7f050013;
    public static final int contacts = 0x7f050014;
    public static final int countdown_button_selector = 0x7f050015;
    public static final int cxll_btn_selector = 0x7f050016;
    public static final int detail_edit_css = 0x7f050017;
    public static final int dial_button_1 = 0x7f050018;
    public static final int dial_repeat = 0x7f050019;
    /**
     * dial_button_1 (0x18) and dial_repeat (0x19) come before this entry at 0x1a by that same
     * underscore rule.
     */
    public static final int dialog_ensure_selector_btn = 0x7f05001a;
    public static final int ensure_selector_btn = 0x7f05001b;
    public static final int face_btn_selector = 0x7f05001c;
    public static final int find_grid_selector = 0x7f05001d;
    public static final int free_call_txt_selector = 0x7f05001e;
    public static final int free_sms_pop_selector = 0x7f05001f;
    public static final int heading_conner_circle_selector = 0x7f050020;
    public static final int keyboard_btn_selector = 0x7f050021;
    public static final int listtxt_selector = 0x7f050022;
    public static final int message_right_selector = 0x7f050023;
    public static final int mobileaddress_tv_selector = 0x7f050024;
    public static final int more_btn_selector = 0x7f050025;
    public static final int push_item_bg_selector = 0x7f050026;
    /**
     * The four reader_news_ entries take 0x27 to 0x2a in the alphabetical order bottom, header,
     * middle, one_item.
     */
    public static final int reader_news_multi_bottom = 0x7f050027;
    public static final int reader_news_multi_header = 0x7f050028;
    public static final int reader_news_multi_middle = 0x7f050029;
    public static final int reader_news_one_item = 0x7f05002a;
    public static final int receive_sms_selector = 0x7f05002b;
    public static final int record_call_selector = 0x7f05002c;
    public static final int record_item_selector = 0x7f05002d;
    public static final int recover_layout_selector = 0x7f05002e;
    public static final int setbtn_tx_selector = 0x7f05002f;
    public static final int smiley_selector = 0x7f050030;
    public static final int sms_btn_two = 0x7f050031;
    public static final int sms_icon_back_selector = 0x7f050032;
    public static final int syncadapter = 0x7f050033;
    public static final int text_black_to_white_selector = 0x7f050034;
    public static final int text_blue_selector = 0x7f050035;
    public static final int text_grey_to_white_selector = 0x7f050036;
    /**
     * Highest index, 0x0037 or 55, so the table holds 56 entries counting from zero.
     */
    public static final int transparent_selector = 0x7f050037;
}
