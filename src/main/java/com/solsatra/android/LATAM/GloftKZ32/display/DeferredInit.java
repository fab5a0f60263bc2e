/*
 * Runnable that loads settings, refreshes the social network on the UI thread, then sets
 * Globals.bGameCaps once both calls have returned.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

import com.solsatra.android2d.socialnetwork.SocialNetworkFacade;

final class DeferredInit implements Runnable {
    @Override
    public final void run() {
        Globals.InitSettings();
        SocialNetworkFacade.refreshOnUiThread();
        Globals.bGameCaps = true;
    }
}
