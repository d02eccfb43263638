package jp.co.jalmevik.android.sangoku;

public final class R
{
  public static final class array
  {
    public static final int stringarray = 2131230720;
  }
  
  public static final class attr
  {
  }
  
  public static final class bool
  {
    public static final int ga_anonymizelp = 2131099650;
    public static final int ga_autoActivityTracking = 2131099649;
    public static final int ga_debug = 2131099648;
    public static final int ga_reportUncaughtExceptions = 2131099651;
  }
  
  public static final class drawable
  {
    public static final int backimage = 2130837504;
    public static final int banner_clickview_back = 2130837505;
    public static final int bar_download = 2130837506;
    public static final int bar_frame_progress_status = 2130837507;
    public static final int close45_45 = 2130837508;
    public static final int closebutton2x = 2130837509;
    public static final int download_backimage_1 = 2130837510;
    public static final int download_backimage_2 = 2130837511;
    public static final int download_backimage_3 = 2130837512;
    public static final int download_backimage_4 = 2130837513;
    public static final int download_progress = 2130837514;
    public static final int download_thumb_icon = 2130837515;
    public static final int download_tips_balloon = 2130837516;
    public static final int gra_back = 2130837517;
    public static final int icon = 2130837518;
    public static final int progress_status_balloon_l = 2130837519;
    public static final int progress_status_balloon_r = 2130837520;
  }
  
  public static final class id
  {
    public static final int adBar = 2131361793;
    public static final int adBar_ImageView = 2131361794;
    public static final int adBar_TextView = 2131361795;
    public static final int adBar_clickView = 2131361796;
    public static final int adBar_closeImageView = 2131361797;
    public static final int back = 2131361813;
    public static final int banner_back = 2131361792;
    public static final int container_group = 2131361798;
    public static final int download_back = 2131361820;
    public static final int download_bg = 2131361823;
    public static final int download_tips = 2131361801;
    public static final int download_tips_text = 2131361802;
    public static final int downloading_layout = 2131361799;
    public static final int downloading_progress = 2131361800;
    public static final int footerBar = 2131361810;
    public static final int footer_adventure = 2131361806;
    public static final int footer_bg = 2131361804;
    public static final int footer_card_merg = 2131361808;
    public static final int footer_layout = 2131361803;
    public static final int footer_menu = 2131361809;
    public static final int footer_mypage = 2131361805;
    public static final int footer_summon = 2131361807;
    public static final int headerBar = 2131361816;
    public static final int header_bg = 2131361812;
    public static final int header_layout = 2131361811;
    public static final int list_layout = 2131361817;
    public static final int main_frame = 2131361818;
    public static final int movielayout = 2131361822;
    public static final int overview = 2131361827;
    public static final int reload = 2131361814;
    public static final int scrollView = 2131361821;
    public static final int skiptext = 2131361826;
    public static final int top = 2131361815;
    public static final int videoview = 2131361825;
    public static final int videoview_bg = 2131361824;
    public static final int webView = 2131361819;
  }
  
  public static final class integer
  {
    public static final int ga_dispatchPeriod = 2131165184;
    public static final int ga_sessionTimeout = 2131165185;
  }
  
  public static final class layout
  {
    public static final int bannerlayout = 2130903040;
    public static final int containergroup = 2130903041;
    public static final int downloadinglayout = 2130903042;
    public static final int footerlayout = 2130903043;
    public static final int headerlayout = 2130903044;
    public static final int listlayout = 2130903045;
    public static final int loadingdialog = 2130903046;
    public static final int main = 2130903047;
    public static final int mainviewlayout = 2130903048;
    public static final int movielayout = 2130903049;
    public static final int overviewlayout = 2130903050;
  }
  
  public static final class raw
  {
    public static final int op = 2130968576;
  }
  
  public static final class string
  {
    public static final int app_name = 2131034116;
    public static final int app_restart = 2131034157;
    public static final int applyEffect_error_message = 2131034153;
    public static final int banner_error_button_cancel = 2131034143;
    public static final int banner_error_button_retry = 2131034142;
    public static final int banner_error_click_errorcode_23 = 2131034144;
    public static final int banner_error_click_errorcode_other = 2131034145;
    public static final int bgm_name = 2131034120;
    public static final int billing_not_supported_message = 2131034117;
    public static final int billing_yet_supported_message = 2131034119;
    public static final int buyOwned_error_consume_button_title = 2131034154;
    public static final int buyOwned_error_message = 2131034149;
    public static final int checkPayload_error_message = 2131034151;
    public static final int checkPayload_error_retry_button_title = 2131034155;
    public static final int config_title = 2131034123;
    public static final int consume_google_error_message = 2131034150;
    public static final int consume_google_error_title = 2131034147;
    public static final int dialog_message = 2131034158;
    public static final int empty = 2131034130;
    public static final int file_download_message = 2131034127;
    public static final int file_download_title = 2131034126;
    public static final int ga_logLevel = 2131034113;
    public static final int ga_sampleFrequency = 2131034114;
    public static final int ga_trackingId = 2131034112;
    public static final int jp_co_jalmevik_android_app_MainActivity = 2131034115;
    public static final int load = 2131034128;
    public static final int network_error_close_button_title = 2131034134;
    public static final int network_error_message = 2131034132;
    public static final int network_error_retry_button_title = 2131034133;
    public static final int network_error_title = 2131034131;
    public static final int notification_name = 2131034124;
    public static final int ok_button = 2131034125;
    public static final int purchase_complete_message = 2131034118;
    public static final int purchase_error_close_button_title = 2131034156;
    public static final int purchase_google_error_title = 2131034146;
    public static final int purchase_server_error_title = 2131034148;
    public static final int purchase_server_restart_message = 2131034152;
    public static final int root_mob_error_finish_button_title = 2131034137;
    public static final int root_mob_error_message = 2131034136;
    public static final int root_mob_error_title = 2131034135;
    public static final int se_name = 2131034121;
    public static final int skip = 2131034129;
    public static final int time_error_button_retry = 2131034141;
    public static final int time_error_button_timesetting = 2131034140;
    public static final int time_error_message = 2131034139;
    public static final int time_error_title = 2131034138;
    public static final int voice_name = 2131034122;
  }
  
  public static final class style
  {
    public static final int Theme_LoadingDialog = 2131296257;
    public static final int app_theme = 2131296256;
  }
}
