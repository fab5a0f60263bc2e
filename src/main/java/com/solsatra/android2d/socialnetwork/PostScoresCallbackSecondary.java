package com.solsatra.android2d.socialnetwork;

import com.facebook.Request;
import com.facebook.Response;

final class PostScoresCallbackSecondary implements Request.Callback
{
	/**
     * onCompleted {@code NOTE:}This method is invoked when the score post completes
     * @param  response
     * @return void
     */
	@Override
	public final void onCompleted(Response response)
	{
		// Runs for any response, error included. A null currentUser throws here.
		SocialNetwork_Facebook.postScores(SocialNetwork_Facebook.currentUser.id,-1);
	}
}
