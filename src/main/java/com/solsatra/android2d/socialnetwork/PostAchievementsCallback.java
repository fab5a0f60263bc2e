package com.solsatra.android2d.socialnetwork;

import com.facebook.Request;
import com.facebook.Response;

final class PostAchievementsCallback implements Request.Callback
{
	/**
     * onCompleted   {@code NOTE:}This method is called after post achievements
     * @param  response -Response event for achievements posting
     * @return void
     */
	@Override
	public final void onCompleted(Response response)
	{
		// Refreshes only when a current user exists. The response, success or error, is not
		// checked.
		if(SocialNetwork_Facebook.currentUser!=null){
			SocialNetwork_Facebook.refreshUser(SocialNetwork_Facebook.currentUser);
		}
	}
}
