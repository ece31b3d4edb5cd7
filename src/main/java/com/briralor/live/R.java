package com.briralor.live;

public final class R {
	public static final class xml {
		public static final int device_filter = 0x7f050000;
	}
	
	   public static final class styleable {
      public static final int[] ViewPagerIndicator = {
          0x7f0100c4, 0x7f0100c5, 0x7f0100c6
      };
      public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
      public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
      public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 2;
	 public static final int[] DragSortListView = {
          0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
          0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e,
          0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042,
          0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046,
          0x7f010047, 0x7f010048
      };

	 public static final int[] PullToRefresh = {
	 0x7f0100ac, 0x7f0100ad, 0x7f0100ae, 0x7f0100af,
     0x7f0100b0, 0x7f0100b1, 0x7f0100b2, 0x7f0100b3,
     0x7f0100b4, 0x7f0100b5, 0x7f0100b6, 0x7f0100b7,
     0x7f0100b8, 0x7f0100b9, 0x7f0100ba, 0x7f0100bb,
     0x7f0100bc, 0x7f0100bd, 0x7f0100be
     };
     
      public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
      public static final int PullToRefresh_ptrHeaderBackground = 1;
      public static final int PullToRefresh_ptrHeaderTextColor = 2;
      public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
      public static final int PullToRefresh_ptrMode = 4;
      public static final int PullToRefresh_ptrShowIndicator = 5;
      
      public static final int[] RoundAngleImageView = {
          0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
          0x7f010017, 0x7f010018
      };
      
      public static final int RoundAngleImageView_roundBottomLeft = 4;
      public static final int RoundAngleImageView_roundBottomRight = 5;
      public static final int RoundAngleImageView_roundWidth = 0;
      public static final int RoundAngleImageView_roundHeight = 1;
      public static final int RoundAngleImageView_roundTopLeft = 3;
      public static final int RoundAngleImageView_roundTopRight = 2;
      
