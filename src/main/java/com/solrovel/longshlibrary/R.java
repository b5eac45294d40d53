package com.solrovel.longshlibrary;

public final class R {

	private R() {
	}
	
	public static final class attr {
		private attr(){}
		
		public static final int pstsDividerColor = 2130903504;
		public static final int pstsDividerPadding = 2130903505;
		public static final int pstsIndicatorColor = 2130903506;
		public static final int pstsIndicatorHeight = 2130903507;
		public static final int pstsScrollOffset = 2130903508;
		public static final int pstsShouldExpand = 2130903509;
		public static final int pstsTabBackground = 2130903510;
		public static final int pstsTabPaddingLeftRight = 2130903511;
		public static final int pstsTextAllCaps = 2130903512;
		public static final int pstsUnderlineColor = 2130903513;
		public static final int pstsUnderlineHeight = 2130903514;
	}
	
	public static final class styleable {
		private styleable(){}
		
		public static final int[] PagerSlidingTabStrip = new int[]{
			R.attr.pstsDividerColor,
			R.attr.pstsDividerPadding,
			R.attr.pstsIndicatorColor,
			R.attr.pstsIndicatorHeight,
			R.attr.pstsScrollOffset,
			R.attr.pstsShouldExpand,
			R.attr.pstsTabBackground,
			R.attr.pstsTabPaddingLeftRight,
			R.attr.pstsTextAllCaps,
			R.attr.pstsUnderlineColor,
			R.attr.pstsUnderlineHeight
		};
		public static final int PagerSlidingTabStrip_pstsDividerColor = 0;
		public static final int PagerSlidingTabStrip_pstsDividerPadding = 1;
		public static final int PagerSlidingTabStrip_pstsIndicatorColor = 2;
		public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
		public static final int PagerSlidingTabStrip_pstsScrollOffset = 4;
		public static final int PagerSlidingTabStrip_pstsShouldExpand = 5;
		public static final int PagerSlidingTabStrip_pstsTabBackground = 6;
		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 7;
		public static final int PagerSlidingTabStrip_pstsTextAllCaps = 8;
		public static final int PagerSlidingTabStrip_pstsUnderlineColor = 9;
		public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 10;
	}
  public static final class drawable {
    private drawable(){}
    public static final int background_tab = 2131165278;
    public static final int ic_dot = 2131165312;
  }
  public static final class layout {
    private layout(){}
    public static final int layout_tv = 2131427381;
  }
  public static final class id {
    private id(){}
    public static final int iv_msg = 2131230852;
    public static final int rl_view = 2131230906;
    public static final int tv_content = 2131230991;
  }
  public static final class string {

	  private string() {
	  }

	  public static final int app_name = 2131623975;
  }
}
