/*
 * Passes a completed request's response to ResultsLoader.handleResponse for the owning loader,
 * without setting requestDone as LoadCompleteCallback does.
 */
package com.solsatra.android2d.socialnetwork;

import com.facebook.Request;
import com.facebook.Response;

final class ResponseForwarder implements Request.Callback
{
	private ResultsLoader owner;
	
	ResponseForwarder(ResultsLoader owner)
	{
		this.owner=owner;
	}
	
	@Override
	public final void onCompleted(Response response)
	{
		ResultsLoader.handleResponse(owner,response);
	}
}
