package cn.velvatra.share;

public final class R {
	public static final class drawable {
		public static final int ssdk_auth_title_back = 2130838671;
		public static final int ssdk_back_arr = 2130838672;
		/** 应用图标 */
		public static final int ssdk_logo = 2130838673;

		public static final int ssdk_oks_auth_follow_cb_chd = 2130838674;

		public static final int ssdk_oks_auth_follow_cb_unc = 2130838675;

		public static final int ssdk_oks_auth_title_back = 2130838676;

		public static final int ssdk_oks_blue_point = 2130838677;

		public static final int ssdk_oks_btn_back_nor = 2130838678;

		/** 图标支付宝 */
		public static final int ssdk_oks_classic_alipay = 2130838679;

		/** 图标支付宝朋友圈 */
		public static final int ssdk_oks_classic_alipaymoments = 2130838680;

		public static final int ssdk_oks_classic_bluetooth = 2130838681;

		public static final int ssdk_oks_classic_check_checked = 2130838682;

		public static final int ssdk_oks_classic_check_default = 2130838683;

		public static final int ssdk_oks_classic_dingding = 2130838684;

		public static final int ssdk_oks_classic_douban = 2130838685;

		public static final int ssdk_oks_classic_dropbox = 2130838686;

		public static final int ssdk_oks_classic_email = 2130838687;

		public static final int ssdk_oks_classic_evernote = 2130838688;

		public static final int ssdk_oks_classic_facebook = 2130838689;

		public static final int ssdk_oks_classic_facebookmessenger = 2130838690;

		public static final int ssdk_oks_classic_flickr = 2130838691;

		public static final int ssdk_oks_classic_foursquare = 2130838692;

		/** 图标google+ */
		public static final int ssdk_oks_classic_googleplus = 2130838693;

		public static final int ssdk_oks_classic_instagram = 2130838694;

		public static final int ssdk_oks_classic_instapaper = 2130838695;

		/** 图标开心网 */
		public static final int ssdk_oks_classic_kaixin = 2130838696;

		/** 图标KakaoStory */
		public static final int ssdk_oks_classic_kakaostory = 2130838697;

		/** 图标KakaoTalk */
		public static final int ssdk_oks_classic_kakaotalk = 2130838698;

		/** 图标来往 */
		public static final int ssdk_oks_classic_laiwang = 2130838699;

		/** 图标来往动态 */
		public static final int ssdk_oks_classic_laiwangmoments = 2130838700;

		public static final int ssdk_oks_classic_line = 2130838701;

		public static final int ssdk_oks_classic_linkedin = 2130838702;

		public static final int ssdk_oks_classic_meipai = 2130838703;

		/** 图标明道 */
		public static final int ssdk_oks_classic_mingdao = 2130838704;

		public static final int ssdk_oks_classic_pinterest = 2130838705;

		public static final int ssdk_oks_classic_platform_cell_back = 2130838706;

		public static final int ssdk_oks_classic_platform_corners_bg = 2130838707;

		public static final int ssdk_oks_classic_platfrom_cell_back_nor = 2130838926;

		public static final int ssdk_oks_classic_platfrom_cell_back_sel = 2130838927;

		public static final int ssdk_oks_classic_pocket = 2130838708;

		public static final int ssdk_oks_classic_progressbar = 2130838709;

		/** 图标QQ */
		public static final int ssdk_oks_classic_qq = 2130838710;

		/** 图标QQ空间 */
		public static final int ssdk_oks_classic_qzone = 2130838711;

		/** 图标人人网 */
		public static final int ssdk_oks_classic_renren = 2130838712;

		public static final int ssdk_oks_classic_shortmessage = 2130838713;

		/** 图标新浪微博 */
		public static final int ssdk_oks_classic_sinaweibo = 2130838714;

		/** 图标腾讯微博 */
		public static final int ssdk_oks_classic_tencentweibo = 2130838715;

		public static final int ssdk_oks_classic_tumblr = 2130838716;

		public static final int ssdk_oks_classic_twitter = 2130838717;

		public static final int ssdk_oks_classic_vkontakte = 2130838718;

		/** 图标微信 */
		public static final int ssdk_oks_classic_wechat = 2130838719;

		/** 图标微信收藏 */
		public static final int ssdk_oks_classic_wechatfavorite = 2130838720;

		/** 图标微信朋友圈 */
		public static final int ssdk_oks_classic_wechatmoments = 2130838721;

		public static final int ssdk_oks_classic_whatsapp = 2130838722;

		/** 图标易信 */
		public static final int ssdk_oks_classic_yixin = 2130838723;

		/** 图标易信朋友圈 */
		public static final int ssdk_oks_classic_yixinmoments = 2130838724;

		public static final int ssdk_oks_classic_youdao = 2130838725;

		public static final int ssdk_oks_classic_youtube = 2130838726;

		public static final int ssdk_oks_edittext_back = 2130838727;

		public static final int ssdk_oks_img_cancel = 2130838728;

		public static final int ssdk_oks_light_blue_point = 2130838729;

		/** 图标qq */
		public static final int ssdk_oks_logo_qq = 2130838730;

