/*
 * Holds the constants TrackingEvents uses for analytics: event ids, age-group and promo values,
 * screen ids, and a table that maps layouts or director states to screen ids. It also holds the
 * JSON event definitions that sendAnonymousId passes to Analytics.initialize. The event ids
 * TrackingEvents sends appear as keys in that JSON, and the value arrays trackEvent builds follow
 * the order of each event's params list. Every member is static and is read through the class
 * name.
 */
package com.solsatra.android.LATAM.GloftKZ32;

/**
 * The class is final and has only static members. eventConfig is its only non-final field, so it
 * can still be reassigned before sendAnonymousId reads it.
 */
public final class EventConfig {
	/**
	 * IAP_PURCHASE, VISIT_SCREEN, TRIAL and DEMOGRAPHICS match keys of the events object in
	 * eventConfig, and they seed the id fields of TrackingEvents. The age-group values are not
	 * event ids: trackUserAge turns a group index of 0, 1 or 2 into one of them and sends it as a
	 * value. QUANTITY_PROMO_2X is also a value; it is copied into quantityPromoId and sent with an
	 * INT: prefix in the purchase event. In eventConfig each event has a name, sometimes a prio or
	 * batch_size, and an ordered params list whose entries carry a type. trackEvent sends
	 * stringDimension values as plain strings, and sends dimension and metric values with an INT:
	 * or FLOAT: prefix. For IAP_PURCHASE the ten values go in this order: country code, currency
	 * code, action, pack name, price paid, promo percentage, location, quantity promo,
	 * certificate, transaction id. Changing a params list means changing the matching array in
	 * trackEvent too.
	 */
	public final static int
	// tracking event ids
	IAP_PURCHASE = 51806,
	VISIT_SCREEN = 51909,
	TRIAL = 205737,
	DEMOGRAPHICS = 187101,

	USER_AGE_GROUP_0_12 = 214607,
	USER_AGE_GROUP_13_17 = 212301,
	USER_AGE_GROUP_18 = 212302,
	/**
	 * QUANTITY_PROMO_PERCENTAGE auxiliary value to be used with event
	 * IAP_PURCHASE
	 */
	QUANTITY_PROMO_2X = 193703;

