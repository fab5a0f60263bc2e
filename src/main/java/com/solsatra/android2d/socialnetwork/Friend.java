package com.solsatra.android2d.socialnetwork;

/**
 * A friend of the logged-in user, with the score the game read for them.
 */
public final class Friend extends UserInfo
{
}
