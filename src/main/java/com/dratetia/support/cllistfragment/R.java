package com.dratetia.support.cllistfragment;

public final class R {
  public static final class color {
    public static final int cllistfragment_focused_bg = 2131100125;

    private color() {
    }
  }

  public static final class drawable {
    public static final int cllistfragment_alert_no_record = 2131232358;

    public static final int cllistfragment_chelunbar_pulllistview_loading = 2131232359;

    public static final int cllistfragment_selector_list_item_white_gray = 2131232360;

    private drawable() {
    }
  }

  public static final class id {
    public static final int alertview = 2131296419;

    public static final int clMulti_main_ptr_frame = 2131297219;

    public static final int mutiRecyclerView = 2131300738;

    public static final int rlTop = 2131301436;

    public static final int xlistview_header_arrow = 2131303321;

    private id() {
    }
  }

  public static final class layout {
    public static final int cllistfragment_fragment_list = 2131493934;

    public static final int cllistfragment_widget_list_pull_refresh_headview = 2131493935;

    private layout() {
    }
  }
}