	// event definitions passed to the analytics library on initialization
	public static String eventConfig = "{\"events\":{\"51806\":{\"name\":\"IAP Pack Purchased\",\"prio\":1,\"params\":[{\"n\":2878,\"p\":\"country_code\",\"k\":\"27y\",\"type\":\"stringDimension\"},{\"n\":408,\"p\":\"currency_code\",\"k\":\"bc\",\"type\":\"stringDimension\"},{\"n\":2460,\"p\":\"iap_action\",\"k\":\"1wc\",\"type\":\"dimension\"},{\"n\":1339,\"p\":\"pack_name\",\"k\":\"117\",\"type\":\"stringDimension\"},{\"n\":1441,\"p\":\"price_paid\",\"k\":\"141\",\"type\":\"metric\",\"metric_type\":\"float\"},{\"n\":1442,\"p\":\"price_promo_percentage\",\"k\":\"142\",\"type\":\"metric\",\"metric_type\":\"int\"},{\"n\":1460,\"p\":\"purchase_location\",\"k\":\"14k\",\"type\":\"dimension\"},{\"n\":1470,\"p\":\"quantity_promo_percentage\",\"k\":\"14u\",\"type\":\"metric\",\"metric_type\":\"int\"},{\"n\":3625,\"p\":\"store_certificate\",\"k\":\"2sp\",\"type\":\"stringDimension\",\"encrypt\":\"yes\"},{\"n\":2877,\"p\":\"transaction_id\",\"k\":\"27x\",\"type\":\"stringDimension\"}]},\"51917\":{\"name\":\"Launch\\/Resume from Push Notifications\",\"prio\":1,\"params\":[{\"n\":1402,\"p\":\"pn_type\",\"k\":\"12y\",\"type\":\"dimension\"}]},\"205737\":{\"name\":\"Trials\",\"params\":[{\"n\":5444,\"p\":\"trials_number\",\"k\":\"478\",\"type\":\"metric\",\"metric_type\":\"int\"}]},\"187101\":{\"name\":\"User Demographics Info\",\"params\":[{\"n\":4771,\"p\":\"user_age\",\"k\":\"3oj\",\"type\":\"metric\",\"metric_type\":\"int\"}]},\"51909\":{\"name\":\"Visit Screen\",\"batch_size\":1000,\"params\":[{\"n\":1618,\"p\":\"screen_from\",\"k\":\"18y\",\"type\":\"dimension\"},{\"n\":1620,\"p\":\"screen_to\",\"k\":\"190\",\"type\":\"dimension\"}]},\"176672\":{\"name\":\"[ETS] Errors\",\"params\":[{\"n\":3656,\"p\":\"error_id\",\"k\":\"2tk\",\"type\":\"stringDimension\"},{\"n\":4460,\"p\":\"error_msg\",\"k\":\"3fw\",\"type\":\"stringDimension\"}]},\"51854\":{\"name\":\"[Gaia] Clicks on CRM Popup\",\"params\":[{\"n\":320,\"p\":\"click_type\",\"k\":\"8w\",\"type\":\"dimension\"},{\"n\":1403,\"p\":\"pointcut_id\",\"k\":\"12z\",\"type\":\"stringDimension\"},{\"n\":1412,\"p\":\"popup_id\",\"k\":\"138\",\"type\":\"stringDimension\"}]},\"51852\":{\"name\":\"[Gaia] CRM Config Downloaded\",\"params\":[{\"n\":217,\"p\":\"campaign_list\",\"k\":\"61\",\"type\":\"stringDimension\"}]},\"51853\":{\"name\":\"[Gaia] Display CRM Popup\",\"params\":[{\"n\":1403,\"p\":\"pointcut_id\",\"k\":\"12z\",\"type\":\"stringDimension\"},{\"n\":1412,\"p\":\"popup_id\",\"k\":\"138\",\"type\":\"stringDimension\"}]},\"51855\":{\"name\":\"[Gaia] Get CRM Reward\",\"params\":[{\"n\":1403,\"p\":\"pointcut_id\",\"k\":\"12z\",\"type\":\"stringDimension\"},{\"n\":1577,\"p\":\"reward_amount\",\"k\":\"17t\",\"type\":\"metric\",\"metric_type\":\"int\"},{\"n\":1583,\"p\":\"reward_name\",\"k\":\"17z\",\"type\":\"stringDimension\"}]},\"51935\":{\"name\":\"[Gaia] PN Tracking\",\"params\":[{\"n\":3757,\"p\":\"pn_token\",\"k\":\"2wd\",\"type\":\"stringDimension\"},{\"n\":3756,\"p\":\"transport_type\",\"k\":\"2wc\",\"type\":\"dimension\"}]},\"119453\":{\"name\":\"[Game Options] Device Specs\",\"params\":[{\"n\":530,\"p\":\"device_id\",\"k\":\"eq\",\"type\":\"stringDimension\"},{\"n\":830,\"p\":\"gpu\",\"k\":\"n2\",\"type\":\"stringDimension\"},{\"n\":871,\"p\":\"height_px\",\"k\":\"o7\",\"type\":\"metric\",\"metric_type\":\"int\"},{\"n\":1141,\"p\":\"manufacturer\",\"k\":\"vp\",\"type\":\"stringDimension\"},{\"n\":1159,\"p\":\"max_cpu_freq\",\"k\":\"w7\",\"type\":\"metric\",\"metric_type\":\"int\"},{\"n\":1215,\"p\":\"model\",\"k\":\"xr\",\"type\":\"stringDimension\"},{\"n\":1266,\"p\":\"no_cores\",\"k\":\"z6\",\"type\":\"metric\",\"metric_type\":\"int\"},{\"n\":1942,\"p\":\"total_mem\",\"k\":\"1hy\",\"type\":\"metric\",\"metric_type\":\"int\"},{\"n\":2080,\"p\":\"width_px\",\"k\":\"1ls\",\"type\":\"metric\",\"metric_type\":\"int\"}]},\"119456\":{\"name\":\"[Game Options] FPS Report\",\"params\":[{\"n\":2833,\"p\":\"cc_p\",\"k\":\"26p\",\"type\":\"stringDimension\"},{\"n\":321,\"p\":\"client_id\",\"k\":\"8x\",\"type\":\"stringDimension\"},{\"n\":352,\"p\":\"config_version\",\"k\":\"9s\",\"type\":\"metric\",\"metric_type\":\"int\"},{\"n\":2834,\"p\":\"cp_name\",\"k\":\"26q\",\"type\":\"stringDimension\"},{\"n\":2835,\"p\":\"cpu_p\",\"k\":\"26r\",\"type\":\"stringDimension\"},{\"n\":530,\"p\":\"device_id\",\"k\":\"eq\",\"type\":\"stringDimension\"},{\"n\":700,\"p\":\"fps_average\",\"k\":\"jg\",\"type\":\"metric\",\"metric_type\":\"float\"},{\"n\":701,\"p\":\"fps_max\",\"k\":\"jh\",\"type\":\"metric\",\"metric_type\":\"float\"},{\"n\":702,\"p\":\"fps_min\",\"k\":\"ji\",\"type\":\"metric\",\"metric_type\":\"float\"},{\"n\":2836,\"p\":\"gpu_p\",\"k\":\"26s\",\"type\":\"stringDimension\"},{\"n\":1141,\"p\":\"manufacturer\",\"k\":\"vp\",\"type\":\"stringDimension\"},{\"n\":2837,\"p\":\"mem_p\",\"k\":\"26t\",\"type\":\"stringDimension\"},{\"n\":1215,\"p\":\"model\",\"k\":\"xr\",\"type\":\"stringDimension\"}]},\"119455\":{\"name\":\"[Game Options] Profile Slider Update\",\"params\":[{\"n\":321,\"p\":\"client_id\",\"k\":\"8x\",\"type\":\"stringDimension\"},{\"n\":352,\"p\":\"config_version\",\"k\":\"9s\",\"type\":\"metric\",\"metric_type\":\"int\"},{\"n\":530,\"p\":\"device_id\",\"k\":\"eq\",\"type\":\"stringDimension\"},{\"n\":1141,\"p\":\"manufacturer\",\"k\":\"vp\",\"type\":\"stringDimension\"},{\"n\":1215,\"p\":\"model\",\"k\":\"xr\",\"type\":\"stringDimension\"},{\"n\":1448,\"p\":\"profile_used\",\"k\":\"148\",\"type\":\"stringDimension\"}]},\"51922\":{\"name\":\"[GLOT] App Details\",\"params\":[{\"n\":591,\"p\":\"download_code\",\"k\":\"gf\",\"type\":\"stringDimension\"},{\"n\":901,\"p\":\"igp_code\",\"k\":\"p1\",\"type\":\"stringDimension\"},{\"n\":3203,\"p\":\"injected_igp\",\"k\":\"2gz\",\"type\":\"stringDimension\"}]},\"51885\":{\"name\":\"[GLOT] Errors\",\"params\":[{\"n\":4691,\"p\":\"error_reason\",\"k\":\"3mb\",\"type\":\"stringDimension\"},{\"n\":646,\"p\":\"error_tracker_id\",\"k\":\"hy\",\"type\":\"stringDimension\"},{\"n\":816,\"p\":\"glot_revision\",\"k\":\"mo\",\"type\":\"stringDimension\"}]},\"51936\":{\"name\":\"[GLOT] Install Referral\",\"params\":[{\"n\":3765,\"p\":\"utm_campaign\",\"k\":\"2wl\",\"type\":\"stringDimension\"},{\"n\":3764,\"p\":\"utm_content\",\"k\":\"2wk\",\"type\":\"stringDimension\"},{\"n\":3762,\"p\":\"utm_medium\",\"k\":\"2wi\",\"type\":\"stringDimension\"},{\"n\":3761,\"p\":\"utm_source\",\"k\":\"2wh\",\"type\":\"stringDimension\"},{\"n\":3763,\"p\":\"utm_term\",\"k\":\"2wj\",\"type\":\"stringDimension\"}]},\"51856\":{\"name\":\"[GLOT] Launch\\/Resume\",\"prio\":1,\"params\":[{\"n\":393,\"p\":\"crash_detection\",\"k\":\"ax\",\"type\":\"dimension\"},{\"n\":591,\"p\":\"download_code\",\"k\":\"gf\",\"type\":\"stringDimension\"},{\"n\":901,\"p\":\"igp_code\",\"k\":\"p1\",\"type\":\"stringDimension\"},{\"n\":1054,\"p\":\"launch_type\",\"k\":\"ta\",\"type\":\"dimension\"},{\"n\":1883,\"p\":\"time_between_sessions\",\"k\":\"1gb\",\"type\":\"metric\",\"metric_type\":\"int\"},{\"n\":1891,\"p\":\"time_spent\",\"k\":\"1gj\",\"type\":\"metric\",\"metric_type\":\"int\"}]},\"51905\":{\"name\":\"[GLOT] User's Device\",\"params\":[{\"n\":248,\"p\":\"carrier\",\"k\":\"6w\",\"type\":\"stringDimension\"},{\"n\":614,\"p\":\"d_country\",\"k\":\"h2\",\"type\":\"stringDimension\"},{\"n\":615,\"p\":\"d_lang\",\"k\":\"h3\",\"type\":\"stringDimension\"},{\"n\":616,\"p\":\"d_name\",\"k\":\"h4\",\"type\":\"stringDimension\"},{\"n\":2209,\"p\":\"encr\",\"k\":\"1pd\",\"type\":\"metric\",\"metric_type\":\"int\"},{\"n\":765,\"p\":\"fw\",\"k\":\"l9\",\"type\":\"stringDimension\"},{\"n\":815,\"p\":\"glot_rev\",\"k\":\"mn\",\"type\":\"stringDimension\"},{\"n\":1023,\"p\":\"jb\",\"k\":\"sf\",\"type\":\"metric\",\"metric_type\":\"int\"}]},\"165062\":{\"name\":\"[Glads] View Ads\",\"params\":[{\"n\":3671,\"p\":\"ad\",\"k\":\"2tz\",\"type\":\"stringDimension\"},{\"n\":3664,\"p\":\"additional_params\",\"k\":\"2ts\",\"type\":\"stringDimension\"},{\"n\":3658,\"p\":\"ads_interaction\",\"k\":\"2tm\",\"type\":\"dimension\"},{\"n\":216,\"p\":\"campaign_id\",\"k\":\"60\",\"type\":\"metric\",\"metric_type\":\"int\"},{\"n\":3672,\"p\":\"creative_id\",\"k\":\"2u0\",\"type\":\"metric\",\"metric_type\":\"int\"},{\"n\":925,\"p\":\"interrupt_reason\",\"k\":\"pp\",\"type\":\"dimension\"},{\"n\":3673,\"p\":\"location_id\",\"k\":\"2u1\",\"type\":\"metric\",\"metric_type\":\"int\"},{\"n\":1891,\"p\":\"time_spent\",\"k\":\"1gj\",\"type\":\"metric\",\"metric_type\":\"int\"}]}}}";