      public static final int[] AbsListView = {
          0x7f01009c, 0x7f01009d, 0x7f01009e, 0x7f01009f,
          0x7f0100a0, 0x7f0100a1, 0x7f0100a2, 0x7f0100a3,
          0x7f0100a4, 0x7f0100a5, 0x7f0100a6
      };
      public static final int AbsListView_cacheColorHint = 0x00000006;
      public static final int AbsListView_choiceMode = 0x00000009;
      public static final int AbsListView_drawSelectorOnTop = 0x00000001;
      public static final int AbsListView_fastScrollAlwaysVisible = 0x0000000a;
      public static final int AbsListView_fastScrollEnabled = 0x00000007;
      public static final int AbsListView_listSelector = 0x00000000;
      public static final int AbsListView_scrollingCache = 0x00000003;
      public static final int AbsListView_smoothScrollbar = 0x00000008;
      public static final int AbsListView_stackFromBottom = 0x00000002;
      public static final int AbsListView_textFilterEnabled = 0x00000004;
      public static final int AbsListView_transcriptMode = 0x00000005;
      public static final int[] Android = {
          0x01010095, 0x01010096, 0x01010097, 0x01010098,
          0x01010099, 0x0101009a, 0x0101009b
      };
      /**
       * <p>
       * This symbol is the offset where the
       * {@link android.R.attr#textColor}
       * attribute's value can be found in the {@link #Android}
       * array.
       *
       * @attr name android:textColor
       */
      public static final int Android_android_textColor = 3;
      /**
       * <p>
       * This symbol is the offset where the
       * {@link android.R.attr#textColorHighlight}
       * attribute's value can be found in the {@link #Android}
       * array.
       *
       * @attr name android:textColorHighlight
       */
      public static final int Android_android_textColorHighlight = 4;
      /**
       * <p>
       * This symbol is the offset where the
       * {@link android.R.attr#textColorHint}
       * attribute's value can be found in the {@link #Android}
       * array.
       *
       * @attr name android:textColorHint
       */
      public static final int Android_android_textColorHint = 5;
      /**
       * <p>
       * This symbol is the offset where the
       * {@link android.R.attr#textColorLink}
       * attribute's value can be found in the {@link #Android}
       * array.
       *
       * @attr name android:textColorLink
       */
      public static final int Android_android_textColorLink = 6;
      /**
       * <p>
       * This symbol is the offset where the
       * {@link android.R.attr#textSize}
       * attribute's value can be found in the {@link #Android}
       * array.
       *
       * @attr name android:textSize
       */
      public static final int Android_android_textSize = 0;
      /**
       * <p>
       * This symbol is the offset where the
       * {@link android.R.attr#textStyle}
       * attribute's value can be found in the {@link #Android}
       * array.
       *
       * @attr name android:textStyle
       */
      public static final int Android_android_textStyle = 2;
      /**
       * <p>
       * This symbol is the offset where the
       * {@link android.R.attr#typeface}
       * attribute's value can be found in the {@link #Android}
       * array.
       *
       * @attr name android:typeface
       */
      public static final int Android_android_typeface = 1;
      public static final int[] CircleFlowIndicator = {
	          0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
	          0x7f010005, 0x7f010006, 0x7f010007
	      };
	      public static final int CircleFlowIndicator_activeColor = 0x00000000;
	      public static final int CircleFlowIndicator_inactiveColor = 0x00000001;
	      public static final int CircleFlowIndicator_radius = 0x00000002;
	      public static final int CircleFlowIndicator_centered = 0x00000003;
	      public static final int CircleFlowIndicator_fadeOut = 0x00000004;
	      public static final int CircleFlowIndicator_inactiveType = 0x00000005;
	      public static final int CircleFlowIndicator_activeType = 0x00000006;
	      public static final int[] ViewFlow = {
	          0x7f010000
	      };
	      public static final int ViewFlow_sidebuffer = 0;
	      public static final int PullToRefresh_ptrDrawable = 6;
	      public static final int PullToRefresh_ptrDrawableStart = 7;
	      public static final int PullToRefresh_ptrDrawableEnd = 8;
	      public static final int PullToRefresh_ptrOverScroll = 9;
	      public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
	      public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
	      public static final int PullToRefresh_ptrAnimationStyle = 12;
	      public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
	      public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
	      public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
	      public static final int PullToRefresh_ptrAdapterViewBackground = 16;
	      public static final int PullToRefresh_ptrDrawableTop = 17;
	      public static final int PullToRefresh_ptrDrawableBottom = 18;
         public static final int[] CirclePageIndicator = {
                 0x010100c4,
                 0x010100d4, 0x7f0100c7, 0x7f0100c9, 0x7f0100ca,
                 0x7f0100cb, 0x7f0100cc, 0x7f0100cd, 0x7f0100ce,
                 0x7f0100cf
             };
             public static final int CirclePageIndicator_android_background = 1;
             public static final int CirclePageIndicator_android_orientation = 0;
             public static final int CirclePageIndicator_centereds = 3;
             public static final int CirclePageIndicator_fillColor = 4;
             public static final int CirclePageIndicator_pageColor = 5;
             public static final int CirclePageIndicator_strokeWidth = 2;
             public static final int CirclePageIndicator_strokeColor = 7;
             public static final int CirclePageIndicator_snap = 6;
             public static final int CirclePageIndicator_radiu = 8;
             public static final int CirclePageIndicator_distance = 9;
             
             public static final int[] PinterestLikeAdapterView = {
                 0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e
             };
             public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
             public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
             public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
             public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
             public static final int[] ListView = {
                 0x7f0100a7, 0x7f0100a8, 0x7f0100a9, 0x7f0100aa,
                 0x7f0100ab
             };
             public static final int ListView_dividerHeight = 0;
             public static final int ListView_footerDividersEnabled = 2;
             public static final int ListView_headerDividersEnabled = 1;
             public static final int ListView_overScrollFooter = 4;
             public static final int ListView_overScrollHeader = 3;
             
             public static final int[] Theme = {
                 0x7f010023, 0x7f010024
             };
             public static final int Theme_switchStyle = 0;
             public static final int Theme_switchPreferenceStyle = 1;
             public static final int[] Switch = {
                 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
                 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022
             };
             public static final int Switch_switchMinWidth = 6;
             public static final int Switch_switchPadding = 7;
             public static final int Switch_switchTextAppearance = 5;
             public static final int Switch_textOff = 3;
             public static final int Switch_textOn = 2;
             public static final int Switch_thumb = 0;
             public static final int Switch_thumbTextPadding = 4;
             public static final int Switch_track = 1;
             public static final int[] RoundeImageView = {
                 0x7f010019, 0x7f01001a
             };
             
             public static final int RoundeImageView_roundX = 0;
             public static final int RoundeImageView_roundY = 1;
             
             public static final int[] RangeSeekBar = {
                  0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036
             };
             
