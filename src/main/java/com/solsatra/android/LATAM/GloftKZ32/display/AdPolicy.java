package com.solsatra.android.LATAM.GloftKZ32.display;

import java.util.Hashtable;
import java.util.Vector;

/**
 * AdPolicy parses a policy record and keeps its impression timestamps.
 * Results are 0 on success, -34 on a parse failure and -33 when the
 * stored identifier differs.
 */
public final class AdPolicy {
    private static Hashtable cache = new Hashtable();
    private int type;
    /**
     * Starts empty, so restore skips the identifier check until load has read an ID.
     */
    private String id = "";
    private String campaignId;
    private String groupName;
    private String fatigueGroup;
    private String typeName;
    private int priority;
    private boolean enabled = true;    
    private Vector timestamps;
    private CrmJson store;
    private Vector rules;
    private int minLevel;
    private int maxLevel;

    public AdPolicy() {
        store = new CrmJson();
        rules = new Vector();        
        timestamps = new Vector();
        rules.removeAllElements();
        groupName = "";
        fatigueGroup = "";
        priority = 0;
        enabled = true;
        // Both level bounds stay -2 unless the policy supplies them.
        minLevel = -2;
        maxLevel = -2;
    }

    /**
     * Restores saved timestamps.
     * Returns -33 when the identifier differs, 0 otherwise.
     */
    public final int restore(CrmJson tmpRecord) throws Exception {
        // Check the identifier
        if (tmpRecord.has(CrmKeys.ID) && id.length() > 0
        	&& store.getString(CrmKeys.ID).equals(tmpRecord.getString(CrmKeys.ID)) == false) {
            // The IDs are compared only when the record carries one and id is non-empty;
            // otherwise the record is accepted. On -33 the current timestamps are kept.
            return -33;
        }

        // Cleared before reading, so a record without a timestamp array leaves the list empty.
        timestamps.removeAllElements();

        if (tmpRecord.has(CrmKeys.IMPRESSIONS) && tmpRecord.isLongArray(CrmKeys.IMPRESSIONS)) {
            // If the array cannot be read, the list stays empty and 0 is still returned.
            try {
                long longArray[] = tmpRecord.getLongArray(CrmKeys.IMPRESSIONS);
                // add retrieved timestamps into table
                for (int j = 0; j < longArray.length; j++) {
                    timestamps.addElement(new Long(longArray[j]));
                }
            } catch (Exception x) {
            }
        } 

        return 0;
    }

    /**
     * Saves the current timestamps, or returns null when there are none.
     */
    public final CrmJson save() {
        // With no timestamps, callers get null rather than a record holding only the ID.
        if (timestamps.size() == 0) {
            return null;
        }

        CrmJson policyData = new CrmJson();
        try {
            // If the store has no ID, it is skipped and the record holds only the timestamps.
            policyData.put(CrmKeys.ID, store.getString(CrmKeys.ID)); // save the identifier first
        } catch (Exception x) {
        }

        // Copy timestamps into an array, keeping their order
        int length = timestamps.size();
        Long longArray[] = new Long[length];

        // Pop into an array
        for (int j = 0; j < length; j++) {
            // Each element is rebuilt from its string form, so the array holds Long values.
            longArray[j] = new Long(Long.parseLong(timestamps.firstElement().toString()));
            // Taking from the front and re-adding after the loop keeps the order: [5, 9] is [5, 9]
            // in both the array and the list afterwards.
            timestamps.removeElementAt(0);
        }

        // Push back into timestamps
        for (int j = 0; j < longArray.length; j++) {
            timestamps.addElement(longArray[j]);
        }

        // Update data
        policyData.put(CrmKeys.IMPRESSIONS, longArray);
        return policyData;
    }

    /**
     * Returns store of policy
     */
    public final CrmJson getStore() {
        return store;
    }

