package com.mellalin.android;

/**
 * Wrapper class holding references to all accessible resources.
 */
public final class R {
  public static final class attr {
  }
  public static final class bool {
    public static final int dual_pane=0x7f050000;
  }
  public static final class color {
    public static final int category_header_divider=0x7f040002;
    public static final int category_list_divider=0x7f040003;
    public static final int category_name_textColor=0x7f040000;
    public static final int header_divider=0x7f040004;
    public static final int playlist_name_textColor=0x7f040001;
    public static final int black=0x7f040005;
  }
  public static final class dimen {
    public static final int chalk_padding=0x7f060002;
    public static final int colour_frame_height=0x7f060004;
    public static final int colour_frame_width=0x7f060003;
    public static final int fadingEdgeLength=0x7f060000;
    public static final int menu_width=0x7f060001;
    public static final int playlist_name_paddingLeft=0x7f06000d;
    public static final int category_name_paddingLeft=0x7f060005;
    public static final int playlist_name_textSize=0x7f060007;
    public static final int category_name_textSize=0x7f060006;
    public static final int film_list_arrow_icon_paddingRight=0x7f060008;
    public static final int playlist_count_paddingRight=0x7f060009;
    public static final int logo_container_height=0x7f06000a;
    public static final int logo_padding_left=0x7f06000b;
    public static final int view_category_color_height=0x7f06000c;
    public static final int playlist_count_textSize=0x7f06000f;
    public static final int playlist_owner_name_textSize=0x7f06000e;
    public static final int video_name_textSize=0x7f060010;
    public static final int playlist_name_title_paddingLeftRight=0x7f060012;
    public static final int video_name_paddingRight=0x7f060011;
  }
  public static final class drawable {
    public static final int splash_icon=0x7f020013;
    public static final int menu_selector=0x7f02000e;
    public static final int background=0x7f020003;
    public static final int chalkboard=0x7f020007;
    public static final int chalk=0x7f020006;
    public static final int category_menu_foreground=0x7f020004;
    public static final int category_menu_foreground_touched=0x7f020005;
    public static final int ic_launcher=0x7f02000c;
    public static final int splash_dual_chalkboard=0x7f020012;
    public static final int globe=0x7f02000b;
    public static final int teaser=0x7f020014;
    public static final int noise=0x7f02000f;
    public static final int splash=0x7f020011;
    public static final int mellalin=0x7f020015;
    public static final int de=0x7f020008;
    public static final int en=0x7f02000a;
    public static final int list_item_background=0x7f02000d;
    public static final int playlist_count_background=0x7f020010;
    public static final int arrow_next=0x7f020000;
    public static final int arrow_play=0x7f020001;
    public static final int arrow_played=0x7f020002;
    public static final int default_video_poster=0x7f020009;
  }
  public static final class id {
    public static final int RootView=0x7f090011;
    public static final int category_list=0x7f090001;
    public static final int category_list_header_container=0x7f090002;
    public static final int category_name=0x7f090009;
    public static final int category_color=0x7f090019;
    public static final int chalk=0x7f090015;
    public static final int colour_frame=0x7f090008;
    public static final int error_console=0x7f09000d;
    public static final int film_title=0x7f09000f;
    public static final int film_category_color=0x7f090010;
    public static final int film_container=0x7f090013;
    public static final int film_header_container=0x7f090016;
    public static final int fullscreen_custom_content=0x7f09000c;
    public static final int content_background=0x7f090014;
    public static final int content_container=0x7f090012;
    public static final int listContainer=0x7f090000;
    public static final int logo=0x7f090007;
    public static final int logo_container=0x7f090005;
    public static final int main_content=0x7f09000e;
    public static final int menubar=0x7f090003;
    public static final int progressIndicator=0x7f090006;
    public static final int progress_indicator=0x7f090023;
    public static final int actionbar_title=0x7f090018;
    public static final int playlist_language=0x7f09001a;
    public static final int playlist_count=0x7f09001e;
    public static final int playlist_list=0x7f090017;
    public static final int playlist_name=0x7f09001c;
    public static final int playlist_owner_name=0x7f09001d;
    public static final int surface_view=0x7f09000b;
    public static final int teaser=0x7f090004;
    public static final int video_name=0x7f090021;
    public static final int video_list_arrow_icon=0x7f090022;
    public static final int playlist_detail_container=0x7f09001b;
    public static final int film_list_arrow_icon=0x7f09000a;
    public static final int video_list=0x7f09001f;
    public static final int video_thumb=0x7f090020;
  }
  public static final class layout {
    public static final int main=0x7f030007;
    public static final int category_list=0x7f030000;
    public static final int category_list_menubar=0x7f030002;
    public static final int category_list_row_layout=0x7f030003;
    public static final int category_list_header=0x7f030001;
    public static final int channel9=0x7f030004;
    public static final int custom_screen=0x7f030005;
    public static final int film_menubar=0x7f030006;
    public static final int playlist_list_menubar=0x7f030009;
    public static final int playlist_list_row_layout=0x7f03000a;
    public static final int video_list_menubar=0x7f03000c;
    public static final int playlist_list=0x7f030008;
    public static final int video_list=0x7f03000b;
    public static final int video_list_row_layout=0x7f03000d;
    public static final int video_loading_progress=0x7f03000e;
  }
  public static final class string {
    public static final int app_name=0x7f070000;
    public static final int title_category_detail=0x7f070001;
    public static final int open=0x7f070002;
    public static final int language=0x7f070003;
    public static final int chalkboard=0x7f070004;
    public static final int globe=0x7f070005;
    public static final int loading_video=0x7f070006;
    public static final int playlist_error_mobile_not_allowed_title=0x7f070007;
    public static final int playlist_error_mobile_not_allowed_msg=0x7f070008;
    public static final int playlist_error_mobile_error_title=0x7f070009;
    public static final int playlist_error_mobile_error_msg=0x7f07000a;
    public static final int playlist_error_mobile_unplayable_title=0x7f07000b;
    public static final int playlist_error_mobile_unplayable_msg=0x7f07000c;
    public static final int yt_error_app_missing_title=0x7f07000d;
    public static final int yt_error_app_missing_msg=0x7f07000e;
    public static final int yt_error_app_outdated_title=0x7f07000f;
    public static final int yt_error_app_outdated_msg=0x7f070010;
    public static final int yt_error_connection_failure_title=0x7f070011;
    public static final int yt_error_connection_failure_msg=0x7f070012;
    public static final int yt_error_unknown_title=0x7f070013;
    public static final int yt_error_unknown_msg=0x7f070014;
    public static final int yt_error_library_update_title=0x7f070015;
    public static final int yt_error_library_update_msg=0x7f070016;
    public static final int yt_error_key_invalid_title=0x7f070017;
    public static final int yt_error_key_invalid_msg=0x7f070018;
    public static final int yt_error_internal_title=0x7f070019;
    public static final int yt_error_internal_msg=0x7f07001a;
    public static final int yt_error_app_signature_title=0x7f07001b;
    public static final int yt_error_app_signature_msg=0x7f07001c;
    public static final int yt_error_network_title=0x7f07001d;
    public static final int yt_error_network_msg=0x7f07001e;
    public static final int yt_error_unreachable_title=0x7f07001f;
    public static final int yt_error_unreachable_msg=0x7f070020;
    public static final int yt_error_invalid_title=0x7f070021;
    public static final int yt_error_invalid_msg=0x7f070022;
    public static final int channel_9_default_title=0x7f070023;
    public static final int channel9_buffering=0x7f070024;
    public static final int ch9_video_error=0x7f070025;
    public static final int easteregg_title=0x7f070026;
    public static final int easteregg_msg=0x7f070027;
    public static final int splash_description=0x7f070028;
  }
  public static final class style {
    public static final int AppBaseTheme=0x7f080000;
    public static final int MellaLinTheme=0x7f080001;
    public static final int MellaLinThemeNoBG=0x7f080002;
  }
}
