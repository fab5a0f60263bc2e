/*
 * Waits one second, then polls every two seconds while requestDone stays true, before handing the
 * loader's own results back to addResults.
 */
package com.solsatra.android2d.socialnetwork;

import android.os.Looper;

final class DelayedResultsRunnable implements Runnable
{
	private ResultsLoader owner;
	
	DelayedResultsRunnable(ResultsLoader owner)
	{
		this.owner=owner;
	}
	
	@Override
	public final void run()
	{
		Looper.prepare();
		// Any exception here, including an interrupted sleep, is dropped silently.
		try {
			Thread.sleep(1000);
			while(SocialNetwork_Facebook.requestDone){
				Thread.sleep(2000);
			}
			owner.addResults(owner.results);
		} catch (Exception e) {
		}
	}
}
