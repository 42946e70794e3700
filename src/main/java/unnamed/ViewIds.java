package unnamed;

/**
 * Application's view ids.
 */
public final class ViewIds {
    /** id, 2131492864 */
    public final static int transition_current_scene = 2131492864;
    /** id, 2131492865 */
    public final static int transition_scene_layoutid_cache = 2131492865;
    /** id, 2131492866 */
    public final static int item_touch_helper_previous_elevation = 2131492866;
    /** id, 2131492867 */
    public final static int action_bar_activity_content = 2131492867;
    /** id, 2131492868 */
    public final static int action_bar_spinner = 2131492868;
    /** id, 2131492869 */
    public final static int action_menu_divider = 2131492869;
    /** id, 2131492870 */
    public final static int action_menu_presenter = 2131492870;
    /** id, 2131492871 */
    public final static int home = 2131492871;
    /** id, 2131492872 */
    public final static int progress_circular = 2131492872;
    /** id, 2131492873 */
    public final static int progress_horizontal = 2131492873;
    /** id, 2131492874 */
    public final static int split_action_bar = 2131492874;
    /** id, 2131492875 */
    public final static int up = 2131492875;
    /** id, 2131492876 */
    public final static int textinput_counter = 2131492876;
    /** id, 2131492877 */
    public final static int textinput_error = 2131492877;
    /** id, 2131492878 */
    public final static int view_offset_helper = 2131492878;
    /** id, 2131492879 */
    public final static int fab_label = 2131492879;
    /** id, 2131492880 */
    public final static int listMode = 2131492880;
    /** id, 2131492881 */
    public final static int normal = 2131492881;
    /** id, 2131492882 */
    public final static int tabMode = 2131492882;
    /** id, 2131492883 */
    public final static int disableHome = 2131492883;
    /** id, 2131492884 */
    public final static int homeAsUp = 2131492884;
    /** id, 2131492885 */
    public final static int none = 2131492885;
    /** id, 2131492886 */
    public final static int showCustom = 2131492886;
    /** id, 2131492887 */
    public final static int showHome = 2131492887;
    /** id, 2131492888 */
    public final static int showTitle = 2131492888;
    /** id, 2131492889 */
    public final static int useLogo = 2131492889;
    /** id, 2131492890 */
    public final static int add = 2131492890;
    /** id, 2131492891 */
    public final static int multiply = 2131492891;
    /** id, 2131492892 */
    public final static int screen = 2131492892;
    /** id, 2131492893 */
    public final static int src_atop = 2131492893;
    /** id, 2131492894 */
    public final static int src_in = 2131492894;
    /** id, 2131492895 */
    public final static int src_over = 2131492895;
    /** id, 2131492896 */
    public final static int wrap_content = 2131492896;
    /** id, 2131492897 */
    public final static int beginning = 2131492897;
    /** id, 2131492898 */
    public final static int end = 2131492898;
    /** id, 2131492899 */
    public final static int middle = 2131492899;
    /** id, 2131492900 */
    public final static int always = 2131492900;
    /** id, 2131492901 */
    public final static int collapseActionView = 2131492901;
    /** id, 2131492902 */
    public final static int ifRoom = 2131492902;
    /** id, 2131492903 */
    public final static int never = 2131492903;
    /** id, 2131492904 */
    public final static int withText = 2131492904;
    /** id, 2131492905 */
    public final static int bottom = 2131492905;
    /** id, 2131492906 */
    public final static int top = 2131492906;
    /** id, 2131492907 */
    public final static int enterAlways = 2131492907;
    /** id, 2131492908 */
    public final static int enterAlwaysCollapsed = 2131492908;
    /** id, 2131492909 */
    public final static int exitUntilCollapsed = 2131492909;
    /** id, 2131492910 */
    public final static int scroll = 2131492910;
    /** id, 2131492911 */
    public final static int snap = 2131492911;
    /** id, 2131492912 */
    public final static int auto = 2131492912;
    /** id, 2131492913 */
    public final static int center = 2131492913;
    /** id, 2131492914 */
    public final static int center_horizontal = 2131492914;
    /** id, 2131492915 */
    public final static int center_vertical = 2131492915;
    /** id, 2131492916 */
    public final static int fill_vertical = 2131492916;
    /** id, 2131492917 */
    public final static int left = 2131492917;
    /** id, 2131492918 */
    public final static int right = 2131492918;
    /** id, 2131492919 */
    public final static int start = 2131492919;
    /** id, 2131492920 */
    public final static int parallax = 2131492920;
    /** id, 2131492921 */
    public final static int pin = 2131492921;
    /** id, 2131492922 */
    public final static int clip_horizontal = 2131492922;
    /** id, 2131492923 */
    public final static int clip_vertical = 2131492923;
    /** id, 2131492924 */
    public final static int fill = 2131492924;
    /** id, 2131492925 */
    public final static int fill_horizontal = 2131492925;
    /** id, 2131492926 */
    public final static int all = 2131492926;
    /** id, 2131492927 */
    public final static int mini = 2131492927;
    /** id, 2131492928 */
    public final static int fixed = 2131492928;
    /** id, 2131492929 */
    public final static int scrollable = 2131492929;
    /** id, 2131492930 */
    public final static int multi_mode = 2131492930;
    /** id, 2131492931 */
    public final static int single_mode = 2131492931;
    /** id, 2131492932 */
    public final static int dir_select = 2131492932;
    /** id, 2131492933 */
    public final static int file_dir_select = 2131492933;
    /** id, 2131492934 */
    public final static int file_select = 2131492934;
    /** id, 2131492935 */
    public final static int marquee = 2131492935;
    /** id, 2131492936 */
    public final static int down = 2131492936;
    /** id, 2131492937 */
    public final static int adjust_height = 2131492937;
    /** id, 2131492938 */
    public final static int adjust_width = 2131492938;
    /** id, 2131492939 */
    public final static int icon_only = 2131492939;
    /** id, 2131492940 */
    public final static int standard = 2131492940;
    /** id, 2131492941 */
    public final static int wide = 2131492941;
    /** id, 2131492942 */
    public final static int dark = 2131492942;
    /** id, 2131492943 */
    public final static int light = 2131492943;
    /** id, 2131492944 */
    public final static int action_bar_title = 2131492944;
    /** id, 2131492945 */
    public final static int action_bar_subtitle = 2131492945;
    /** id, 2131492946 */
    public final static int action_mode_close_button = 2131492946;
    /** id, 2131492947 */
    public final static int activity_chooser_view_content = 2131492947;
    /** id, 2131492948 */
    public final static int expand_activities_button = 2131492948;
    /** id, 2131492949 */
    public final static int image = 2131492949;
    /** id, 2131492950 */
    public final static int default_activity_button = 2131492950;
    /** id, 2131492951 */
    public final static int list_item = 2131492951;
    /** id, 2131492952 */
    public final static int icon = 2131492952;
    /** id, 2131492953 */
    public final static int title = 2131492953;
    /** id, 2131492954 */
    public final static int buttonPanel = 2131492954;
    /** id, 2131492955 */
    public final static int spacer = 2131492955;
    /** id, 2131492956 */
    public final static int parentPanel = 2131492956;
    /** id, 2131492957 */
    public final static int contentPanel = 2131492957;
    /** id, 2131492958 */
    public final static int scrollIndicatorUp = 2131492958;
    /** id, 2131492959 */
    public final static int scrollView = 2131492959;
    /** id, 2131492960 */
    public final static int textSpacerNoTitle = 2131492960;
    /** id, 2131492961 */
    public final static int textSpacerNoButtons = 2131492961;
    /** id, 2131492962 */
    public final static int scrollIndicatorDown = 2131492962;
    /** id, 2131492963 */
    public final static int customPanel = 2131492963;
    /** id, 2131492964 */
    public final static int custom = 2131492964;
    /** id, 2131492965 */
    public final static int topPanel = 2131492965;
    /** id, 2131492966 */
    public final static int title_template = 2131492966;
    /** id, 2131492967 */
    public final static int alertTitle = 2131492967;
    /** id, 2131492968 */
    public final static int titleDividerNoCustom = 2131492968;
    /** id, 2131492969 */
    public final static int expanded_menu = 2131492969;
    /** id, 2131492970 */
    public final static int checkbox = 2131492970;
    /** id, 2131492971 */
    public final static int shortcut = 2131492971;
    /** id, 2131492972 */
    public final static int radio = 2131492972;
    /** id, 2131492973 */
    public final static int submenuarrow = 2131492973;
    /** id, 2131492974 */
    public final static int action_bar_root = 2131492974;
    /** id, 2131492975 */
    public final static int action_mode_bar_stub = 2131492975;
    /** id, 2131492976 */
    public final static int action_mode_bar = 2131492976;
    /** id, 2131492977 */
    public final static int decor_content_parent = 2131492977;
    /** id, 2131492978 */
    public final static int action_bar_container = 2131492978;
    /** id, 2131492979 */
    public final static int action_bar = 2131492979;
    /** id, 2131492980 */
    public final static int action_context_bar = 2131492980;
    /** id, 2131492981 */
    public final static int edit_query = 2131492981;
    /** id, 2131492982 */
    public final static int search_bar = 2131492982;
    /** id, 2131492983 */
    public final static int search_badge = 2131492983;
    /** id, 2131492984 */
    public final static int search_button = 2131492984;
    /** id, 2131492985 */
    public final static int search_edit_frame = 2131492985;
    /** id, 2131492986 */
    public final static int search_mag_icon = 2131492986;
    /** id, 2131492987 */
    public final static int search_plate = 2131492987;
    /** id, 2131492988 */
    public final static int search_src_text = 2131492988;
    /** id, 2131492989 */
    public final static int search_close_btn = 2131492989;
    /** id, 2131492990 */
    public final static int submit_area = 2131492990;
    /** id, 2131492991 */
    public final static int search_go_btn = 2131492991;
    /** id, 2131492992 */
    public final static int search_voice_btn = 2131492992;
    /** id, 2131492993 */
    public final static int select_dialog_listview = 2131492993;
    /** id, 2131492994 */
    public final static int toolbar = 2131492994;
    /** id, 2131492995 */
    public final static int app_version = 2131492995;
    /** id, 2131492996 */
    public final static int drawer_main = 2131492996;
    /** id, 2131492997 */
    public final static int tablayout = 2131492997;
    /** id, 2131492998 */
    public final static int viewpager = 2131492998;
    /** id, 2131492999 */
    public final static int tab_home = 2131492999;
    /** id, 2131493000 */
    public final static int log_tab = 2131493000;
    /** id, 2131493001 */
    public final static int navigation = 2131493001;
    /** id, 2131493002 */
    public final static int anti_torrent_pkg = 2131493002;
    /** id, 2131493003 */
    public final static int anti_torrent_cancel = 2131493003;
    /** id, 2131493004 */
    public final static int anti_torrent_save = 2131493004;
    /** id, 2131493005 */
    public final static int close_update_dialog = 2131493005;
    /** id, 2131493006 */
    public final static int newVersion_update = 2131493006;
    /** id, 2131493007 */
    public final static int whats_new = 2131493007;
    /** id, 2131493008 */
    public final static int btn_update_playstore = 2131493008;
    /** id, 2131493009 */
    public final static int smallLabel = 2131493009;
    /** id, 2131493010 */
    public final static int largeLabel = 2131493010;
    /** id, 2131493011 */
    public final static int touch_outside = 2131493011;
    /** id, 2131493012 */
    public final static int design_bottom_sheet = 2131493012;
    /** id, 2131493013 */
    public final static int snackbar_text = 2131493013;
    /** id, 2131493014 */
    public final static int snackbar_action = 2131493014;
    /** id, 2131493015 */
    public final static int navigation_header_container = 2131493015;
    /** id, 2131493016 */
    public final static int design_navigation_view = 2131493016;
    /** id, 2131493017 */
    public final static int design_menu_item_text = 2131493017;
    /** id, 2131493018 */
    public final static int design_menu_item_action_area_stub = 2131493018;
    /** id, 2131493019 */
    public final static int design_menu_item_action_area = 2131493019;
    /** id, 2131493020 */
    public final static int text_input_password_toggle = 2131493020;
    /** id, 2131493021 */
    public final static int image_type = 2131493021;
    /** id, 2131493022 */
    public final static int fname = 2131493022;
    /** id, 2131493023 */
    public final static int ftype = 2131493023;
    /** id, 2131493024 */
    public final static int file_mark = 2131493024;
    /** id, 2131493025 */
    public final static int linearLayout = 2131493025;
    /** id, 2131493026 */
    public final static int cancel = 2131493026;
    /** id, 2131493027 */
    public final static int select = 2131493027;
    /** id, 2131493028 */
    public final static int imageView = 2131493028;
    /** id, 2131493029 */
    public final static int dname = 2131493029;
    /** id, 2131493030 */
    public final static int dir_path = 2131493030;
    /** id, 2131493031 */
    public final static int header = 2131493031;
    /** id, 2131493032 */
    public final static int fileList = 2131493032;
    /** id, 2131493033 */
    public final static int footer = 2131493033;
    /** id, 2131493034 */
    public final static int drawer_app_version = 2131493034;
    /** id, 2131493035 */
    public final static int export_dialog_config_name = 2131493035;
    /** id, 2131493036 */
    public final static int export_locked_config = 2131493036;
    /** id, 2131493037 */
    public final static int export_config_lock_and_unlocked = 2131493037;
    /** id, 2131493038 */
    public final static int export_config_anti_torrent = 2131493038;
    /** id, 2131493039 */
    public final static int export_config_info = 2131493039;
    /** id, 2131493040 */
    public final static int export_dialog_cancel = 2131493040;
    /** id, 2131493041 */
    public final static int export_dialog_ok = 2131493041;
    /** id, 2131493042 */
    public final static int frame_view = 2131493042;
    /** id, 2131493043 */
    public final static int generator_header = 2131493043;
    /** id, 2131493044 */
    public final static int close_generator_dialog = 2131493044;
    /** id, 2131493045 */
    public final static int url_host = 2131493045;
    /** id, 2131493046 */
    public final static int split_group = 2131493046;
    /** id, 2131493047 */
    public final static int split_instant = 2131493047;
    /** id, 2131493048 */
    public final static int split_delay = 2131493048;
    /** id, 2131493049 */
    public final static int split_none = 2131493049;
    /** id, 2131493050 */
    public final static int request_method = 2131493050;
    /** id, 2131493051 */
    public final static int inject_method = 2131493051;
    /** id, 2131493052 */
    public final static int query_mode = 2131493052;
    /** id, 2131493053 */
    public final static int online_host = 2131493053;
    /** id, 2131493054 */
    public final static int reverse_proxy = 2131493054;
    /** id, 2131493055 */
    public final static int paygen_proxy_auth = 2131493055;
    /** id, 2131493056 */
    public final static int forward_host = 2131493056;
    /** id, 2131493057 */
    public final static int keep_alive = 2131493057;
    /** id, 2131493058 */
    public final static int dual_connect = 2131493058;
    /** id, 2131493059 */
    public final static int generate_payload = 2131493059;
    /** id, 2131493060 */
    public final static int start_vpn = 2131493060;
    /** id, 2131493061 */
    public final static int stop_vpn = 2131493061;
    /** id, 2131493062 */
    public final static int payload_holder = 2131493062;
    /** id, 2131493063 */
    public final static int payload_tilte = 2131493063;
    /** id, 2131493064 */
    public final static int payload_view = 2131493064;
    /** id, 2131493065 */
    public final static int main_proxy_layout = 2131493065;
    /** id, 2131493066 */
    public final static int remoteproxy_view = 2131493066;
    /** id, 2131493067 */
    public final static int proxy_edit = 2131493067;
    /** id, 2131493068 */
    public final static int tunnel_type = 2131493068;
    /** id, 2131493069 */
    public final static int tunnel_type_ssh = 2131493069;
    /** id, 2131493070 */
    public final static int tunnel_type_ssl = 2131493070;
    /** id, 2131493071 */
    public final static int tunnel_type_direct = 2131493071;
    /** id, 2131493072 */
    public final static int status_view = 2131493072;
    /** id, 2131493073 */
    public final static int config_info_layout = 2131493073;
    /** id, 2131493074 */
    public final static int config_info = 2131493074;
    /** id, 2131493075 */
    public final static int adView = 2131493075;
    /** id, 2131493076 */
    public final static int logview = 2131493076;
    /** id, 2131493077 */
    public final static int fab_menu = 2131493077;
    /** id, 2131493078 */
    public final static int fab_copy = 2131493078;
    /** id, 2131493079 */
    public final static int fab_delete = 2131493079;
    /** id, 2131493080 */
    public final static int log_item_text = 2131493080;
    /** id, 2131493081 */
    public final static int action_container = 2131493081;
    /** id, 2131493082 */
    public final static int action_image = 2131493082;
    /** id, 2131493083 */
    public final static int action_text = 2131493083;
    /** id, 2131493084 */
    public final static int action0 = 2131493084;
    /** id, 2131493085 */
    public final static int cancel_action = 2131493085;
    /** id, 2131493086 */
    public final static int status_bar_latest_event_content = 2131493086;
    /** id, 2131493087 */
    public final static int media_actions = 2131493087;
    /** id, 2131493088 */
    public final static int action_divider = 2131493088;
    /** id, 2131493089 */
    public final static int notification_main_column_container = 2131493089;
    /** id, 2131493090 */
    public final static int notification_main_column = 2131493090;
    /** id, 2131493091 */
    public final static int right_side = 2131493091;
    /** id, 2131493092 */
    public final static int time = 2131493092;
    /** id, 2131493093 */
    public final static int chronometer = 2131493093;
    /** id, 2131493094 */
    public final static int info = 2131493094;
    /** id, 2131493095 */
    public final static int right_icon = 2131493095;
    /** id, 2131493096 */
    public final static int notification_background = 2131493096;
    /** id, 2131493097 */
    public final static int actions = 2131493097;
    /** id, 2131493098 */
    public final static int icon_group = 2131493098;
    /** id, 2131493099 */
    public final static int line1 = 2131493099;
    /** id, 2131493100 */
    public final static int text2 = 2131493100;
    /** id, 2131493101 */
    public final static int line3 = 2131493101;
    /** id, 2131493102 */
    public final static int text = 2131493102;
    /** id, 2131493103 */
    public final static int end_padder = 2131493103;
    /** id, 2131493104 */
    public final static int dialog_proxy = 2131493104;
    /** id, 2131493105 */
    public final static int dialog_proxy_port = 2131493105;
    /** id, 2131493106 */
    public final static int proxy_authentication = 2131493106;
    /** id, 2131493107 */
    public final static int proxy_auth_layout = 2131493107;
    /** id, 2131493108 */
    public final static int proxy_username = 2131493108;
    /** id, 2131493109 */
    public final static int proxy_password = 2131493109;
    /** id, 2131493110 */
    public final static int proxy_dialog_cancel = 2131493110;
    /** id, 2131493111 */
    public final static int proxy_dialog_save = 2131493111;
    /** id, 2131493112 */
    public final static int visible = 2131493112;
    /** id, 2131493113 */
    public final static int masked = 2131493113;
    /** id, 2131493114 */
    public final static int menu_paygen = 2131493114;
    /** id, 2131493115 */
    public final static int menu_ssh_settings = 2131493115;
    /** id, 2131493116 */
    public final static int menu_radio_network = 2131493116;
    /** id, 2131493117 */
    public final static int menu_updates = 2131493117;
    /** id, 2131493118 */
    public final static int menu_facebook = 2131493118;
    /** id, 2131493119 */
    public final static int menu_about = 2131493119;
    /** id, 2131493120 */
    public final static int menu_import_config = 2131493120;
    /** id, 2131493121 */
    public final static int menu_export_config = 2131493121;
    /** id, 2131493122 */
    public final static int menu_clear_data = 2131493122;
    /** id, 2131493123 */
    public final static int home_menu_ssh_settings = 2131493123;


}
