/*
 * Sets the shared requestDone flag when a load request completes, then passes the response to
 * ResultsLoader.handleResponse for its owning loader.
 */
package com.solsatra.android2d.socialnetwork;

import com.facebook.Request;
import com.facebook.Response;

final class LoadCompleteCallback implements Request.Callback
{
	private ResultsLoader owner;
	
	LoadCompleteCallback(ResultsLoader owner)
	{
		this.owner=owner;
	}
	
	@Override
	public final void onCompleted(Response response)
	{
		SocialNetwork_Facebook.requestDone=true;
		ResultsLoader.handleResponse(owner, response);
	}
}
