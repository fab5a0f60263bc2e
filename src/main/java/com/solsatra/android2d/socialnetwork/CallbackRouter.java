/*
 * Forwards a loader's result to the owning LoaderManager, but only when the sending loader is that
 * manager's current activeLoader.
 */
package com.solsatra.android2d.socialnetwork;

import com.facebook.FacebookException;
import com.facebook.model.GraphObject;

public class CallbackRouter<T extends GraphObject>
{
	final LoaderManager loader;
	
	CallbackRouter(LoaderManager owner)
	{
		loader=owner;
	}

	public void deliverResult (ResultsLoader<T> request, LoaderResult<T> result)
	{
		// Any other loader throws instead of delivering its result.
		if(request!=loader.activeLoader)
		{
			throw new FacebookException("Received callback for unknown loader.");
		}
		
		loader.deliverResult(request,result);
	}
}
