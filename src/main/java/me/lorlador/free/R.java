package me.lorlador.free;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static int com_google_firebase_crashlytics_build_ids_arch=2130903040;

        public static int com_google_firebase_crashlytics_build_ids_build_id=2130903041;

        public static int com_google_firebase_crashlytics_build_ids_lib=2130903042;
    }

    public static final class bool {
        private bool() {}

        public static int portrait_only=2131034119;
    }

    public static final class color {
        private color() {}

        public static int background=2131099677;

        public static int primary_dark=2131100637;
    }

    public static final class drawable {
        private drawable() {}

        public static int coef_pill_bg=2131230867;

        public static int ic_arrow_down=2131230941;

        public static int ic_arrow_up=2131230942;

        public static int ic_launcher_background=2131230954;

        public static int ic_widget_lock=2131230966;

        public static int ic_widget_picker_auto=2131230967;

        public static int ic_widget_picker_favorite=2131230968;

        public static int ic_widget_picker_nearby=2131230969;

        public static int ic_widget_picker_recent=2131230970;

        public static int ic_widget_picker_search=2131230971;

        public static int launch_screen=2131230974;

        public static int node_modules_maplibre_maplibrereactnative_lib_module_assets_heading=2131231058;

        public static int node_modules_reactnavigation_elements_lib_module_assets_backicon=2131231059;

        public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask=2131231060;

        public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon=2131231061;

        public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon=2131231062;

        public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon=2131231063;

        public static int node_modules_rneui_base_dist_airbnbrating_images_airbnbstar=2131231064;

        public static int node_modules_rneui_base_dist_airbnbrating_images_airbnbstarselected=2131231065;

        public static int node_modules_rneui_base_dist_airbnbrating_images_bell=2131231066;

        public static int node_modules_rneui_base_dist_airbnbrating_images_heart=2131231067;

        public static int node_modules_rneui_base_dist_airbnbrating_images_rocket=2131231068;

        public static int node_modules_rneui_base_dist_airbnbrating_images_star=2131231069;

        public static int rn_edit_text_material=2131231094;

        public static int src_assets_appicon=2131231099;

        public static int widget_preview_premium_current=2131231111;

        public static int widget_preview_premium_tide=2131231112;

        public static int widget_preview_small=2131231113;

        public static int widget_preview_tall=2131231114;

        public static int widget_preview_tide_chart=2131231115;

        public static int widget_preview_wide=2131231116;
    }

    public static final class id {
        private id() {}

        public static int btn_open_play_store=2131296388;

        public static int message=2131297186;

        public static int picker_cancel_button=2131297278;

        public static int picker_empty_text=2131297279;

        public static int picker_recycler=2131297280;

        public static int picker_row_icon=2131297281;

        public static int picker_row_subtitle=2131297282;

        public static int picker_row_title=2131297283;

        public static int picker_search_input=2131297284;

        public static int picker_top_bar=2131297285;

        public static int title=2131297429;

        public static int list_current_relative=2131297430;

        public static int list_current_title=2131297431;

        public static int list_future_first=2131297432;

        public static int list_future_third=2131297433;

        public static int list_item_title=2131297434;

        public static int main_list=2131297435;

        public static int station_future_list=2131297436;

        public static int station_layout=2131297437;

        public static int station_name=2131297438;

        public static int time_font_item=2131297439;

        public static int view_pager=2131297440;

        public static int view_pager_title_strip=2131297441;
    }

    public static final class integer {
        private integer() {}

        public static int react_native_dev_server_port=2131361863;
    }

    public static final class layout {
        private layout() {}

        public static int activity_reinstall_required=2131492892;

        public static int current_widget_preview_small=2131493188;

        public static int current_widget_preview_tall=2131493189;

        public static int current_widget_preview_wide=2131493190;

        public static int launch_screen=2131493514;

        public static int premium_current_widget_loading=2131493579;

        public static int premium_tide_widget_loading=2131493580;

        public static int tide_widget_loading=2131494159;

        public static int widget_configure_activity=2131494160;

        public static int widget_picker_row=2131494161;

        public static int widget_preview_coef_pill=2131494162;

        public static int widget_preview_premium_current=2131494163;

        public static int widget_preview_premium_tide=2131494164;

        public static int widget_preview_small=2131494165;

        public static int widget_preview_tall=2131494166;

        public static int widget_preview_wide=2131494167;

        public static int header=2131494168;

        public static int main=2131494169;

        public static int main_list_item=2131494170;

        public static int station=2131494171;

        public static int station_current=2131494172;

        public static int station_current_list_item=2131494173;

        public static int station_future=2131494174;

        public static int station_future_list_item=2131494175;

        public static int station_header=2131494176;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher=2131623936;

        public static int ic_launcher_foreground=2131623937;

        public static int ic_launcher_round=2131623938;
    }

    public static final class raw {
        private raw() {}

        public static int keep=2131755013;

        public static int node_modules_reactnativevectoricons_fontawesome_fonts_fontawesome=2131755014;

        public static int node_modules_reactnativevectoricons_ionicons_fonts_ionicons=2131755015;
    }

    public static final class string {
        private string() {}

        public static int app_name=2131820576;

        public static int coefficient=2131820635;

        public static int coefficient_abbr=2131820636;

        public static int com_google_firebase_crashlytics_mapping_file_id=2131820637;

        public static int current_preview_arrow_last=2131820659;

        public static int current_preview_arrow_next=2131820660;

        public static int current_preview_arrow_next_full=2131820661;

        public static int current_preview_compass_last=2131820662;

        public static int current_preview_compass_next=2131820663;

        public static int current_preview_compass_next_full=2131820664;

        public static int current_preview_last_ebb=2131820665;

        public static int current_preview_next_flood=2131820666;

        public static int current_preview_next_flood_full=2131820667;

        public static int current_preview_slack=2131820668;

        public static int current_preview_speed_detail_last=2131820669;

        public static int current_preview_speed_detail_next=2131820670;

        public static int current_preview_speed_detail_next_full=2131820671;

        public static int current_preview_speed_flood=2131820672;

        public static int current_preview_station_name=2131820673;

        public static int current_preview_time_last=2131820674;

        public static int current_preview_time_next=2131820675;

        public static int current_preview_time_next_full=2131820676;

        public static int default_web_client_id=2131820680;

        public static int firebase_database_url=2131820691;

        public static int gcm_defaultSenderId=2131820692;

        public static int google_api_key=2131820696;

        public static int google_app_id=2131820697;

        public static int google_crash_reporting_api_key=2131820698;

        public static int google_storage_bucket=2131820699;

        public static int project_id=2131820911;

        public static int rate_dialog_cancel=2131820916;

        public static int rate_dialog_message=2131820917;

        public static int rate_dialog_no=2131820918;

        public static int rate_dialog_ok=2131820919;

        public static int rate_dialog_title=2131820920;

        public static int react_native_dev_server_ip=2131820921;

        public static int reinstall_button=2131820922;

        public static int reinstall_message=2131820923;

        public static int reinstall_title=2131820924;

        public static int tablet=2131821058;

        public static int watch_open_app_prompt=2131820969;

        public static int widget_current_data_unavailable=2131820972;

        public static int widget_current_description_small=2131820973;

        public static int widget_current_description_tall=2131820974;

        public static int widget_current_description_wide=2131820975;

        public static int widget_current_name_small=2131820976;

        public static int widget_current_name_tall=2131820977;

        public static int widget_current_name_wide=2131820978;

        public static int widget_current_open_app=2131820979;

        public static int widget_current_region_unsupported=2131820980;

        public static int widget_current_speed_kts=2131820981;

        public static int widget_current_word=2131820982;

        public static int widget_description=2131820983;

        public static int widget_description_small=2131820984;

        public static int widget_description_tall=2131820985;

        public static int widget_description_wide=2131820986;

        public static int widget_ebb=2131820987;

        public static int widget_flood=2131820988;

        public static int widget_following_current=2131820989;

        public static int widget_high=2131820990;

        public static int widget_knots_abbr=2131820991;

        public static int widget_last_current=2131820992;

        public static int widget_last_tide=2131820993;

        public static int widget_low=2131820994;

        public static int widget_name_small=2131820995;

        public static int widget_name_tall=2131820996;

        public static int widget_name_wide=2131820997;

        public static int widget_next_current=2131820998;

        public static int widget_next_moon=2131820999;

        public static int widget_next_sun=2131821000;

        public static int widget_next_tide=2131821001;

        public static int widget_open_app=2131821002;

        public static int widget_open_app_current=2131821003;

        public static int widget_picker_auto_label=2131821004;

        public static int widget_picker_cancel=2131821005;

        public static int widget_picker_done=2131821006;

        public static int widget_picker_no_stations=2131821007;

        public static int widget_picker_search_placeholder=2131821008;

        public static int widget_picker_source_favorite=2131821009;

        public static int widget_picker_source_nearby=2131821010;

        public static int widget_picker_source_recent=2131821011;

        public static int widget_picker_title=2131821012;

        public static int widget_picker_unlock_multiple=2131821013;

        public static int widget_premium_badge=2131821014;

        public static int widget_premium_current_description=2131821015;

        public static int widget_premium_current_station=2131821016;

        public static int widget_premium_tide_description=2131821017;

        public static int widget_premium_tide_station=2131821018;

        public static int widget_preview_chart_high_1=2131821019;

        public static int widget_preview_chart_high_2=2131821020;

        public static int widget_preview_chart_low_1=2131821021;

        public static int widget_preview_chart_low_2=2131821022;

        public static int widget_preview_chart_sunrise=2131821023;

        public static int widget_preview_chart_sunset=2131821024;

        public static int widget_preview_chart_y_bot=2131821025;

        public static int widget_preview_chart_y_mid=2131821026;

        public static int widget_preview_chart_y_top=2131821027;

        public static int widget_preview_coefficient=2131821028;

        public static int widget_preview_day_event_2=2131821029;

        public static int widget_preview_day_event_4=2131821030;

        public static int widget_preview_day_event_6=2131821031;

        public static int widget_preview_day_event_8=2131821032;

        public static int widget_preview_day_event_early=2131821033;

        public static int widget_preview_day_event_late=2131821034;

        public static int widget_preview_height_high=2131821035;

        public static int widget_preview_height_low=2131821036;

        public static int widget_preview_last_tide_high=2131821037;

        public static int widget_preview_next_tide_low=2131821038;

        public static int widget_preview_next_tide_low_full=2131821039;

        public static int widget_preview_station_name=2131821040;

        public static int widget_preview_time_last=2131821041;

        public static int widget_preview_time_next=2131821042;

        public static int widget_preview_time_next_full=2131821043;

        public static int widget_preview_tomorrow_event_1=2131821044;

        public static int widget_preview_tomorrow_event_2=2131821045;

        public static int widget_preview_tomorrow_event_3=2131821046;

        public static int widget_preview_tomorrow_event_4=2131821047;

        public static int widget_slack=2131821048;

        public static int widget_station_fallback=2131821049;

        public static int widget_tide_data_unavailable=2131821050;

        public static int widget_tide_word=2131821051;

        public static int widget_today=2131821052;

        public static int widget_tomorrow=2131821053;

        public static int widget_unlock_large_current=2131821054;

        public static int widget_unlock_large_tide=2131821055;

        public static int widget_unlock_with_premium=2131821056;

        public static int widget_updating=2131821057;

        public static int no_internet=2131821059;

        public static int station_future_lunar_title=2131821060;

        public static int station_future_solar_title=2131821061;

        public static int station_future_tides_title=2131821062;
    }

    public static final class style {
        private style() {}

        public static int AppTheme=2131886093;

        public static int SplashTheme=2131886569;
    }

    public static final class xml {
        private xml() {}

        public static int current_widget_small_info=2132017153;

        public static int current_widget_tall_info=2132017154;

        public static int current_widget_wide_info=2132017155;

        public static int premium_current_widget_info=2132017161;

        public static int premium_tide_widget_info=2132017162;

        public static int tide_widget_provider_info=2132017164;

        public static int tide_widget_small_info=2132017165;

        public static int tide_widget_tall_info=2132017166;

        public static int tide_widget_wide_info=2132017167;
    }
}
