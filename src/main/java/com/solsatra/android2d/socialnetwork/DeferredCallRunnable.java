/*
 * Runs a queued action code; only code 1 triggers SocialNetwork_Facebook.refresh, and other codes
 * do nothing.
 */
package com.solsatra.android2d.socialnetwork;

final class DeferredCallRunnable implements Runnable
{
	private int action=0;
	
	DeferredCallRunnable(int action)
	{
		this.action=action;
	}
	
	@Override
	public final void run()
	{
		if(action==1)
		{
			SocialNetwork_Facebook.refresh();
		}
	}
}