	/**
	 * These are the screen ids reported by the Visit Screen event, plus the director states used
	 * as extra keys in screenMap. The DIRECTOR_ keys are plain ints, not layout resources.
	 * DIRECTOR_DEMO_ENDED_MENU is also used as a reported value, for layout_demo_ended. screenMap
	 * below is a flat array of key and screen-id pairs, so its length must stay even and its keys
	 * sit at even indices. getScreenId and isKnownScreen scan only those indices and stop at the
	 * first match, so a repeated key always maps to its first pair. Several keys share one value:
	 * layout_sms_sent_sucess_igp, layout_unlocked_silent and layout_unlocked all give
	 * SMS_EVENT_SMS_SENT_SUCCESS, so onScreenChanged treats moves between them as no change. A
	 * layout missing from the table maps to -1 and is not remembered as the previous screen.
	 * Unlike the event ids, these constants are package-private.
	 */
	static final int 
	SMS_EVENT_MAIN_MENU = 207845,
	DIRECTOR_GO_TO_SPLASH_MENU = 444444, 
	SMS_EVENT_SPLASH_MENU= 216526,
	DIRECTOR_GO_TO_LEGAL_MENU = 666666, 
	SMS_EVENT_LEGALS_ON_MAIN_MENU= 216525, 
	DIRECTOR_CHECK_LEGAL = 555555,
	SMS_EVENT_CHECK_LEGALS= 216528, 
	SMS_EVENT_SMS_SENT_SUCCESS = 209745, 
	DIRECTOR_DEMO_ENDED_MENU = 200027,
	SMS_EVENT_LEGAL = 209276,
	SMS_EVENT_RECOVERY_NOTE = 207846,
	SMS_EVENT_BUY_COUNTRY = 205776,
	SMS_EVENT_SMS_PACK = 205774,
	SMS_EVENT_BUY_CARRIER= 205777, 
	SMS_EVENT_SMS_SENDING= 205775;

