/*
 * Reads a named group of frequency limits from a record. Each limit's interval goes into a
 * LimitWindow, and the largest interval is tracked. The group's impression timestamps are saved to
 * and restored from a record keyed by the group name. The constructor does the parsing, and
 * initialized becomes true only if parsing completes.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

import java.util.Vector;

public final class FrequencyCap {


    private Vector limits;
    private Vector impressions;
    private long maxInterval = 0;
    String name;
    boolean initialized;
    static final String F_MAX = "max";
    static final String F_INTERVAL = "interval";
    static final String F_NAME = "name";
    static final String F_IMPRESSION = "ImpressionArray";
    static final String F_GROUP = "GroupName";
    static final String F_LIMIT = "limit";
    static final int RC_TRUE = 0;
    static final int RC_PARSE_FAILURE = -34;

    public FrequencyCap(CrmJson tmp) {
        limits = new Vector();
        impressions = new Vector();
        initialized = false;
        try {
            parseLimits(tmp);
        } catch (Exception x) {
        }
    }

    /**
     * Returns RC_PARSE_FAILURE when the name is absent or a limit lacks max or interval. Windows
     * read before that failure stay in limits, and initialized stays false. Thrown exceptions
     * reach the constructor, which ignores them. Intervals of 60 and 3600 leave maxInterval at
     * 3600.
     */
    private int parseLimits(CrmJson tmp) throws Exception {
        if (tmp.has(F_NAME)) {
            name = tmp.getString(F_NAME);
        } else {
            return RC_PARSE_FAILURE;
        }

        CrmJson limitArray[] = tmp.getObjectArray(F_LIMIT);
        if (limitArray.length > 0) {
            for (int i = 0; i < limitArray.length; i++) {
                CrmJson nextLimit = limitArray[i];

                if (nextLimit.has(F_MAX) == false || nextLimit.has(F_INTERVAL) == false) {
                    return RC_PARSE_FAILURE;
                }

                nextLimit.getInt(F_MAX);

                int interval = nextLimit.getInt(F_INTERVAL);
                LimitWindow window = new LimitWindow();
                window.interval = interval;
                if (window.interval > maxInterval) {
                    maxInterval = window.interval;
                }
                limits.addElement(window);
            }
        }
        initialized = true;
        return RC_TRUE;
    }

    public final CrmJson toRecord() {
        CrmJson result = new CrmJson();
        result.put(F_GROUP, name);

        // Each timestamp is written as its string form, in stored order.
        Object timeArr[] = new Object[impressions.size()];
        for (int i = 0; i < impressions.size(); i++) {
            timeArr[i] = impressions.elementAt(i).toString();
        }
        result.put(F_IMPRESSION, timeArr);
        return result;
    }

    /**
     * A missing or different group name returns RC_PARSE_FAILURE and keeps the old impressions. If
     * getLongArray throws, the old impressions also stay, because they are only cleared
     * afterwards.
     */
    public final int restore(CrmJson tmp) throws Exception {
        if (tmp.get(F_GROUP) == null
                || tmp.getString(F_GROUP).equals(name) == false) {
            return RC_PARSE_FAILURE;
        }

        long timeList[] = tmp.getLongArray(F_IMPRESSION);

        int size = timeList.length;
        impressions.removeAllElements(); // clean old values

        for (int i = 0; i < size; i++) {
            impressions.addElement(new Long(timeList[i]));
        }

        return RC_TRUE;
    }
}