            	 public static final int RangeSeekBar_absoluteMinValue = 0x00000000;
            	 public static final int RangeSeekBar_absoluteMaxValue = 0x00000001;
            	 public static final int RangeSeekBar_singleThumb = 0x00000002;
            	 public static final int RangeSeekBar_measureUnit = 0x00000003;
			 
			 public static final int[] SlidingMenu = {
				 		 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028,
                 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c,
                 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030,
                 0x7f010031, 0x7f010032
             };
             public static final int SlidingMenu_mode = 0x00000000;
             public static final int SlidingMenu_viewAbove = 0x00000001;
             public static final int SlidingMenu_viewBehind = 0x00000002;
             public static final int SlidingMenu_behindOffset = 0x00000003;
             public static final int SlidingMenu_behindWidth = 0x00000004;
             public static final int SlidingMenu_behindScrollScale = 0x00000005;
             public static final int SlidingMenu_touchModeAbove = 0x00000006;
             public static final int SlidingMenu_touchModeBehind = 0x00000007;
             public static final int SlidingMenu_shadowDrawable = 0x00000008;
             public static final int SlidingMenu_shadowWidth = 0x00000009;
             public static final int SlidingMenu_fadeEnabled = 0x0000000a;
             public static final int SlidingMenu_fadeDegree = 0x0000000b;
             public static final int SlidingMenu_selectorEnabled = 0x0000000c;
             public static final int SlidingMenu_selectorDrawable = 0x0000000d;
             public static final int[] SatelliteMenu = {
                  0x7f0100bf, 0x7f0100c0, 0x7f0100c1, 0x7f0100c2,
                  0x7f0100c3
             };
             public static final int SatelliteMenu_closeOnClick = 1;
             public static final int SatelliteMenu_expandDuration = 0;
             public static final int SatelliteMenu_mainImage = 4;
             public static final int SatelliteMenu_satelliteDistance = 3;
             public static final int SatelliteMenu_totalSpacingDegree = 2;
    	     public static final int[] TitleFlowIndicator = {
    	                   0x7f010008, 0x7f010009, 0x7f01000a,
    	         0x7f01000b, 0x7f01000c, 0x7f01000d,
    	         0x7f01000e, 0x7f01000f, 0x7f010010,
    	         0x7f010011, 0x7f010012
    	      };
    	     public static final int TitleFlowIndicator_titlePadding = 0;
    	     public static final int TitleFlowIndicator_clipPadding = 1;
    	     public static final int TitleFlowIndicator_selectedColor = 2;
    	     public static final int TitleFlowIndicator_selectedBold = 3;
    	     public static final int TitleFlowIndicator_selectedSize = 4;
    	     public static final int TitleFlowIndicator_textColor = 5;
    	     public static final int TitleFlowIndicator_textSize = 6;
    	     public static final int TitleFlowIndicator_footerLineHeight = 7;
    	     public static final int TitleFlowIndicator_footerColor = 8;
    	     public static final int TitleFlowIndicator_footerTriangleHeight = 9;
    	     public static final int TitleFlowIndicator_customTypeface = 10;

