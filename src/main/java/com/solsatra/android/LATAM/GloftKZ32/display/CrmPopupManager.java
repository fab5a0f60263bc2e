/*
 * Turns a CRM configuration JSON into ad and popup policy: configure reads user tags, fatigue
 * groups and pointcut actions, then pushes tracking and caching switches to GLAds. Actions sit in
 * a static Vector sorted by priority and fatigue groups in a map keyed by name; both are saved to
 * and restored from one storage record, while popup ids needing assets live in a second record.
 * configure does nothing while the static initialized flag is set, so reset must run first to save
 * state, clear data and allow a new configuration. A static lastTags string makes the campaign
 * list callback fire only when the sorted tag text changes.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

import com.solsatra.android2d.glads.GLAds;
import com.solsatra.android2d.popuplibs.PopUpsControl;
import com.solsatra.android2d.tracking.TrackingManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class CrmPopupManager {
    /**
     * Created on the first getInstance call.
     */
    private static CrmPopupManager instance = null;
    /**
     * Static, so it gates configure and reset for every instance, not only the shared one.
     */
    private static boolean initialized = false;

    /**
     * Sorted user tags joined with ", "; saved under tags by saveState and null until a
     * configuration with a non-empty tags array arrives.
     */
    private String tagsText;
    /**
     * Popup ids from type 6 actions, each held once; after processActions this same object is also
     * savedJsonActions.
     */
    private Vector pendingDownloads = new Vector();
    /**
     * Event ids as Integer objects, replaced whenever the tracking settings contain
     * disabled_events.
     */
    private Vector disabledEvents;
    private CrmJson adsData;

    /**
     * Popup ids read from and written to the popup storage record.
     */
    private Vector savedJsonActions = new Vector();
    /**
     * Shared by all instances. It is kept in ascending `getPriority()` order by `processActions`.
     */
    private static Vector actions = new Vector();
    /**
     * FrequencyCap objects keyed by their name; a later group with the same name replaces the
     * earlier entry.
     */
    private Hashtable fatigueGroups = new Hashtable();

    /**
     * Record holding the popup id list; the next key names the record holding action and fatigue
     * group state.
     */
    private static String popupStorageKey = "CRMPopup";
    private static String actionStorageKey = "CRMActionData";
    /**
     * Tag text of the last campaign list callback, shared by all instances and kept across reset.
     */
    private static String lastTags = "";
    /**
     * When false, popup ids are neither loaded, saved nor downloaded.
     */
    private boolean persistenceEnabled = true;
    /**
     * Set from track_ads_flow.enabled and forwarded to GLAds.EnableTracking.
     */
    private boolean trackingEnabled = false;
    /**
     * Set by processActions when a type 17 action is loaded; the next flag is set for type 18 or
     * 19.
     */
    private boolean bannerCaching = false;
    private boolean fullscreenCaching = false;

    public CrmPopupManager() {
        this.disabledEvents = new Vector();
    }

    /**
     * Walks over the entries of a vector when persistence is enabled.
     * Nothing is done with the entries.
     * 
     * @param dataVector the vector to scan
     * @return always 0
     */
    private int scanVector(Vector dataVector) {
        if (!this.persistenceEnabled) {
            return 0;
        }

        for (int i = 0; i < dataVector.size(); i++) {
            dataVector.elementAt(i);
        }

        return 0;
    }

    /**
     * Loads fatigue groups from JSON.
     * Fails if the array is missing or an entry is missing or invalid.
     * 
     * @param myJsonArray array of json objects
     * @return 0: OK, -34: fail
     */
    private int loadFatigueGroups(CrmJson[] myJsonArray) {
        int i;
        FrequencyCap currentGroup;

        if (myJsonArray == null) {
            return -34;
        }

        // Stops at the first bad entry, so groups before it stay in the map and later ones are
        // never loaded.
        for (i = 0; i < myJsonArray.length; i++) {
            if (myJsonArray[i] == null) return -34;

            currentGroup = new FrequencyCap(myJsonArray[i]);
            if (!currentGroup.initialized) {
                return -34;
            }

            fatigueGroups.put(currentGroup.name, currentGroup);
        }

        return 0;
    }

    /**
     * Asks the popup library to download the asset of each popup id.
     * 
     * @param ids vector of popup IDs to download
     * @return always 0
     */
    private static int downloadPopUps(Vector ids) {
        CrmJson st;
        String currentString;

        for (int i = 0; i < ids.size(); i++) {
            st = new CrmJson();

            // Elements must be Strings; any other type makes the cast throw, and this method does
            // not catch it.
            currentString = (String) ids.elementAt(i);
            st.put(CrmKeys.DOWNLOAD_REQUEST_FOR_ID, currentString);

            PopUpsControl.GetInstance().DownloadPopUpsAsset(currentString);
        }

        return 0;
    }

    /**
     * Processes actions from JSON array and updates storage.
     * Actions are kept sorted by their priority.
     * Also downloads popups if is needed.
     * 
     * @param jsonArray array of action JSONs
     * @return 0 if okay, < 0 on error
     */
    private int processActions(CrmJson[] jsonArray) {
        int alreadyDownloading;
        String popupId;
        String st;
        AdPolicy currentItem;
        Vector missing;

        // A missing pointcut array fails with -34 before any state is touched.
        if (jsonArray == null) return -34;

        boolean foundSlotToInsert;

        // Both caching flags are rebuilt from this array only, so they end true only if it
        // contains a matching action.
        bannerCaching = false;
        fullscreenCaching = false;

        for (int i = 0; i < jsonArray.length; i++) {
            // Null entries are skipped, whereas loadFatigueGroups fails on them.
            if (jsonArray[i] == null) continue;

            currentItem = new AdPolicy();
            int ret = currentItem.load(jsonArray[i]);

            // A load error returns at once; actions added earlier in this loop stay in the static
            // list and no popup ids are saved.
            if (ret != 0) return ret;

            foundSlotToInsert = false;
            // The new item goes before the first action with a strictly greater priority, so equal
            // priorities keep arrival order. Example: priorities [1,3,3,5] plus a new 3 puts it at
            // index 3, before the 5.
            for (int j = 0; j < actions.size(); j++) {
                if (((AdPolicy) actions.elementAt(j)).getPriority() > currentItem.getPriority()) {
                    foundSlotToInsert = true;
                    actions.insertElementAt(currentItem, j);
                    break;
                }
            }

            // No action has a greater priority, or the list is empty, so the new one goes at the
            // end.
            if (!foundSlotToInsert) actions.addElement(currentItem);

            if (currentItem.getType() == 6) {
                try {
                    // Each popup id is added once, so two type 6 actions naming the same popup
                    // give one download; an action without a readable popup_id stays in the list
                    // but gets no download.
                    popupId = currentItem.getStore().getString(CrmKeys.POPUP_ID);
                    alreadyDownloading = 0;
                    for (int j = 0; j < pendingDownloads.size(); j++) {
                        if (((String) pendingDownloads.elementAt(j)).equals(popupId)) {
                            alreadyDownloading = 1;
                        }
                    }

                    if (alreadyDownloading == 0) pendingDownloads.addElement(popupId);
                } catch (Exception popUpIdEx) {
                }
            }

            if (currentItem.getType() == 17) {
                bannerCaching = true;
            }

            if ((currentItem.getType() == 18) || (currentItem.getType() == 19)) {
                fullscreenCaching = true;
            }
        }

        // Collects ids saved earlier that no current action needs, e.g. saved [a, b] and pending
        // [b, c] give missing [a]; scanVector only walks them.
        missing = new Vector();
        int newfound;
        // Appends the stored ids to savedJsonActions, which configure has just emptied.
        loadSavedActions();
        for (int i = 0; i < savedJsonActions.size(); i++) {
            st = (String) savedJsonActions.elementAt(i);
            newfound = 0;
            for (int k = 0; k < pendingDownloads.size(); k++)
                if (st.equals(pendingDownloads.elementAt(k))) newfound = 1;
            if (newfound == 0) missing.addElement(st);
        }

        scanVector(missing);

        // The stored list becomes the current ids, so the record written next drops ids no longer
        // needed.
        savedJsonActions = pendingDownloads;
        saveSavedActions();

        Vector jsonVec = pendingDownloads;
        // Downloads are skipped when persistence is off or no popup ids exist; otherwise every
        // pending id is requested, including ids already saved before.
        if (!persistenceEnabled || (jsonVec.size() <= 0)) {
            return 0;
        }
        return downloadPopUps(jsonVec);
    }

    /**
     * Returns the shared instance, creating it on first use.
     * 
     * @return instance of this class
     */
    public static CrmPopupManager getInstance() {
        if (instance == null) {
            instance = new CrmPopupManager();
        }

        return instance;
    }

    /**
     * Saves actions for persistence.
     * 
     * @return 0 if ok, -32 if write failure
     */
    private int saveSavedActions() {
        if (!this.persistenceEnabled) {
            return 0;
        }

        // With an empty list nothing is written, so an older record keeps its ids and is loaded
        // again next time.
        if (savedJsonActions.size() > 0) {
            try {
                CrmJson st = new CrmJson();
                CrmJson[] arr = new CrmJson[savedJsonActions.size()];
                for (int i = 0; i < savedJsonActions.size(); i++) {
                    arr[i] = new CrmJson();
                    // Each id is wrapped as an object with a json field inside a data array, the
                    // shape loadSavedActions reads back.
                    arr[i].put("json", savedJsonActions.elementAt(i));
                }

                st.putArray("data", arr);
                GLLib.saveRecord(popupStorageKey, st.toString().getBytes());
            } catch (Exception ex) {
                return -32;
            }
        }
        return 0;
    }

    /**
     * Loads actions for persistence.
     * 
     * @return 0 if ok, -33 if recovering failure
     */
    private int loadSavedActions() {
        byte[] arr;
        CrmJson st, helpJson;
        CrmJson[] jsonArray = null;

        if (!this.persistenceEnabled) {
            return 0;
        }

        arr = GLLib.loadRecord(popupStorageKey);
        // No stored record gives -33; processActions ignores the result, so a first run continues
        // with an empty list.
        if (arr == null) return -33;
        try {
            st = new CrmJson(new String(arr));
            // A record without data counts as success with nothing loaded.
            if (!st.has("data")) {
                return 0;
            }
            try {
                jsonArray = st.getArray("data");
            } catch (Exception ex) {
            }

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length; i++) {
                    helpJson = jsonArray[i];
                    // toString turns each stored json value back into an id string.
                    savedJsonActions.addElement(helpJson.getObject("json").toString());
                }
            }
        } catch (Exception e) {
            return -33;
        }

        return 0;
    }

    /**
     * Saves current state of actions & groups.
     * Stores data.
     * 
     * @return 0: OK; -32: fail
     */
    private int saveState() {
        Vector items;
        CrmJson[] arr;
        CrmJson st, e;
        Enumeration enumElements;

        st = new CrmJson();
        try {
            // tagsText is null when no tags were configured; any exception from put is ignored so
            // the rest is still saved.
            st.put(CrmKeys.TAGS, tagsText);
        } catch (Exception ex) {
        }
        items = new Vector();

        for (int i = 0; i < actions.size(); i++) {
            // Actions whose save returns null are left out of the record; fatigue groups below are
            // filtered the same way.
            e = ((AdPolicy) actions.elementAt(i)).save();
            if (e != null) {
                items.addElement(e);
            }
        }

        // data and fatigue_groups are written only when non-empty, and restoreState checks for
        // each key before reading it.
        if (items.size() > 0) {
            arr = new CrmJson[items.size()];
            for (int i = 0; i < items.size(); i++)
                arr[i] = (CrmJson) items.elementAt(i);

            st.putArray(CrmKeys.DATA, arr);
        }

        items = new Vector();
        FrequencyCap currentElement;
        enumElements = fatigueGroups.elements();
        while (enumElements.hasMoreElements()) {
            currentElement = (FrequencyCap) enumElements.nextElement();
            e = currentElement.toRecord();
            if (e != null) items.addElement(e);
        }
        if (items.size() > 0) {
            arr = new CrmJson[items.size()];
            for (int i = 0; i < items.size(); i++)
                arr[i] = (CrmJson) items.elementAt(i);

            st.putArray(CrmKeys.FATIGUE_GROUPS, arr);
        }

        try {
            // Any write exception maps to -32; reset ignores the result.
            GLLib.saveRecord(actionStorageKey, st.toString().getBytes());
        } catch (Exception ignored) {
            return -32;
        }

        return 0;
    }

    /**
     * Restores state from persistence storage.
     * 
     * @return 0: OK; -33: fail
     */
    private int restoreState() {
        byte[] arr;
        CrmJson st, jsonHelp;
        CrmJson[] jsonArray = null;
        CrmJson[] groupArray = null;
        FrequencyCap element;

        arr = GLLib.loadRecord(actionStorageKey);
        // No record gives -33; configure ignores this, so freshly loaded actions keep their
        // configured values.
        if (arr == null) return -33;
        try {
            st = new CrmJson(new String(arr));

            if (st.has(CrmKeys.DATA)) {
                try {
                    jsonArray = st.getArray(CrmKeys.DATA);
                } catch (Exception e) {
                }
                if (jsonArray != null) {
                    // Each action is given every saved entry in turn. Which entry applies is
                    // decided by `AdPolicy.restore`.
                    for (int i = 0; i < actions.size(); i++) {
                        AdPolicy currentElement = (AdPolicy) actions.elementAt(i);
                        for (int j = 0; j < jsonArray.length; j++) {
                            jsonHelp = jsonArray[j];
                            currentElement.restore(jsonHelp);
                        }
                        actions.setElementAt(currentElement, i);
                    }
                }
            }

            if (st.has(CrmKeys.FATIGUE_GROUPS)) {
                try {
                    groupArray = st.getArray(CrmKeys.FATIGUE_GROUPS);
                } catch (Exception e) {
                }
                // If fatigue_groups is not an array, groupArray stays null and this loop throws,
                // which the outer catch turns into -33.
                for (int i = 0; i < groupArray.length; i++) {
                    jsonHelp = groupArray[i];
                    String id = jsonHelp.getString(CrmKeys.GROUP_NAME);
                    // Only groups already loaded from the configuration are restored; saved groups
                    // with other names are dropped.
                    if (fatigueGroups.containsKey(id)) {
                        element = (FrequencyCap) fatigueGroups.get(id);
                        element.restore(jsonHelp);
                        fatigueGroups.put(id, element);
                    }
                }
            }
        } catch (Exception e) {
            return -33;
        }

        return 0;
    }

    /**
     * Processes callbacks from CRM.
     * 
     * @param json the JSON object containing campaign data
     * @return callback status
     */
    private static boolean sendCampaignCallback(CrmJson json) {
        int type;
        CrmJson data;

        GLLib.debugLog("Call function: GlotWrapperCallback. Param: " + json.toString());

        // Without a tracking manager nothing is sent and the result is false.
        if (TrackingManager.GetManager() == null) {
            GLLib.debugLog("TrackingManager.GetManager(): null");
            return false;
        }

        // A missing type or data gives false, but a present value of the wrong kind throws inside
        // the try below and the method returns true.
        if (json.getObject(CrmKeys.TYPE) == null)
            return false;

        try {
            type = json.getInt(CrmKeys.TYPE);

            if (json.getObject(CrmKeys.DATA) == null)
                return false;

            data = (CrmJson) json.getObject(CrmKeys.DATA);

            // Only 51852 is forwarded, with the campaign_list string as its parameter; any other
            // type returns true without tracking.
            switch (type) {
                case 51852: // campaign list event
                    if (data.getObject(CrmKeys.CAMPAIGN_LIST) == null)
                        return false;

                    if (!data.has(CrmKeys.CAMPAIGN_LIST))
                        return false;

                    if (TrackingManager.GetManager() != null) {
                        TrackingManager.TrackEvent(type, new String[]{data.getString(CrmKeys.CAMPAIGN_LIST)});
                    }

                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
        }

        return true;
    }

    /**
     * Parses tracking settings from received configuration.
     * 
     * @param config the JSON object containing tracking settings
     * @return 0 if ok, < 0 on error
     */
    private int applyTrackingSettings(CrmJson config) throws Exception {
        CrmJson settings, data;

        // Cleared first, so a config without track_ads_flow.enabled turns ad flow tracking off.
        trackingEnabled = false;

        if (config == null) return -34;

        if (config.has(CrmKeys.TRACKING)) {
            // Sub-objects are cast to CrmJson; a value of another kind throws out of this method,
            // and configure then returns -44.
            settings = (CrmJson) config.getObject(CrmKeys.TRACKING);
            if (settings.has(CrmKeys.BROWSER_HISTORY)) {
                data = (CrmJson) settings.getObject(CrmKeys.BROWSER_HISTORY);
                if (data.has(CrmKeys.ENABLED)) {
                    boolean browserHistoryEnabled = data.takeBoolean(CrmKeys.ENABLED);
                }
            }

            if (settings.has(CrmKeys.INSTALLED_APPS)) {
                data = (CrmJson) settings.getObject(CrmKeys.INSTALLED_APPS);
                if (data.has(CrmKeys.ENABLED)) {
                    boolean installedApplicationsEnabled = data.takeBoolean(CrmKeys.ENABLED);
                }
            }


            if (settings.has(CrmKeys.TRACK_ADS_FLOW)) {
                data = (CrmJson) settings.getObject(CrmKeys.TRACK_ADS_FLOW);
                if (data.has(CrmKeys.ENABLED)) {
                    trackingEnabled = data.takeBoolean(CrmKeys.ENABLED);
                }
            }

            if (settings.has(CrmKeys.DISABLED_EVENTS)) {
                // The old list is emptied as soon as the key exists, even when the value turns out
                // not to be a string array.
                disabledEvents.removeAllElements();
                if ((settings.has(CrmKeys.DISABLED_EVENTS) == true) && (settings.isStringArray(CrmKeys.DISABLED_EVENTS) == true)) {
                    try {
                        String[] eventIds = settings.getStringArray(CrmKeys.DISABLED_EVENTS);
                        for (int i = 0; i < eventIds.length; i++) {
                            // Example: ["3", "12"] gives Integer 3 and 12; a non-numeric entry
                            // ends the loop and keeps the entries already added.
                            disabledEvents.addElement(new Integer(Integer.parseInt(eventIds[i])));
                        }
                    } catch (Exception exExcept) {
                    }
                }
            }
        }

        if (config.has(CrmKeys.GAME)) {
            settings = (CrmJson) config.getObject(CrmKeys.GAME);
            if (settings.has(CrmKeys.GEOLOCATION)) {
                data = (CrmJson) settings.getObject(CrmKeys.GEOLOCATION);
                if (data.has(CrmKeys.ENABLED)) {
                    boolean gameGeolocationEnabled = data.takeBoolean(CrmKeys.ENABLED);
                }
            }
        }

        return 0;
    }

    /**
     * Saves the current state and clears all loaded data.
     */
    public final void reset() {
        // Does nothing until a configure has succeeded.
        if (initialized == true) {
            // State is saved before clearing, so a later configure with matching actions and
            // groups can restore it; tagsText, lastTags, disabledEvents and adsData are kept.
            saveState();
            actions.removeAllElements();
            pendingDownloads.removeAllElements();
            savedJsonActions.removeAllElements();
            fatigueGroups.clear();

            initialized = false;
        }
    }

    /**
     * Configures the instance from a JSON configuration string.
     * 
     * @param cfg configuration string
     * @param sendCallback should send a campaign callback
     * @return 0 if ok, < 0 on error
     */
    public final int configure(String cfg, boolean sendCallback) {
        CrmJson json, st;
        CrmJson[] jsonArray = null;
        boolean initializeCampaignTags = true;
        int ret = 0;

        // A second call returns 0 without reading cfg until reset clears the flag.
        if (initialized == true) {
            return 0;
        }

        pendingDownloads.removeAllElements();
        // A new Vector, since the last processActions left it the same object as pendingDownloads.
        savedJsonActions = new Vector();

        try {
            json = new CrmJson(cfg);

            // Passed on as a string here; applyTrackingSettings later reads the same key as an
            // object.
            if (json.has(CrmKeys.TRACKING)) {
                if (TrackingManager.GetManager() != null) {
                    TrackingManager.SetTrackingConfig(json.getString(CrmKeys.TRACKING));
                }
            }

            if (json.has(CrmKeys.TAGS)) // User tags handling
            {
                String[] x = null;
                try {
                    x = json.getStringArray(CrmKeys.TAGS);
                } catch (Exception e) {
                    // A tags value that is not a string array fails the whole call with -34 and
                    // leaves initialized false.
                    return -34;
                }

                if ((x != null) && (x.length > 0)) {
                    // Sort list of strings alphabetically
                    String tempStr;
                    for (int i = 0; i < x.length - 1; i++) {
                        for (int j = i + 1; j < x.length; j++) {
                            if (x[i].compareTo(x[j]) > 0) {
                                tempStr = x[i];
                                x[i] = x[j];
                                x[j] = tempStr;
                            }
                        }
                    }

                    // Example: tags [b, a, C] sort by character code to [C, a, b] and join to "C,
                    // a, b".
                    tagsText = "";

                    for (int i = 0; i < x.length; i++) {
                        if (i != 0) {
                            tagsText = tagsText + ", ";
                        }

                        tagsText = tagsText + x[i];
                    }

                    // Send "campaign list" callback
                    if (sendCallback) {
                        String tags = tagsText;
                        // Same joined text as last time skips the callback, so the same tags in
                        // any order send nothing new.
                        if (lastTags.equals(tags)) {
                            initializeCampaignTags = false;
                        } else {
                            lastTags = tags;
                        }

                        if (initializeCampaignTags) {
                            CrmJson jsonToSend = new CrmJson();
                            jsonToSend.putInt(CrmKeys.TYPE, 51852);

                            CrmJson jsonData = new CrmJson();
                            jsonData.put(CrmKeys.CAMPAIGN_LIST, tagsText);

                            jsonToSend.put(CrmKeys.DATA, jsonData);

                            sendCampaignCallback(jsonToSend);
                        }
                    }
                }
            }

            if (json.has(CrmKeys.FATIGUE_GROUPS)) {
                actions.removeAllElements();
                CrmJson[] groupArray;
                try {
                    groupArray = json.getArray(CrmKeys.FATIGUE_GROUPS);
                } catch (Exception e) {
                    groupArray = null;
                }
                // The result is ignored, so a bad group list does not stop configuration; groups
                // already in the map are replaced by name, not cleared.
                loadFatigueGroups(groupArray);
            }
            if (json.has(CrmKeys.POINTCUT_ACTIONS)) {
                // built-in pointcut definitions; the parsed result is not used
                try {
                    st = new CrmJson("{\"pointcut_definitions\":{ \"launch\":[{\"p\":\"first_time\"}, {\"p\":\"resumed\"}],\"pause\":[],\"enter_section\":[{\"p\":\"section\"}],\"purchase\":[{\"p\":\"item\"}, {\"p\":\"quantity\"}, {\"p\":\"store\"}],\"level_up\":[{\"p\":\"level\"}],\"start_mission\":[{\"p\":\"mission\"}],\"abort_mission\":[{\"p\":\"mission\"}],\"finish_mission\":[{\"p\":\"mission\"},{\"p\":\"success\"}],\"unlock_achievement\":[{\"p\":\"trophy\"},{\"p\":\"first_time\"}],\"resource_empty\":[{\"p\":\"item\"}]}}");
                } catch (Exception ex) {
                }

                // Actions are rebuilt from this array alone, dropping any left from an earlier
                // configuration.
                actions.removeAllElements();

                try {
                    jsonArray = json.getArray(CrmKeys.POINTCUT_ACTIONS);
                } catch (Exception e) {
                }

                ret = processActions(jsonArray);
                // An action load error returns before restoreState runs and initialized is set.
                if (ret != 0) return ret;

                // Runs after the new actions and groups exist, since restoreState only updates
                // entries already present.
                restoreState();
            }

            // Runs after processActions so the caching flags it set are current when handed to
            // GLAds.
            applyTrackingSettings(json);
            GLAds.EnableTracking(trackingEnabled);
            GLAds.EnableBannerCaching(bannerCaching);
            GLAds.EnableFullscreenCaching(fullscreenCaching);

            if (json.has(CrmKeys.ADS)) {
                // A value that is not an object throws and the call returns -44.
                adsData = (CrmJson) json.getObject(CrmKeys.ADS);
                if (adsData.has(CrmKeys.TAGS)) {
                    String userTags = adsData.getString(CrmKeys.TAGS);
                    GLAds.SetUserTags(userTags);
                }
            }

            // Set only when every step above finished without an exception.
            initialized = true;
        } catch (Exception e) {
            // Any exception, including one from applyTrackingSettings, maps to -44; steps already
            // done, such as cleared actions, are not undone.
            return -44;
        }

        return ret;
    }
}