    /**
     * Reads the common policy fields into the store.
     * @return 0 on success, -34 on parse failure
     */   
    private int readConfig(CrmJson policy) throws Exception {
        // Only the ID is required, and its failure returns -34 before any other field is read. The
        // ID also fills the campaign ID until a campaign ID replaces it.
        try {
            id = policy.getString(CrmKeys.ID);
            store.put(CrmKeys.ID, id);
            store.put(CrmKeys.CAMPAIGN_ID, id);
        } catch(Exception x) {
            return -34;
        }

        try {
            campaignId = policy.getString(CrmKeys.CAMPAIGN_ID);
            store.put(CrmKeys.CAMPAIGN_ID, campaignId);
        } catch(Exception x) {
        }

        // Optional fields: a missing or mistyped value keeps the previous field value and store
        // entry.
        try {
            priority = policy.getInt(CrmKeys.PRIORITY);
            store.putInt(CrmKeys.PRIORITY, priority);
        } catch(Exception x) {
        }

        try {
            enabled = policy.getBoolean(CrmKeys.ENABLED);
            // Booleans are kept in the store as "true" or "false" strings.
            store.put(CrmKeys.ENABLED, String.valueOf(enabled));
        } catch(Exception x) {
        }

        try {
            fatigueGroup = policy.getString(CrmKeys.FATIGUE_GROUP);
            store.put(CrmKeys.FATIGUE_GROUP, fatigueGroup);
        } catch(Exception x) {
        }

        // Group name
        groupName = "";
        // groupName is empty when the group equals NO_PRIO_GROUP, or when it is absent and priority
        // is 0 or less. An absent group with a positive priority becomes DEFAULT_PRIO_GROUP.
        if (policy.has(CrmKeys.PRIORITY_GROUP)) {
            groupName = policy.getString(CrmKeys.PRIORITY_GROUP);
            if (groupName.equals(CrmKeys.NO_PRIO_GROUP)) {
                groupName = "";
            }
            store.put(CrmKeys.PRIORITY_GROUP, groupName);
            // cache is static, so every group seen by any instance is registered there. A repeated
            // name resets its entry to 0.
            cache.put(groupName, new Integer(0));
        } else {
            if (priority > 0) {
                groupName = CrmKeys.DEFAULT_PRIO_GROUP;
            }
            store.put(CrmKeys.PRIORITY_GROUP, groupName);
            cache.put(groupName, new Integer(0));
        }

        try {
            minLevel = policy.getInt(CrmKeys.MIN_LEVEL);
            store.putInt(CrmKeys.MIN_LEVEL, minLevel);
        } catch (Exception x) {
        }

        try {
            maxLevel = policy.getInt(CrmKeys.MAX_LEVEL);
            store.putInt(CrmKeys.MAX_LEVEL, maxLevel);
        } catch (Exception x) {
        }

        // Retrieve condition for sending events
        if (parseRules(policy) == -34) { 
                // Fields stored before this failure stay in the store.
                return -34;
        }

        // A missing ratio fails the policy with -34.
        if (policy.get(CrmKeys.RATIO) == null) {
            return -34;
        }

        try {
            Double.parseDouble((String) policy.get(CrmKeys.RATIO));
        } catch (Exception x) {
        }

        if (policy.has(CrmKeys.POINTCUTS)
                && policy.isObjectArray(CrmKeys.POINTCUTS)) {
            try {
                policy.getObjectArray(CrmKeys.POINTCUTS);
            } catch (Exception x) {
            }
        }

        return 0;
    }

    /**
     * Joins the string array of the policy with "-" and stores it.
     * @return 0 on success, -34 when the array is missing or unreadable
     */
    private int readStringArray(CrmJson policy) {
        // ["a","b","c"] is stored as "a-b-c", and an empty array stores "".
        if (policy.has(CrmKeys.TAGS) == false) {
            return -34;
        }

        String fromArray[] = null;
        try {
            fromArray = policy.getStringArray(CrmKeys.TAGS);
        } catch (Exception x) {
            return -34;
        }

        String result = "";
        int size = fromArray.length;
        for (int j = 0; j < size; j++) {
            if (j != 0) {
                result = result + "-";
            }
            result = result + fromArray[j];
        }

        store.put(CrmKeys.TAGS, result);
        return 0;
    }