		/** 图标qzone */
		public static final int ssdk_oks_logo_qzone = 2130838731;

		/** 图标sinaweibo */
		public static final int ssdk_oks_logo_sinaweibo = 2130838732;

		/** 图标wechat */
		public static final int ssdk_oks_logo_wechat = 2130838733;

		/** 图标wechatfavorite */
		public static final int ssdk_oks_logo_wechatfavorite = 2130838734;

		/** 图标wechatmoments */
		public static final int ssdk_oks_logo_wechatmoments = 2130838735;

		public static final int ssdk_oks_pin = 2130838736;

		public static final int ssdk_oks_ptr_ptr = 2130838737;

		public static final int ssdk_oks_shake_to_share_back = 2130838738;

		public static final int ssdk_oks_skyblue_actionbar_back_btn = 2130838739;

		public static final int ssdk_oks_skyblue_actionbar_ok_btn = 2130838740;

		public static final int ssdk_oks_skyblue_editpage_bg = 2130838741;

		public static final int ssdk_oks_skyblue_editpage_close = 2130838742;

		public static final int ssdk_oks_skyblue_editpage_divider = 2130838743;

		public static final int ssdk_oks_skyblue_editpage_image_bg = 2130838744;

		public static final int ssdk_oks_skyblue_editpage_image_remove = 2130838745;

		/** 图标skyblue的QQ */
		public static final int ssdk_oks_skyblue_logo_qq = 2130838746;

		/** 图标skyblue的QQ的高亮 */
		public static final int ssdk_oks_skyblue_logo_qq_checked = 2130838747;

		/** 图标skyblue的QQ空间 */
		public static final int ssdk_oks_skyblue_logo_qzone = 2130838748;

		/** 图标skyblue的QQ空间的高亮 */
		public static final int ssdk_oks_skyblue_logo_qzone_checked = 2130838749;

		/** 图标skyblue的新浪微博 */
		public static final int ssdk_oks_skyblue_logo_sinaweibo = 2130838750;

		/** 图标skyblue的新浪微博的高亮 */
		public static final int ssdk_oks_skyblue_logo_sinaweibo_checked = 2130838751;

		/** 图标skyblue的微信 */
		public static final int ssdk_oks_skyblue_logo_wechat = 2130838752;

		/** 图标skyblue的微信的高亮 */
		public static final int ssdk_oks_skyblue_logo_wechat_checked = 2130838753;

		/** 图标skyblue的微信收藏 */
		public static final int ssdk_oks_skyblue_logo_wechatfavorite = 2130838754;

		/** 图标skyblue的微信收藏的高亮 */
		public static final int ssdk_oks_skyblue_logo_wechatfavorite_checked = 2130838755;

		/** 图标skyblue的微信朋友圈 */
		public static final int ssdk_oks_skyblue_logo_wechatmoments = 2130838756;

		/** 图标skyblue的微信朋友圈的高亮 */
		public static final int ssdk_oks_skyblue_logo_wechatmoments_checked = 2130838757;

		public static final int ssdk_oks_skyblue_platform_checked = 2130838758;

		public static final int ssdk_oks_skyblue_platform_checked_disabled = 2130838759;

		public static final int ssdk_oks_skyblue_platform_list_item = 2130838760;

		public static final int ssdk_oks_skyblue_platform_list_item_selected = 2130838761;

		public static final int ssdk_oks_skyblue_platform_list_selector = 2130838762;

		public static final int ssdk_oks_title_back = 2130838763;

		public static final int ssdk_oks_title_shadow = 2130838764;

		public static final int ssdk_oks_yaoyiyao = 2130838765;

		public static final int ssdk_title_div = 2130838766;
	}

	public static final class string {
		public static final int ssdk_alipay = 2131230786;

		/** 支付宝客户端不存在 */
		public static final int ssdk_alipay_client_inavailable = 2131230787;

		/** 支付宝朋友圈 */
		public static final int ssdk_alipaymoments = 2131230788;

		/** 蓝牙 */
		public static final int ssdk_bluetooth = 2131230789;

		/** 钉钉 */
		public static final int ssdk_dingding = 2131230790;

		public static final int ssdk_douban = 2131230791;

		public static final int ssdk_dropbox = 2131230792;

		public static final int ssdk_email = 2131230793;

		public static final int ssdk_evernote = 2131230794;

		/** Facebook */
		public static final int ssdk_facebook = 2131230795;

		/** Facebook Messenger */
		public static final int ssdk_facebookmessenger = 2131230796;

		/** Facebook Messenger客户端不存在 */
		public static final int ssdk_facebookmessenger_client_inavailable = 2131230797;

		public static final int ssdk_flickr = 2131230798;

		public static final int ssdk_foursquare = 2131230799;

		public static final int ssdk_gender_female = 2131231291;

		public static final int ssdk_gender_male = 2131231292;

		/** Google+客户端不存在 */
		public static final int ssdk_google_plus_client_inavailable = 2131230800;

		public static final int ssdk_googleplus = 2131230801;

		public static final int ssdk_instagram = 2131230802;

		/** Instagram客户端不存在 */
		public static final int ssdk_instagram_client_inavailable = 2131230803;

