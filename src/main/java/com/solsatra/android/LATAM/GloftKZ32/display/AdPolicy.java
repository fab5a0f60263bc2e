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
    private String primaryKey = "";
    private String secondaryKey;
    private String groupName;
    private String extra;
    private String typeName;
    private int count;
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
        extra = "";
        count = 0;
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
        if (tmpRecord.has(CrmKeys.KEY_ID) && primaryKey.length() > 0 
        	&& store.getString(CrmKeys.KEY_ID).equals(tmpRecord.getString(CrmKeys.KEY_ID)) == false) {
            // The IDs are compared only when the record carries one and primaryKey is non-empty;
            // otherwise the record is accepted. On -33 the current timestamps are kept.
            return -33;
        }

        // Cleared before reading, so a record without a timestamp array leaves the list empty.
        timestamps.removeAllElements();

        if (tmpRecord.has(CrmKeys.KEY_TIMESTAMPS) && tmpRecord.isLongArray(CrmKeys.KEY_TIMESTAMPS)) {
            // If the array cannot be read, the list stays empty and 0 is still returned.
            try {
                long longArray[] = tmpRecord.getLongArray(CrmKeys.KEY_TIMESTAMPS);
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
            policyData.put(CrmKeys.KEY_ID, store.getString(CrmKeys.KEY_ID)); // save the identifier first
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
        policyData.put(CrmKeys.KEY_TIMESTAMPS, longArray);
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
        // ID also fills the secondary ID until a secondary ID replaces it.
        try {
            primaryKey = policy.getString(CrmKeys.KEY_ID);
            store.put(CrmKeys.KEY_ID, primaryKey);
            store.put(CrmKeys.KEY_SECONDARY_ID, primaryKey);
        } catch(Exception x) {
            return -34;
        }

        try {
            secondaryKey = policy.getString(CrmKeys.KEY_SECONDARY_ID);
            store.put(CrmKeys.KEY_SECONDARY_ID, secondaryKey);
        } catch(Exception x) {
        }

        // Optional fields: a missing or mistyped value keeps the previous field value and store
        // entry.
        try {
            count = policy.getInt(CrmKeys.KEY_COUNT);
            store.putInt(CrmKeys.KEY_COUNT, count);
        } catch(Exception x) {
        }

        try {
            enabled = policy.getBoolean(CrmKeys.KEY_ENABLED);
            // Booleans are kept in the store as "true" or "false" strings.
            store.put(CrmKeys.KEY_ENABLED, String.valueOf(enabled));
        } catch(Exception x) {
        }

        try {
            extra = policy.getString(CrmKeys.KEY_EXTRA);
            store.put(CrmKeys.KEY_EXTRA, extra);
        } catch(Exception x) {
        }

        // Group name
        groupName = "";
        // groupName is empty when the group equals GROUP_NONE, or when it is absent and count is 0
        // or less. An absent group with a positive count becomes GROUP_DEFAULT.
        if (policy.has(CrmKeys.KEY_GROUP)) {
            groupName = policy.getString(CrmKeys.KEY_GROUP);
            if (groupName.equals(CrmKeys.GROUP_NONE)) {
                groupName = "";
            }
            store.put(CrmKeys.KEY_GROUP, groupName);
            // cache is static, so every group seen by any instance is registered there. A repeated
            // name resets its entry to 0.
            cache.put(groupName, new Integer(0));
        } else {
            if (count > 0) {
                groupName = CrmKeys.GROUP_DEFAULT;
            }
            store.put(CrmKeys.KEY_GROUP, groupName);
            cache.put(groupName, new Integer(0));
        }

        try {
            minLevel = policy.getInt(CrmKeys.KEY_MIN_LEVEL);
            store.putInt(CrmKeys.KEY_MIN_LEVEL, minLevel);
        } catch (Exception x) {
        }

        try {
            maxLevel = policy.getInt(CrmKeys.KEY_MAX_LEVEL);
            store.putInt(CrmKeys.KEY_MAX_LEVEL, maxLevel);
        } catch (Exception x) {
        }

        // Retrieve condition for sending events
        if (parseRules(policy) == -34) { 
                // Fields stored before this failure stay in the store.
                return -34;
        }

        // A missing ratio fails the policy with -34.
        if (policy.get(CrmKeys.KEY_RATIO) == null) {
            return -34;
        }

        try {
            Double.parseDouble((String) policy.get(CrmKeys.KEY_RATIO));
        } catch (Exception x) {
        }

        if (policy.has(CrmKeys.KEY_EVENTS)
                && policy.isObjectArray(CrmKeys.KEY_EVENTS)) {
            try {
                policy.getObjectArray(CrmKeys.KEY_EVENTS);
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
        if (policy.has(CrmKeys.KEY_LIST) == false) {
            return -34;
        }

        String fromArray[] = null;
        try {
            fromArray = policy.getStringArray(CrmKeys.KEY_LIST);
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

        store.put(CrmKeys.KEY_LIST, result);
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
            if (tmpStore.has(CrmKeys.KEY_TYPE)) {
                typeName = tmpStore.getString(CrmKeys.KEY_TYPE).toString();
                if (typeName.equals(CrmKeys.TYPE_NAME_6)) {
                    type = 6;
                } else if (typeName.equals(CrmKeys.TYPE_NAME_7)) {
                    type = 7;
                } else if (typeName.equals(CrmKeys.TYPE_NAME_8)) {
                    type = 8;
                } else if (typeName.equals(CrmKeys.TYPE_NAME_9)) {
                    type = 9;
                } else if (typeName.equals(CrmKeys.TYPE_NAME_10)) {
                    type = 10;
                } else if (typeName.equals(CrmKeys.TYPE_NAME_11)) {
                    type = 11;
                } else if (typeName.equals(CrmKeys.TYPE_NAME_12)) {
                    type = 12;
                } else if (typeName.equals(CrmKeys.TYPE_NAME_13)) {
                    type = 13;
                } else if (typeName.equals(CrmKeys.TYPE_NAME_14)) {
                    type = 14;
                } else if (typeName.equals(CrmKeys.TYPE_NAME_15)) {
                    type = 15;
                } else if (typeName.equals(CrmKeys.TYPE_NAME_17)) {
                    type = 17;
                } else if (typeName.equals(CrmKeys.TYPE_NAME_18)) {
                    type = 18;
                } else if (typeName.equals(CrmKeys.TYPE_NAME_19)) {
                    type = 19;
                } else if (typeName.equals(CrmKeys.TYPE_NAME_16)) {
                    type = 16;
                }
                store.putInt(CrmKeys.KEY_TYPE_ID, type);
            } else {
                return -34;
            }

            // Types 11 to 14 have no case and need only the common fields.
            switch (type) {

                case 6: {
                    if (tmpStore.has(CrmKeys.KEY_PHONE_NUMBER)) {
                        String phoneNumber;
                        phoneNumber = tmpStore.getString(CrmKeys.KEY_PHONE_NUMBER);
                        store.put(CrmKeys.KEY_PHONE_NUMBER, phoneNumber);
                    } else {
                        return -34;
                    }

                    // Defaults to false when absent and is stored as a string.
                    boolean getLowest;
                    if (tmpStore.has(CrmKeys.KEY_GET_LOWEST)) {
                        getLowest = tmpStore.getBoolean(CrmKeys.KEY_GET_LOWEST);
                    } else {
                        getLowest = false;
                    }
                    
                    store.put(CrmKeys.KEY_GET_LOWEST, String.valueOf(getLowest));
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

                // The product ID must be non-empty and made only of ASCII digits. "42" is stored
                // as Integer 42, while "4a" or "" returns -34. A digit string too large for int
                // makes parseInt throw, so the outer catch returns -34.
                case 9: {
                    if (tmpStore.has(CrmKeys.KEY_PRODUCT)) {
                        store.put(CrmKeys.KEY_PRODUCT, tmpStore.get(CrmKeys.KEY_PRODUCT).toString());
                        if (tmpStore.has(CrmKeys.KEY_PRODUCT_ID)) {
                            String productId = tmpStore.get(CrmKeys.KEY_PRODUCT_ID).toString();
                            boolean flag = true;

                            // Check the product id is a non-empty number
                            if (productId.length() <= 0) {
                                flag = false;
                            }

                            for (int j = 0; j < productId.length(); j++) {
                                char c = productId.charAt(j);
                                if (c < '0' || c > '9') {
                                    flag = false;
                                    break;
                                }
                            }

                            if (flag) {
                                store.put(CrmKeys.KEY_PRODUCT_ID, new Integer(Integer.parseInt(tmpStore.get(CrmKeys.KEY_PRODUCT_ID).toString())));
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
                    if (tmpStore.has(CrmKeys.KEY_LINK)) {
                        store.put(CrmKeys.KEY_LINK, tmpStore.get(CrmKeys.KEY_LINK).toString());
                    } else {
                        return -34;
                    }
                } break;

                case 15: {
                    if (tmpStore.has(CrmKeys.KEY_LINK)) {
                        // The value is read from KEY_LINK but stored under KEY_REFERRAL_LINK.
                        store.put(CrmKeys.KEY_REFERRAL_LINK, tmpStore.get(CrmKeys.KEY_LINK).toString());
                    } else {
                        return -34;
                    }
                } break;

                // Required keys are checked in order. Optional values and earlier required values
                // stay stored when a later required key is missing.
                case 16: {
                    if (tmpStore.has(CrmKeys.KEY_OPTIONAL_FIRST)) {
                        store.put(CrmKeys.KEY_OPTIONAL_FIRST, tmpStore.get(CrmKeys.KEY_OPTIONAL_FIRST).toString());
                    }

                    if (tmpStore.has(CrmKeys.KEY_OPTIONAL_SECOND)) {
                        store.put(CrmKeys.KEY_OPTIONAL_SECOND, tmpStore.get(CrmKeys.KEY_OPTIONAL_SECOND).toString());
                    }

                    if (tmpStore.has(CrmKeys.KEY_REQUIRED_FIRST)) {
                        store.put(CrmKeys.KEY_REQUIRED_FIRST, tmpStore.get(CrmKeys.KEY_REQUIRED_FIRST).toString());
                    } else {
                        return -34;
                    }

                    if (tmpStore.has(CrmKeys.KEY_REQUIRED_SECOND)) {
                        store.put(CrmKeys.KEY_REQUIRED_SECOND, tmpStore.get(CrmKeys.KEY_REQUIRED_SECOND).toString());
                    } else {
                        return -34;
                    }

                    if (tmpStore.has(CrmKeys.KEY_REQUIRED_THIRD)) {
                        store.put(CrmKeys.KEY_REQUIRED_THIRD, tmpStore.get(CrmKeys.KEY_REQUIRED_THIRD).toString());
                    } else {
                        return -34;
                    }
                } break;

                case 17: {
                    if (tmpStore.has(CrmKeys.KEY_ENTRIES)) {
                        tmpStore.getObjectArray(CrmKeys.KEY_ENTRIES);
                    }

                } break;

                case 18: {
                    if (tmpStore.has(CrmKeys.KEY_ENTRIES)) {
                        tmpStore.getObjectArray(CrmKeys.KEY_ENTRIES);
                    }

                } break;

                case 19: {
                    if (tmpStore.has(CrmKeys.KEY_ENTRIES)) {
                        tmpStore.getObjectArray(CrmKeys.KEY_ENTRIES);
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

    public final int getCount() {
        return count;
    }

    public final int getType() {
        return type;
    }

    public final String getExtra() {
        return extra;
    }

    /**
     * Success when there are no rules or when the rules are not an object array. Each rule needs
     * both an interval and a trigger. The first rule missing either returns -34, and rules added
     * before it stay. Nothing clears the rules vector after construction, so repeated loads
     * append.
     */
    private int parseRules(CrmJson tmpStore) throws Exception {
        if (tmpStore.has(CrmKeys.KEY_RULES) == false
                || tmpStore.isObjectArray(CrmKeys.KEY_RULES) == false) {
            return 0;
        }

        CrmJson[] conditionArray = tmpStore.getObjectArray(CrmKeys.KEY_RULES);

        for (int j = 0; j < conditionArray.length; j++) {
            CrmJson nextCondition = conditionArray[j];
            if (nextCondition.get(CrmKeys.KEY_RULE_INTERVAL) == null
                    || nextCondition.get(CrmKeys.KEY_RULE_TRIGGER) == null) {
                return -34;
            }

            CrmConstructorStub rule = new CrmConstructorStub(this);
            nextCondition.getInt(CrmKeys.KEY_RULE_TRIGGER);
            nextCondition.getInt(CrmKeys.KEY_RULE_INTERVAL);
            rules.addElement(rule);
        }

        return 0;
    }
}