    /**
     * Loads the policy and the fields of its type.
     * @return 0 on success, -34 on parse failure
     */
    public final int load(CrmJson tmpStore) {
        // Exceptions thrown inside are caught and -34 is returned. Fields stored before the throw
        // stay in the store.
        try {
            // Parse policy config
            if (readConfig(tmpStore) == -34) {
                return -34;
            }

            // An unrecognised type name keeps the previous type (0 on a fresh instance) and stores
            // it. Because no case matches 0, only the common fields are loaded.
            if (tmpStore.has(CrmKeys.CRM_ACTION_TYPE)) {
                typeName = tmpStore.getString(CrmKeys.CRM_ACTION_TYPE);
                if (typeName.equals(CrmKeys.POPUP)) {
                    type = 6;
                } else if (typeName.equals(CrmKeys.ADD_TAGS)) {
                    type = 7;
                } else if (typeName.equals(CrmKeys.REMOVE_TAGS)) {
                    type = 8;
                } else if (typeName.equals(CrmKeys.GIVE_OBJECT)) {
                    type = 9;
                } else if (typeName.equals(CrmKeys.LAUNCH_URL)) {
                    type = 10;
                } else if (typeName.equals(CrmKeys.SHOW_NOTIFICATION_ICON)) {
                    type = 11;
                } else if (typeName.equals(CrmKeys.AD_NON_GAME_POPUPS)) {
                    type = 12;
                } else if (typeName.equals(CrmKeys.AD_3RD_PARTY)) {
                    type = 13;
                } else if (typeName.equals(CrmKeys.LOG_STATS)) {
                    type = 14;
                } else if (typeName.equals(CrmKeys.LAUNCH_STORE)) {
                    type = 15;
                } else if (typeName.equals(CrmKeys.SHOW_AD_BANNER)) {
                    type = 17;
                } else if (typeName.equals(CrmKeys.SHOW_AD)) {
                    type = 18;
                } else if (typeName.equals(CrmKeys.SHOW_AD_BUTTON)) {
                    type = 19;
                } else if (typeName.equals(CrmKeys.LOG_EVENT)) {
                    type = 16;
                }
                store.putInt(CrmKeys.TYPE, type);
            } else {
                return -34;
            }

            // Types 11 to 14 have no case and need only the common fields.
            switch (type) {

                case 6: {
                    if (tmpStore.has(CrmKeys.POPUP_ID)) {
                        String popupId;
                        popupId = tmpStore.getString(CrmKeys.POPUP_ID);
                        store.put(CrmKeys.POPUP_ID, popupId);
                    } else {
                        return -34;
                    }

                    // Defaults to false when absent and is stored as a string.
                    boolean getLowest;
                    if (tmpStore.has(CrmKeys.GET_LOWEST)) {
                        getLowest = tmpStore.getBoolean(CrmKeys.GET_LOWEST);
                    } else {
                        getLowest = false;
                    }
                    
                    store.put(CrmKeys.GET_LOWEST, String.valueOf(getLowest));
                } break;

                case 7: {
                    if (readStringArray(tmpStore) == -34) {
                        return -34;
                    }
                } break;

                case 8: {
                    if (readStringArray(tmpStore) == -34) {
                        return -34;
                    }
                } break;                

                // The quantity must be non-empty and made only of ASCII digits. "42" is stored
                // as Integer 42, while "4a" or "" returns -34. A digit string too large for int
                // makes parseInt throw, so the outer catch returns -34.
                case 9: {
                    if (tmpStore.has(CrmKeys.ITEM)) {
                        store.put(CrmKeys.ITEM, tmpStore.get(CrmKeys.ITEM).toString());
                        if (tmpStore.has(CrmKeys.QUANTITY)) {
                            String quantity = tmpStore.get(CrmKeys.QUANTITY).toString();
                            boolean flag = true;

                            // Check the quantity is a non-empty number
                            if (quantity.length() <= 0) {
                                flag = false;
                            }

                            for (int j = 0; j < quantity.length(); j++) {
                                char c = quantity.charAt(j);
                                if (c < '0' || c > '9') {
                                    flag = false;
                                    break;
                                }
                            }

                            if (flag) {
                                store.put(CrmKeys.QUANTITY, new Integer(Integer.parseInt(tmpStore.get(CrmKeys.QUANTITY).toString())));
                            } else {
                                return -34;
                            }
                        } else {
                            return -34;
                        }
                    } else {
                        return -34;
                    }
                } break;

                case 10: {
                    if (tmpStore.has(CrmKeys.URL)) {
                        store.put(CrmKeys.URL, tmpStore.get(CrmKeys.URL).toString());
                    } else {
                        return -34;
                    }
                } break;

                case 15: {
                    if (tmpStore.has(CrmKeys.URL)) {
                        // The value is read from URL but stored under REDIRECT_CONTENT.
                        store.put(CrmKeys.REDIRECT_CONTENT, tmpStore.get(CrmKeys.URL).toString());
                    } else {
                        return -34;
                    }
                } break;

                // Required keys are checked in order. Optional values and earlier required values
                // stay stored when a later required key is missing.
                case 16: {
                    if (tmpStore.has(CrmKeys.DATA)) {
                        store.put(CrmKeys.DATA, tmpStore.get(CrmKeys.DATA).toString());
                    }

                    if (tmpStore.has(CrmKeys.CATEGORY)) {
                        store.put(CrmKeys.CATEGORY, tmpStore.get(CrmKeys.CATEGORY).toString());
                    }

                    if (tmpStore.has(CrmKeys.LOG_NAME)) {
                        store.put(CrmKeys.LOG_NAME, tmpStore.get(CrmKeys.LOG_NAME).toString());
                    } else {
                        return -34;
                    }

                    if (tmpStore.has(CrmKeys.LOG)) {
                        store.put(CrmKeys.LOG, tmpStore.get(CrmKeys.LOG).toString());
                    } else {
                        return -34;
                    }

                    if (tmpStore.has(CrmKeys.STATS_NAME)) {
                        store.put(CrmKeys.STATS_NAME, tmpStore.get(CrmKeys.STATS_NAME).toString());
                    } else {
                        return -34;
                    }
                } break;

                case 17: {
                    if (tmpStore.has(CrmKeys.ADS)) {
                        tmpStore.getObjectArray(CrmKeys.ADS);
                    }

                } break;

                case 18: {
                    if (tmpStore.has(CrmKeys.ADS)) {
                        tmpStore.getObjectArray(CrmKeys.ADS);
                    }

                } break;

                case 19: {
                    if (tmpStore.has(CrmKeys.ADS)) {
                        tmpStore.getObjectArray(CrmKeys.ADS);
                    }
                    
                    // Like types 7 and 8, type 19 needs the string list.
                    if (readStringArray(tmpStore) == -34) {
                        return -34;
                    }
                } break;
            }
        } catch (Exception x) {
            return -34;
        }

        return 0;
    }

    public final int getPriority() {
        return priority;
    }

    public final int getType() {
        return type;
    }

    public final String getFatigueGroup() {
        return fatigueGroup;
    }

    /**
     * Success when there are no rules or when the rules are not an object array. Each rule needs
     * both an interval and a trigger. The first rule missing either returns -34, and rules added
     * before it stay. Nothing clears the rules vector after construction, so repeated loads
     * append.
     */
    private int parseRules(CrmJson tmpStore) throws Exception {
        if (tmpStore.has(CrmKeys.LIMIT) == false
                || tmpStore.isObjectArray(CrmKeys.LIMIT) == false) {
            return 0;
        }

        CrmJson[] conditionArray = tmpStore.getObjectArray(CrmKeys.LIMIT);

        for (int j = 0; j < conditionArray.length; j++) {
            CrmJson nextCondition = conditionArray[j];
            if (nextCondition.get(CrmKeys.INTERVAL) == null
                    || nextCondition.get(CrmKeys.MAX) == null) {
                return -34;
            }

            CrmConstructorStub rule = new CrmConstructorStub(this);
            nextCondition.getInt(CrmKeys.MAX);
            nextCondition.getInt(CrmKeys.INTERVAL);
            rules.addElement(rule);
        }

        return 0;
    }
}
