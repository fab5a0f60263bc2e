/*
 * Holds the JSON key names used by the CRM code as public static strings. CrmPopupManager reads
 * its configuration, its tracking and ads sections, and its saved records through these keys, so
 * changing a value changes which field is read and written. Lookups compare the text, so two
 * constants with the same text address the same field.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

public final class CrmKeys {
    public static String ID = "id";
    public static String CAMPAIGN_ID = "campaign_id";
    public static String IMPRESSIONS = "impressions";
    public static String PRIORITY = "priority";
    public static String OFFLINE = "offline";
    public static String FATIGUE_GROUP = "fatigue_group";
    public static String PRIORITY_GROUP = "priority_group";
    public static String FREQUENCY = "frequency";
    public static String POINTCUTS = "pointcuts";
    public static String LIMIT = "limit";
    public static String MAX = "max";
    public static String INTERVAL = "interval";
    /**
     * Read as an integer in campaign callbacks; configure writes 51852 under it for the campaign
     * list event.
     */
    public static String TYPE = "type";
    public static String CATEGORY = "category";
    public static String POPUP = "popup";
    public static String SHOW_NOTIFICATION_ICON = "show_notification_icon";
    public static String AD_NON_GAME_POPUPS = "ad_non_game_popups";
    public static String AD_3RD_PARTY = "ad_3rd_party";
    public static String GIVE_OBJECT = "give_object";
    /**
     * Used at two levels: configure passes the top-level value to TrackingManager as a string, and
     * applyTrackingSettings reads the same key as an object holding browser_history,
     * installed_apps, track_ads_flow and disabled_events.
     */
    public static String TRACKING = "tracking";
    public static String BROWSER_HISTORY = "browser_history";
    public static String INSTALLED_APPS = "installed_apps";
    public static String TRACK_ADS_FLOW = "track_ads_flow";
    /**
     * Boolean flag inside each tracking and game sub-object; only the one under track_ads_flow
     * ends up in CrmPopupManager's state.
     */
    public static String ENABLED = "enabled";
    public static String GAME = "game";
    public static String GEOLOCATION = "geolocation";
    /**
     * A string array whose entries are parsed as integers into the manager's disabled event list.
     */
    public static String DISABLED_EVENTS = "disabled_events";
    /**
     * The ads object is kept on the manager, and its tags string is handed to GLAds.
     */
    public static String ADS = "ads";
    public static String NOTIFICATION_END_DATE = "notification_end_date";
    public static String NOTIFICATION_TEXT = "notification_text";
    public static String ICON = "icon";
    public static String REDIRECT_TYPE = "redirect_type";
    public static String REDIRECT_CONTENT = "redirect_content";
    public static String IS_BANNER = "is_banner";
    public static String SHOW_AD_BANNER = "show_ad_banner";
    public static String SHOW_AD = "show_ad";
    public static String SHOW_AD_BUTTON = "show_ad_button";
    public static String DISPLAY_TIME = "display_time";
    public static String COOLDOWN = "cooldown";
    public static String LAUNCH_URL = "launch_url";
    public static String LAUNCH_STORE = "launch_store";
    public static String LOG_EVENT = "log_event";
    public static String LOG = "log";
    public static String LOG_NAME = "log_name";
    public static String LOG_STATS = "log_stats";
    public static String CRM_ACTION_TYPE = "crm_action_type";
    /**
     * Read from the store of type 6 actions to collect popup ids whose assets are downloaded.
     */
    public static String POPUP_ID = "popup_id";
    public static String ITEM = "item";
    public static String QUANTITY = "quantity";
    public static String URL = "url";
    /**
     * Used three ways: a string array of user tags in the configuration, the joined tag text in
     * the saved state, and a plain string inside the ads object.
     */
    public static String TAGS = "tags";
    /**
     * Holds the event payload in callbacks and the action array in the saved state record; the
     * popup id record uses the same text as a literal.
     */
    public static String DATA = "data";
    public static String DOWNLOAD_REQUEST_FOR_ID = "download_request_for_id";
    /**
     * Key under which restoreState finds each saved fatigue group's name; unlike the other keys it
     * is mixed case, so saved records must use this exact spelling.
     */
    public static String GROUP_NAME = "GroupName";
    public static String CAMPAIGN_LIST = "campaign_list";
    public static String FATIGUE_GROUPS = "fatigue_groups";
    /**
     * Array of action objects that configure hands to processActions.
     */
    public static String POINTCUT_ACTIONS = "pointcut_actions";
    public static String NO_PRIO_GROUP = "no_prio_group";
    public static String DEFAULT_PRIO_GROUP = "default_prio_group";
    public static String STATS_NAME = "stats_name";

    public static String MIN_LEVEL = "min_level";
    public static String MAX_LEVEL = "max_level";
    public static String RATIO = "ratio";
    public static String GET_LOWEST = "get_lowest";
    public static String ADD_TAGS = "add_tags";
    public static String REMOVE_TAGS = "remove_tags";
}