	// pairs of layout id (or director state) and the screen id reported for it
	public static final int screenMap[] =
		{
	R.layout.layout_sms_buy_menu, SMS_EVENT_SMS_PACK, R.layout.layout_carrier_selection, SMS_EVENT_BUY_CARRIER, 
	R.layout.layout_country_selection, SMS_EVENT_BUY_COUNTRY, R.layout.layout_note_recovery, SMS_EVENT_RECOVERY_NOTE,
	R.layout.layout_main_menu,	SMS_EVENT_MAIN_MENU, DIRECTOR_GO_TO_SPLASH_MENU , SMS_EVENT_SPLASH_MENU, DIRECTOR_GO_TO_LEGAL_MENU , SMS_EVENT_LEGALS_ON_MAIN_MENU, DIRECTOR_CHECK_LEGAL, SMS_EVENT_CHECK_LEGALS, 
	R.layout.layout_sms_sent_sucess_igp, SMS_EVENT_SMS_SENT_SUCCESS	, R.layout.layout_demo_ended, DIRECTOR_DEMO_ENDED_MENU, 
	R.layout.layout_legal, SMS_EVENT_LEGAL, 	R.layout.layout_unlocked_silent, SMS_EVENT_SMS_SENT_SUCCESS, R.layout.layout_unlocked, SMS_EVENT_SMS_SENT_SUCCESS, R.layout.layout_sms_sending, SMS_EVENT_SMS_SENDING
		};

	public static final String[] emptyStrings1 = null;
	public static final String[] emptyStrings2 = null;

}