	public static final int ViewGroup_addStatesFromChildren = 7;
	public static final int ViewGroup_alwaysDrawnWithCache = 6;
	public static final int ViewGroup_animateLayoutChanges = 0;
	public static final int ViewGroup_animationCache = 4;
	public static final int ViewGroup_clipChildren = 1;
	public static final int ViewGroup_clipToPadding = 2;
	public static final int ViewGroup_descendantFocusability = 8;
	public static final int ViewGroup_layoutAnimation = 3;
	public static final int ViewGroup_persistentDrawingCache = 5;
	public static final int ViewGroup_splitMotionEvents = 9;
	public static final int[] ViewGroup = new int[] { 0x7f010092, 0x7f010093,
			0x7f010094, 0x7f010095, 0x7f010096, 0x7f010097, 0x7f010098,
			0x7f010099, 0x7f01009a, 0x7f01009b };
	public static final int View_accessibilityFocusable = 66;
	public static final int View_alpha = 50;
	public static final int View_clickable = 36;
	public static final int View_contentDescription = 47;
	public static final int View_drawingCacheQuality = 40;
	public static final int View_duplicateParentState = 42;
	public static final int View_fadeScrollbars = 18;
	public static final int View_fadingEdge = 28;
	public static final int View_fadingEdgeLength = 30;
	public static final int View_filterTouchesWhenObscured = 39;
	public static final int View_fitsSystemWindows = 14;
	public static final int View_focusable = 11;
	public static final int View_focusableInTouchMode = 12;
	public static final int View_hapticFeedbackEnabled = 46;
	public static final int View_id = 0;
	public static final int View_importantForAccessibility = 65;
	public static final int View_isScrollContainer = 17;
	public static final int View_keepScreenOn = 41;
	public static final int View_layerType = 61;
	public static final int View_layoutDirection = 62;
	public static final int View_longClickable = 37;
	public static final int View_minHeight = 43;
	public static final int View_minWidth = 44;
	public static final int View_nextFocusDown = 34;
	public static final int View_nextFocusForward = 35;
	public static final int View_nextFocusLeft = 31;
	public static final int View_nextFocusRight = 32;
	public static final int View_nextFocusUp = 33;
	public static final int View_onClick = 48;
	public static final int View_overScrollMode = 49;
	public static final int View_padding = 4;
	public static final int View_paddingBottom = 8;
	public static final int View_paddingEnd = 10;
	public static final int View_paddingLeft = 5;
	public static final int View_paddingRight = 7;
	public static final int View_paddingStart = 9;
	public static final int View_paddingTop = 6;
	public static final int View_requiresFadingEdge = 29;
	public static final int View_rotation = 55;
	public static final int View_rotationX = 56;
	public static final int View_rotationY = 57;
	public static final int View_saveEnabled = 38;
	public static final int View_scaleX = 58;
	public static final int View_scaleY = 59;
	public static final int View_scrollX = 2;
	public static final int View_scrollY = 3;
	public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
	public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
	public static final int View_scrollbarDefaultDelayBeforeFade = 20;
	public static final int View_scrollbarFadeDuration = 19;
	public static final int View_scrollbarSize = 21;
	public static final int View_scrollbarStyle = 16;
	public static final int View_scrollbarThumbHorizontal = 22;
	public static final int View_scrollbarThumbVertical = 23;
	public static final int View_scrollbarTrackHorizontal = 24;
	public static final int View_scrollbarTrackVertical = 25;
	public static final int View_scrollbars = 15;
	public static final int View_soundEffectsEnabled = 45;
	public static final int View_tag = 1;
	public static final int View_textAlignment = 64;
	public static final int View_textDirection = 63;
	public static final int View_transformPivotX = 53;
	public static final int View_transformPivotY = 54;
	public static final int View_translationX = 51;
	public static final int View_translationY = 52;
	public static final int View_verticalScrollbarPosition = 60;
	public static final int View_visibility = 13;
	public static final int[] View = new int[] { 0x7f01004f, 0x7f010050,
			0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055,
			0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a,
			0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f,
			0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064,
			0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068, 0x7f010069,
			0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d, 0x7f01006e,
			0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072, 0x7f010073,
			0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077, 0x7f010078,
			0x7f010079, 0x7f01007a, 0x7f01007b, 0x7f01007c, 0x7f01007d,
			0x7f01007e, 0x7f01007f, 0x7f010080, 0x7f010081, 0x7f010082,
			0x7f010083, 0x7f010084, 0x7f010085, 0x7f010086, 0x7f010087,
			0x7f010088, 0x7f010089, 0x7f01008a, 0x7f01008b, 0x7f01008c,
			0x7f01008d, 0x7f01008e, 0x7f01008f, 0x7f010090, 0x7f010091 };
	// 拖动列表
	public static final int DragSortListView_collapsed_height = 0;
	public static final int DragSortListView_drag_scroll_start = 1;
	public static final int DragSortListView_max_drag_scroll_speed = 2;
	public static final int DragSortListView_float_background_color = 3;
	public static final int DragSortListView_remove_mode = 4;
	public static final int DragSortListView_track_drag_sort = 5;
	public static final int DragSortListView_float_alpha = 6;
	public static final int DragSortListView_slide_shuffle_speed = 7;
	public static final int DragSortListView_remove_animation_duration = 8;
	public static final int DragSortListView_drop_animation_duration = 9;
	public static final int DragSortListView_drag_enabled = 10;
	public static final int DragSortListView_sort_enabled = 11;
	public static final int DragSortListView_remove_enabled = 12;
	public static final int DragSortListView_drag_start_mode = 13;
	public static final int DragSortListView_drag_handle_id = 14;
	public static final int DragSortListView_fling_handle_id = 15;
	public static final int DragSortListView_click_remove_id = 16;
	public static final int DragSortListView_use_default_controller = 17;
}
}
