package com.solsatra.android2d.socialnetwork;

import com.facebook.Request;
import com.facebook.Response;

final class PostAchievementsCallbackSecondary implements Request.Callback
{
	/**
     * onCompleted   {@code NOTE:}This method is called after post achievements
     * @param  response
     * @return void
     */
	@Override
	public final void onCompleted(Response response)
	{
		// The response is not checked. The refresh runs whenever a current user exists.
		if(SocialNetwork_Facebook.currentUser!=null){
			SocialNetwork_Facebook.refreshUser(SocialNetwork_Facebook.currentUser);
		}
	}
}