		/** Instapaper帐号或密码不正确 */
		public static final int ssdk_instapager_email_or_password_incorrect = 2131230804;

		public static final int ssdk_instapager_login_html = 2131231293;

		public static final int ssdk_instapaper = 2131230805;

		public static final int ssdk_instapaper_email = 2131230806;

		public static final int ssdk_instapaper_login = 2131230807;

		public static final int ssdk_instapaper_logining = 2131230808;

		public static final int ssdk_instapaper_pwd = 2131230809;

		public static final int ssdk_kaixin = 2131230810;

		/** KakaoStory */
		public static final int ssdk_kakaostory = 2131230811;

		/** KakaoStory客户端不可用 */
		public static final int ssdk_kakaostory_client_inavailable = 2131230812;

		/** KakaoTalk */
		public static final int ssdk_kakaotalk = 2131230813;

		/** KakaoTalk客户端不可用 */
		public static final int ssdk_kakaotalk_client_inavailable = 2131230814;

		/** 来往 */
		public static final int ssdk_laiwang = 2131230815;

		/** 来往客户端不存在 */
		public static final int ssdk_laiwang_client_inavailable = 2131230816;

		public static final int ssdk_laiwangmoments = 2131230817;

		public static final int ssdk_line = 2131230818;

		/** LINE客户端不存在 */
		public static final int ssdk_line_client_inavailable = 2131230819;

		public static final int ssdk_linkedin = 2131230820;

		public static final int ssdk_meipai = 2131230821;

		/** 明道 */
		public static final int ssdk_mingdao = 2131230822;

		public static final int ssdk_mingdao_share_content = 2131230823;

		public static final int ssdk_neteasemicroblog = 2131230824;

		public static final int ssdk_oks_cancel = 2131230825;

		public static final int ssdk_oks_confirm = 2131230826;

		public static final int ssdk_oks_contacts = 2131230827;

		public static final int ssdk_oks_multi_share = 2131230828;

		public static final int ssdk_oks_pull_to_refresh = 2131230829;

		public static final int ssdk_oks_refreshing = 2131230830;

		public static final int ssdk_oks_release_to_refresh = 2131230831;

		public static final int ssdk_oks_share = 2131230832;

		public static final int ssdk_oks_share_canceled = 2131230833;

		public static final int ssdk_oks_share_completed = 2131230834;

		public static final int ssdk_oks_share_failed = 2131230835;

		public static final int ssdk_oks_sharing = 2131230836;

		public static final int ssdk_pinterest = 2131230837;

		/** Pinterest客户端不存在 */
		public static final int ssdk_pinterest_client_inavailable = 2131230838;

		public static final int ssdk_plurk = 2131230839;

		public static final int ssdk_pocket = 2131230840;

		public static final int ssdk_qq = 2131230841;

		/** QQ客户端不存在 */
		public static final int ssdk_qq_client_inavailable = 2131230842;

		public static final int ssdk_qzone = 2131230843;

		public static final int ssdk_renren = 2131230844;

		public static final int ssdk_share_to_facebook = 2131230845;

		public static final int ssdk_share_to_googleplus = 2131230846;

		public static final int ssdk_share_to_mingdao = 2131230847;

		public static final int ssdk_share_to_qq = 2131230848;

		public static final int ssdk_share_to_qzone = 2131230849;

		public static final int ssdk_share_to_qzone_default = 2131230850;

		public static final int ssdk_share_to_youtube = 2131231294;

		public static final int ssdk_shortmessage = 2131230851;

		public static final int ssdk_sinaweibo = 2131230852;

		public static final int ssdk_sohumicroblog = 2131230853;

		public static final int ssdk_sohusuishenkan = 2131230854;

		public static final int ssdk_symbol_ellipsis = 2131231295;

		/** 腾讯微博 */
		public static final int ssdk_tencentweibo = 2131230855;

		public static final int ssdk_tumblr = 2131230856;

		public static final int ssdk_twitter = 2131230857;

		public static final int ssdk_use_login_button = 2131230858;

		public static final int ssdk_vkontakte = 2131230859;

		public static final int ssdk_website = 2131230860;

		public static final int ssdk_wechat = 2131230861;

		/** 微信客户端不存在 */
		public static final int ssdk_wechat_client_inavailable = 2131230862;

		public static final int ssdk_wechatfavorite = 2131230863;

		public static final int ssdk_wechatmoments = 2131230864;

		public static final int ssdk_weibo_oauth_regiseter = 2131230865;

		public static final int ssdk_weibo_upload_content = 2131230866;

		public static final int ssdk_whatsapp = 2131230867;

		/** WhatsApp客户端不存在 */
		public static final int ssdk_whatsapp_client_inavailable = 2131230868;

		/** 易信 */
		public static final int ssdk_yixin = 2131230869;

		/** 易信客户端不存在 */
		public static final int ssdk_yixin_client_inavailable = 2131230870;

		public static final int ssdk_yixinmoments = 2131230871;

		public static final int ssdk_youdao = 2131230872;

		public static final int ssdk_youtube = 2131230873;
	}
}
