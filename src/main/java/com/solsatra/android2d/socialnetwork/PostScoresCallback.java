package com.solsatra.android2d.socialnetwork;

import com.facebook.Request;
import com.facebook.Response;

final class PostScoresCallback implements Request.Callback
{
	/**
     * onCompleted {@code NOTE:}This method is invoked when the score post completes
     * @param  response
     * @return void
     */
	@Override
	public final void onCompleted(Response response) 
	{
		// Runs for success and error alike. currentUser must be non-null or this throws.
		SocialNetwork_Facebook.postScores(SocialNetwork_Facebook.currentUser.id, -1);
	}
}
