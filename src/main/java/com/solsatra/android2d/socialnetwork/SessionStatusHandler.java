/*
 * Maps Facebook session state changes onto the game's login hooks: OPENING resets loginCancelled
 * and signals login start, while the closed, failed and opened states signal login finished.
 * OPENED then also calls onSessionOpened. States not listed here are ignored.
 */
package com.solsatra.android2d.socialnetwork;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.solsatra.android.LATAM.GloftKZ32.GameConfig;

final class SessionStatusHandler implements Session.StatusCallback
{
	@Override
    public final void call(Session session, SessionState state, Exception exception)
    {
		switch(state)
		{
			case CLOSED:
				if(session!=null)
					session.closeAndClearTokenInformation();
				GameConfig.onLoginFinished();
				break;
			case OPENING:
				SocialNetwork_Facebook.loginCancelled = false;
				GameConfig.onLoginStarted();
				break;
			case CLOSED_LOGIN_FAILED:
				// A user cancel only sets loginCancelled, so the token is kept; other failures
				// clear the session's cached token.
				if (exception instanceof FacebookOperationCanceledException) 
				{
	                SocialNetwork_Facebook.loginCancelled = true;
	            }
				else if(session!=null)
				{
					session.closeAndClearTokenInformation();
				}
	            
				GameConfig.onLoginFinished();
				break;
			case OPENED_TOKEN_UPDATED:
				GameConfig.onLoginFinished();
				break;
			case OPENED:
				GameConfig.onLoginFinished();
				SocialNetwork_Facebook.onSessionOpened();
				break;
		}
    }
}
