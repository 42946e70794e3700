package unnamed;

/**
 * Application's layout ids.
 */
public final class LayoutIds {
    /** layout, 2130968576 */
    public final static int abc_action_bar_title_item = 2130968576;
    /** layout, 2130968577 */
    public final static int abc_action_bar_up_container = 2130968577;
    /** layout, 2130968578 */
    public final static int abc_action_bar_view_list_nav_layout = 2130968578;
    /** layout, 2130968579 */
    public final static int abc_action_menu_item_layout = 2130968579;
    /** layout, 2130968580 */
    public final static int abc_action_menu_layout = 2130968580;
    /** layout, 2130968581 */
    public final static int abc_action_mode_bar = 2130968581;
    /** layout, 2130968582 */
    public final static int abc_action_mode_close_item_material = 2130968582;
    /** layout, 2130968583 */
    public final static int abc_activity_chooser_view = 2130968583;
    /** layout, 2130968584 */
    public final static int abc_activity_chooser_view_list_item = 2130968584;
    /** layout, 2130968585 */
    public final static int abc_alert_dialog_button_bar_material = 2130968585;
    /** layout, 2130968586 */
    public final static int abc_alert_dialog_material = 2130968586;
    /** layout, 2130968587 */
    public final static int abc_alert_dialog_title_material = 2130968587;
    /** layout, 2130968588 */
    public final static int abc_dialog_title_material = 2130968588;
    /** layout, 2130968589 */
    public final static int abc_expanded_menu_layout = 2130968589;
    /** layout, 2130968590 */
    public final static int abc_list_menu_item_checkbox = 2130968590;
    /** layout, 2130968591 */
    public final static int abc_list_menu_item_icon = 2130968591;
    /** layout, 2130968592 */
    public final static int abc_list_menu_item_layout = 2130968592;
    /** layout, 2130968593 */
    public final static int abc_list_menu_item_radio = 2130968593;
    /** layout, 2130968594 */
    public final static int abc_popup_menu_header_item_layout = 2130968594;
    /** layout, 2130968595 */
    public final static int abc_popup_menu_item_layout = 2130968595;
    /** layout, 2130968596 */
    public final static int abc_screen_content_include = 2130968596;
    /** layout, 2130968597 */
    public final static int abc_screen_simple = 2130968597;
    /** layout, 2130968598 */
    public final static int abc_screen_simple_overlay_action_mode = 2130968598;
    /** layout, 2130968599 */
    public final static int abc_screen_toolbar = 2130968599;
    /** layout, 2130968600 */
    public final static int abc_search_dropdown_item_icons_2line = 2130968600;
    /** layout, 2130968601 */
    public final static int abc_search_view = 2130968601;
    /** layout, 2130968602 */
    public final static int abc_select_dialog_material = 2130968602;
    /** layout, 2130968603 */
    public final static int about = 2130968603;
    /** layout, 2130968604 */
    public final static int activity_main = 2130968604;
    /** layout, 2130968605 */
    public final static int anti_torrent_dialog = 2130968605;
    /** layout, 2130968606 */
    public final static int app_update_dialog = 2130968606;
    /** layout, 2130968607 */
    public final static int design_bottom_navigation_item = 2130968607;
    /** layout, 2130968608 */
    public final static int design_bottom_sheet_dialog = 2130968608;
    /** layout, 2130968609 */
    public final static int design_layout_snackbar = 2130968609;
    /** layout, 2130968610 */
    public final static int design_layout_snackbar_include = 2130968610;
    /** layout, 2130968611 */
    public final static int design_layout_tab_icon = 2130968611;
    /** layout, 2130968612 */
    public final static int design_layout_tab_text = 2130968612;
    /** layout, 2130968613 */
    public final static int design_menu_item_action_area = 2130968613;
    /** layout, 2130968614 */
    public final static int design_navigation_item = 2130968614;
    /** layout, 2130968615 */
    public final static int design_navigation_item_header = 2130968615;
    /** layout, 2130968616 */
    public final static int design_navigation_item_separator = 2130968616;
    /** layout, 2130968617 */
    public final static int design_navigation_item_subheader = 2130968617;
    /** layout, 2130968618 */
    public final static int design_navigation_menu = 2130968618;
    /** layout, 2130968619 */
    public final static int design_navigation_menu_item = 2130968619;
    /** layout, 2130968620 */
    public final static int design_text_input_password_icon = 2130968620;
    /** layout, 2130968621 */
    public final static int dialog_file_list = 2130968621;
    /** layout, 2130968622 */
    public final static int dialog_file_list_item = 2130968622;
    /** layout, 2130968623 */
    public final static int dialog_footer = 2130968623;
    /** layout, 2130968624 */
    public final static int dialog_header = 2130968624;
    /** layout, 2130968625 */
    public final static int dialog_main = 2130968625;
    /** layout, 2130968626 */
    public final static int drawer_header = 2130968626;
    /** layout, 2130968627 */
    public final static int export_config = 2130968627;
    /** layout, 2130968628 */
    public final static int frame_view = 2130968628;
    /** layout, 2130968629 */
    public final static int generator_main = 2130968629;
    /** layout, 2130968630 */
    public final static int home = 2130968630;
    /** layout, 2130968631 */
    public final static int log = 2130968631;
    /** layout, 2130968632 */
    public final static int log_item = 2130968632;
    /** layout, 2130968633 */
    public final static int main = 2130968633;
    /** layout, 2130968634 */
    public final static int notification_action = 2130968634;
    /** layout, 2130968635 */
    public final static int notification_action_tombstone = 2130968635;
    /** layout, 2130968636 */
    public final static int notification_media_action = 2130968636;
    /** layout, 2130968637 */
    public final static int notification_media_cancel_action = 2130968637;
    /** layout, 2130968638 */
    public final static int notification_template_big_media = 2130968638;
    /** layout, 2130968639 */
    public final static int notification_template_big_media_custom = 2130968639;
    /** layout, 2130968640 */
    public final static int notification_template_big_media_narrow = 2130968640;
    /** layout, 2130968641 */
    public final static int notification_template_big_media_narrow_custom = 2130968641;
    /** layout, 2130968642 */
    public final static int notification_template_custom_big = 2130968642;
    /** layout, 2130968643 */
    public final static int notification_template_icon_group = 2130968643;
    /** layout, 2130968644 */
    public final static int notification_template_lines_media = 2130968644;
    /** layout, 2130968645 */
    public final static int notification_template_media = 2130968645;
    /** layout, 2130968646 */
    public final static int notification_template_media_custom = 2130968646;
    /** layout, 2130968647 */
    public final static int notification_template_part_chronometer = 2130968647;
    /** layout, 2130968648 */
    public final static int notification_template_part_time = 2130968648;
    /** layout, 2130968649 */
    public final static int proxy_dialog = 2130968649;
    /** layout, 2130968650 */
    public final static int select_dialog_item_material = 2130968650;
    /** layout, 2130968651 */
    public final static int select_dialog_multichoice_material = 2130968651;
    /** layout, 2130968652 */
    public final static int select_dialog_singlechoice_material = 2130968652;
    /** layout, 2130968653 */
    public final static int spinner_item = 2130968653;
    /** layout, 2130968654 */
    public final static int splash_screen = 2130968654;
    /** layout, 2130968655 */
    public final static int support_simple_spinner_dropdown_item = 2130968655;


}
