/*
 * Final subclass of UserInfo that adds no members and inherits all its behaviour unchanged.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

import com.solsatra.android2d.socialnetwork.UserInfo;

public final class SocialNetworkBridge extends UserInfo {
}
