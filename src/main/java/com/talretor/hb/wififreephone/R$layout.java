/*
 * Maps each layout resource name to the int ID that Android's resource table assigns it, for code
 * that inflates views or sets screen content. Every ID has the form 0x7f03NNNN. The top byte 7f is
 * the app's own package slot, the middle byte 03 is shared by all 160 entries here, and the low 16
 * bits are the entry index. Fields are listed in name order and the indices rise in that same
 * order, from 0x0000 for about_soft to 0x009f for wxpay_layout. The class holds constants only,
 * with no state and no call order.
 */
package com.talretor.hb.wififreephone;

/**
 * Each field is a compile-time constant, so Java copies its value into every class that reads it.
 * After the resource table is rebuilt, callers must be recompiled together with this class, or
 * they keep the old number.
 */
public final class R$layout {
    /**
     * Entry index 0x0000 is the first name in alphabetical order. An ID like this is the int that
     * LayoutInflater.inflate and Activity.setContentView take.
     */
    public static final int about_soft = 0x7f030000;
    /**
     * Traced: 0x7f030001 splits into package byte 7f, type byte 03 and entry 0x0001, which is the
     * second name alphabetically.
     */
    public static final int acc_cxll = 0x7f030001;
    public static final int acc_query = 0x7f030002;
    public static final int acc_updatepwd = 0x7f030003;
    /**
     * Sorts after acc_updatepwd because the underscore (0x5f) is lower than the letter o (0x6f) in
     * character order. That is why the three acc_ names take indices 1 to 3 ahead of this one,
     * which gets index 4.
     */
    public static final int account_setting = 0x7f030004;
    /**
     * Sorts right after account_setting, so it takes the next index, 0x0005. Adding or removing a
     * layout whose name sorts earlier would shift this ID and every later one.
     */
    public static final int account_setting2 = 0x7f030005;
    public static final int acount_layout = 0x7f030006;
    public static final int activities_item_layout = 0x7f030007;
    public static final int activities_layout = 0x7f030008;
    public static final int activity_hbfill_records = 0x7f030009;
    public static final int activity_personal_center = 0x7f03000a;
    public static final int activity_result = 0x7f03000b;
    public static final int add_use_img = 0x7f03000c;
    public static final int addfriends_list = 0x7f03000d;
    public static final int addressbook_main = 0x7f03000e;
    public static final int addressbooks_item = 0x7f03000f;
    public static final int alipay_list = 0x7f030010;
    public static final int app_main_layout = 0x7f030011;
    public static final int app_screen_item_layout = 0x7f030012;
    public static final int app_screen_layout = 0x7f030013;
    public static final int backup_dialog = 0x7f030014;
    public static final int binding_phone_dialog = 0x7f030015;
    public static final int black_list_item_layout = 0x7f030016;
    public static final int black_list_manager_layout = 0x7f030017;
    public static final int call_mode_layout = 0x7f030018;
    public static final int call_over_layout = 0x7f030019;
    public static final int callback_connect_layout = 0x7f03001a;
    public static final int callback_info = 0x7f03001b;
    public static final int callpanel_contact_layout = 0x7f03001c;
    public static final int callpanel_drop_view_layout = 0x7f03001d;
    public static final int callpanel_item_layout = 0x7f03001e;
    public static final int callpanel_layout = 0x7f03001f;
    public static final int callpanel_no_match_layout = 0x7f030020;
    public static final int callpanel_title_view = 0x7f030021;
    public static final int callrecord_list = 0x7f030022;
    public static final int charge_item_view = 0x7f030023;
    public static final int charge_item_view2 = 0x7f030024;
    public static final int charge_preferential_layout = 0x7f030025;
    public static final int checknet_activity = 0x7f030026;
    public static final int common_layout = 0x7f030027;
    public static final int commonly_phone_item = 0x7f030028;
    public static final int commonly_used_number = 0x7f030029;
    public static final int contact_detail_item_layout = 0x7f03002a;
    public static final int contact_detail_layout = 0x7f03002b;
    public static final int contact_detail_record_item = 0x7f03002c;
    public static final int contact_record_detail = 0x7f03002d;
    public static final int contact_to_friend_layout = 0x7f03002e;
    public static final int contacts_backup = 0x7f03002f;
    public static final int count_down_layout = 0x7f030030;
    public static final int coupon_dialog = 0x7f030031;
    public static final int create_item_view = 0x7f030032;
    public static final int custom_dialog_layout = 0x7f030033;
    /**
     * The value must match the compiled layout table exactly. A typed literal such as 0x7f030034
     * in calling code would silently point at whatever layout sits at index 52 after a rebuild.
     */
    public static final int custom_progress_dialog_layout = 0x7f030034;
    public static final int cxll_item_layout = 0x7f030035;
    public static final int cxll_operators = 0x7f030036;
    public static final int cxllbrand_item_dialog_listview = 0x7f030037;
    public static final int cxllbrand_item_for_dialog = 0x7f030038;
    public static final int dialog_bg = 0x7f030039;
    public static final int dialog_button = 0x7f03003a;
    public static final int dialog_head_portrait = 0x7f03003b;
    public static final int dialog_list_item = 0x7f03003c;
    public static final int dialog_list_item_no_click = 0x7f03003d;
    public static final int drop_down_menu_layout = 0x7f03003e;
    public static final int drop_down_menu_layout_item = 0x7f03003f;
    public static final int dynamic_layout = 0x7f030040;
    public static final int edit_name_layout = 0x7f030041;
    public static final int endcall_float_layout = 0x7f030042;
    public static final int exception_layout = 0x7f030043;
    public static final int exchanges_layout = 0x7f030044;
    public static final int feed_back_layout = 0x7f030045;
    public static final int fill_list_menu = 0x7f030046;
    public static final int fill_list_menu2 = 0x7f030047;
    public static final int fill_other_view = 0x7f030048;
    public static final int fill_transacc_info_list = 0x7f030049;
    public static final int fill_transacc_info_main = 0x7f03004a;
    public static final int fill_transacc_main = 0x7f03004b;
    public static final int fill_transmessage_list = 0x7f03004c;
    public static final int fill_transmessage_main = 0x7f03004d;
    /**
     * Index 0x004e is 78, so 78 layouts sort before fill_view. The fill_ group above it runs
     * consecutively from 0x0046 to 0x004e.
     */
    public static final int fill_view = 0x7f03004e;
    public static final int flash_viewpaper_base = 0x7f03004f;
    public static final int flash_viewpaper_item = 0x7f030050;
    public static final int freefriend_layout = 0x7f030051;
    public static final int friend_info_layout = 0x7f030052;
    public static final int function_module = 0x7f030053;
    public static final int hbsetting_layout = 0x7f030054;
    public static final int hbsettings_item = 0x7f030055;
    public static final int hbsettings_layout = 0x7f030056;
    public static final int hbsettings_part = 0x7f030057;
    public static final int header_view = 0x7f030058;
    public static final int help_info = 0x7f030059;
    public static final int help_item_view = 0x7f03005a;
    public static final int im_subscription_layout = 0x7f03005b;
    public static final int in_call_info = 0x7f03005c;
    public static final int in_call_main = 0x7f03005d;
    /**
     * Index 0x005e. The in_call_info and in_call_main pair above sits at 0x5c and 0x5d only
     * because their names sort there; the IDs encode no grouping.
     */
    public static final int inner_webview = 0x7f03005e;
    public static final int invite_friend_layout = 0x7f03005f;
    public static final int invite_friend_list_item = 0x7f030060;
    public static final int invite_layout = 0x7f030061;
    public static final int item_charge_record = 0x7f030062;
    public static final int jpush_popwin_layout = 0x7f030063;
    public static final int jpush_webview_layout = 0x7f030064;
    public static final int line_layout = 0x7f030065;
    public static final int list_item_chat_detail_in = 0x7f030066;
    public static final int list_item_chat_detail_out = 0x7f030067;
    public static final int list_popup_char_hint = 0x7f030068;
    /**
     * Index 0x0069, decimal 105, placed between list_popup_char_hint and manage_describe by name.
     */
    public static final int main = 0x7f030069;
    public static final int manage_describe = 0x7f03006a;
    public static final int manage_layout = 0x7f03006b;
    public static final int max_im_chat = 0x7f03006c;
    public static final int max_im_chat_my_talkback_view = 0x7f03006d;
    public static final int max_main_module_layout = 0x7f03006e;
    public static final int member_layout = 0x7f03006f;
    public static final int monther_describe = 0x7f030070;
    public static final int more_layout = 0x7f030071;
    public static final int msg_detail_list = 0x7f030072;
    public static final int msg_list = 0x7f030073;
    public static final int msg_main = 0x7f030074;
    public static final int mylinear = 0x7f030075;
    public static final int new_user_register = 0x7f030076;
    public static final int newest_discount_layout = 0x7f030077;
    public static final int news_detail_info = 0x7f030078;
    public static final int news_info = 0x7f030079;
    public static final int news_info_item = 0x7f03007a;
    /**
     * Resources.getLayout with an ID missing from the table throws Resources.NotFoundException, so
     * each constant here needs a matching layout in the same build.
     */
    public static final int notification = 0x7f03007b;
    public static final int operation_describe_layout = 0x7f03007c;
    public static final int operation_result = 0x7f03007d;
    public static final int personalscreen_item_layout = 0x7f03007e;
    public static final int photos_item_layout = 0x7f03007f;
    public static final int plugins_blank_layout = 0x7f030080;
    public static final int pop_sign = 0x7f030081;
    public static final int profile_progress_item = 0x7f030082;
    public static final int pull_to_refresh_header = 0x7f030083;
    public static final int push_dialog = 0x7f030084;
    public static final int push_layout = 0x7f030085;
    public static final int push_list_item = 0x7f030086;
    public static final int reader_mid_item = 0x7f030087;
    public static final int reader_single_item = 0x7f030088;
    public static final int reader_top_item = 0x7f030089;
    public static final int record_detail_list = 0x7f03008a;
    public static final int save_money_layout = 0x7f03008b;
    public static final int search_friends_layout = 0x7f03008c;
    public static final int send_contact_item = 0x7f03008d;
    public static final int shake_charge_layout = 0x7f03008e;
    public static final int share_item_layout = 0x7f03008f;
    public static final int show_descrip_info = 0x7f030090;
    /**
     * Index 0x0091 is 145. Its value shifts by one whenever a layout is added or removed earlier
     * in name order, so persisted IDs are not stable across builds.
     */
    public static final int softupdate_dialog_layout = 0x7f030091;
    public static final int spinner_item_layout = 0x7f030092;
    public static final int spring_transport_layout = 0x7f030093;
    public static final int taobao_dialog_layout = 0x7f030094;
    public static final int tencen_content_layout = 0x7f030095;
    public static final int ticket_item_for_dialog = 0x7f030096;
    public static final int title_bar = 0x7f030097;
    public static final int unionpay_layout = 0x7f030098;
    public static final int update_bg_layout = 0x7f030099;
    public static final int updatebg_item_layout = 0x7f03009a;
    public static final int user_login = 0x7f03009b;
    public static final int user_vip_layout = 0x7f03009c;
    public static final int value_added_dialog = 0x7f03009d;
    public static final int welcome = 0x7f03009e;
    /**
     * Highest index, 0x009f or 159. With index 0 at about_soft, that gives the 160 layouts in this
     * class.
     */
    public static final int wxpay_layout = 0x7f03009f;
}
