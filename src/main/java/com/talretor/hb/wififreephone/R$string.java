/*
 * Maps string resource names to int IDs of the form 0x7f0bNNNN, for code that loads text with
 * Context.getString or Resources.getString. The 116 entries cover indices 0x0000 (app_name) to
 * 0x0073 (getting_prepayid). Unlike the layout IDs, these indices do not follow field order.
 * Fields are sorted by name with capitalised names first, while the indices follow another order,
 * so no range or ordering test over these values tracks the names. The class holds constants only.
 */
package com.talretor.hb.wififreephone;

public final class R$string {
    /**
     * Capitalised names such as this one come before all lower-case ones because upper-case
     * letters have lower character codes. This ordering decides only field order, not the ID.
     */
    public static final int AcceptButton = 0x7f0b002c;
    public static final int AcceptContactRequest = 0x7f0b0025;
    public static final int AcceptContactRequestFrom = 0x7f0b0026;
    public static final int AddCBadForm = 0x7f0b0032;
    public static final int AddCContactAdded = 0x7f0b002f;
    public static final int AddCContactAddedError = 0x7f0b0030;
    public static final int AddCContactAddedLoginError = 0x7f0b0031;
    public static final int AddCContactAlready = 0x7f0b0033;
    public static final int AddCOkButton = 0x7f0b002e;
    /**
     * Index 0x0019 (25) lies below AcceptButton's 0x002c (44) even though it is listed later, an
     * example of field order and ID order diverging.
     */
    public static final int BeemBroadcastReceiverDisconnect = 0x7f0b0019;
    public static final int Cancel = 0x7f0b0037;
    public static final int Ensure = 0x7f0b0036;
    public static final int RefuseButton = 0x7f0b002d;
    public static final int SubscriptAccept = 0x7f0b0029;
    public static final int SubscriptError = 0x7f0b002a;
    public static final int SubscriptRefused = 0x7f0b002b;
    public static final int SubscriptText = 0x7f0b0028;
    public static final int SubscriptTitle = 0x7f0b0027;
    public static final int abount_arrange = 0x7f0b0012;
    public static final int about = 0x7f0b006e;
    public static final int accountName = 0x7f0b0001;
    public static final int accountType = 0x7f0b0002;
    public static final int activity_info = 0x7f0b006b;
    public static final int alipay_account_alert_title = 0x7f0b004c;
    public static final int alipay_money_alert_text = 0x7f0b0048;
    public static final int alipay_money_alert_title = 0x7f0b0047;
    /**
     * Index 0x0000 is the lowest string ID here. A getString call with an ID the table lacks
     * throws Resources.NotFoundException rather than returning null.
     */
    public static final int app_name = 0x7f0b0000;
    public static final int app_tip = 0x7f0b0072;
    public static final int autoAnwser = 0x7f0b0054;
    public static final int belong_local = 0x7f0b0056;
    public static final int callMode = 0x7f0b0053;
    /**
     * The five call_mode_ IDs run consecutively from 0x0066 to 0x006a in the order they are
     * listed.
     */
    public static final int call_mode_back = 0x7f0b0066;
    public static final int call_mode_back_detail = 0x7f0b0067;
    public static final int call_mode_wifi = 0x7f0b0068;
    public static final int call_mode_wifi_3g = 0x7f0b0069;
    public static final int call_mode_wifi_3g_detail = 0x7f0b006a;
    public static final int chat_talkback_send_success = 0x7f0b0046;
    public static final int chat_talkback_wait_send = 0x7f0b0045;
    public static final int check_sign_failed = 0x7f0b0038;
    public static final int confirm_install = 0x7f0b0035;
    public static final int confirm_install_hint = 0x7f0b0034;
    /**
     * The six contact_status_msg_ IDs span 0x001b to 0x0020 consecutively. By ID, dnd (0x1d) comes
     * before away (0x1e) and xa (0x1f) comes before offline (0x20), while the fields list them the
     * other way round.
     */
    public static final int contact_status_msg_available = 0x7f0b001b;
    public static final int contact_status_msg_available_chat = 0x7f0b001c;
    public static final int contact_status_msg_away = 0x7f0b001e;
    public static final int contact_status_msg_dnd = 0x7f0b001d;
    public static final int contact_status_msg_offline = 0x7f0b0020;
    public static final int contact_status_msg_xa = 0x7f0b001f;
    public static final int cxll_info_marked_fail = 0x7f0b0070;
    public static final int cxll_info_marked_words = 0x7f0b0071;
    public static final int dialog_cancel = 0x7f0b0040;
    public static final int dialog_ok = 0x7f0b003f;
    public static final int dialog_title = 0x7f0b003d;
    public static final int edit_name = 0x7f0b0058;
    public static final int error_login_authentication = 0x7f0b001a;
    public static final int feed_back = 0x7f0b006d;
    /**
     * Index 0x0073, decimal 115, is the highest string ID, so 116 indices are in use counting from
     * zero.
     */
    public static final int getting_prepayid = 0x7f0b0073;
    public static final int handbb_dialog_title = 0x7f0b003e;
    public static final int head = 0x7f0b0055;
    public static final int imIp = 0x7f0b005d;
    public static final int im_chat_system = 0x7f0b0043;
    public static final int im_chat_system_replace = 0x7f0b0044;
    public static final int incoming = 0x7f0b003a;
    public static final int input_account_hint = 0x7f0b0005;
    public static final int input_password_hint = 0x7f0b0006;
    public static final int input_phone_hint = 0x7f0b0004;
    /**
     * The seven invite_ IDs fill 0x005f to 0x0065, with invite_sms lowest at 0x5f. Stepping by
     * offset from a base ID would therefore reach names in a different order than the fields show.
     */
    public static final int invite_qq = 0x7f0b0062;
    public static final int invite_qqzone = 0x7f0b0063;
    public static final int invite_sina = 0x7f0b0064;
    public static final int invite_sms = 0x7f0b005f;
    public static final int invite_tencent = 0x7f0b0065;
    public static final int invite_weixin = 0x7f0b0060;
    public static final int invite_weixin2 = 0x7f0b0061;
    public static final int jni_download_url = 0x7f0b005e;
    /**
     * The loganim_ IDs run connecting 0x21, authenticating 0x22, login_success 0x23 and
     * login_failed 0x24.
     */
    public static final int loganim_authenticating = 0x7f0b0022;
    public static final int loganim_connecting = 0x7f0b0021;
    public static final int loganim_login_failed = 0x7f0b0024;
    public static final int loganim_login_success = 0x7f0b0023;
    public static final int login_dialog_cancel = 0x7f0b0008;
    public static final int login_retry = 0x7f0b0007;
    /**
     * The five main_bottom_ IDs run 0x0009 to 0x000d in the order back, dynamic, call, myapp,
     * more, not in alphabetical order.
     */
    public static final int main_bottom_back = 0x7f0b0009;
    public static final int main_bottom_call = 0x7f0b000b;
    public static final int main_bottom_dynamic = 0x7f0b000a;
    public static final int main_bottom_more = 0x7f0b000d;
    public static final int main_bottom_myapp = 0x7f0b000c;
    public static final int mimeType = 0x7f0b0003;
    public static final int missed = 0x7f0b003c;
    public static final int net_is_null = 0x7f0b0011;
    public static final int official_web_url = 0x7f0b005b;
    public static final int open_coming = 0x7f0b004d;
    public static final int out_going = 0x7f0b003b;
    public static final int privacy_treaty_url = 0x7f0b005a;
    public static final int prog_cxmsg = 0x7f0b0042;
    public static final int prog_msg = 0x7f0b0041;
    /**
     * The four pull_to_refresh_ labels hold 0x004f to 0x0052 in the order pull, release,
     * refreshing, tap.
     */
    public static final int pull_to_refresh_pull_label = 0x7f0b004f;
    public static final int pull_to_refresh_refreshing_label = 0x7f0b0051;
    public static final int pull_to_refresh_release_label = 0x7f0b0050;
    public static final int pull_to_refresh_tap_label = 0x7f0b0052;
    public static final int pull_to_type = 0x7f0b0057;
    public static final int register_onekey = 0x7f0b0059;
    public static final int remote_call_failed = 0x7f0b0039;
    public static final int renewal = 0x7f0b004e;
    public static final int respon_title = 0x7f0b0010;
    public static final int soft_finsh = 0x7f0b000f;
    public static final int soft_update_url = 0x7f0b005c;
    public static final int sys_help = 0x7f0b000e;
    public static final int system_about = 0x7f0b0013;
    public static final int system_about_info = 0x7f0b0016;
    public static final int system_about_qq = 0x7f0b0017;
    public static final int system_web = 0x7f0b0014;
    public static final int system_web_text = 0x7f0b0015;
    public static final int tencent_backurl = 0x7f0b006f;
    public static final int umpay_money_alert_text = 0x7f0b004b;
    public static final int union_money_alert_text = 0x7f0b0049;
    public static final int vip_service = 0x7f0b006c;
    public static final int weixin_dingyuehao = 0x7f0b0018;
    public static final int wx_money_alert_text = 0x7f0b004a;
}
