/*
 * Drives the friends load. loadFriends starts a ResultsLoader whose router calls deliverResult
 * back here. deliverResult turns the Graph users into Friend objects, stores them here and on the
 * current user, then asks for each friend's score by its index. setScoreAt writes a score into the
 * friend at that index of the last list stored.
 */
package com.solsatra.android2d.socialnetwork;

import com.facebook.model.GraphUser;
import com.solsatra.android.wrapper.ActivityHolder;

/**
 * Runs the friends loader and keeps the friends it delivered, whose scores are read next.
 */
final class LoaderManager
{
	/**
	 * Non-null only between loadFriends and deliverResult; SocialNetwork_Facebook.refresh starts a
	 * new load only while it is null.
	 */
	ResultsLoader<GraphUser> activeLoader;
	Friend[] friends = new Friend[0];

	/** Starts loading the friends of the logged-in user. */
	void loadFriends()
	{
		activeLoader = new ResultsLoader<GraphUser>(GraphUser.class, "me/friends", new CallbackRouter<GraphUser>(this));
		activeLoader.start();
	}

	/** The friends become the current user's; each one's score is then asked for. */
	void deliverResult(ResultsLoader<?> loader, LoaderResult<?> result)
	{
		activeLoader = null;
		// An error, or a logout since the load began, leaves the previous friends in place. On
		// error result.data is null, so it must not be read before this check.
		if (result.error != null || SocialNetwork_Facebook.currentUser == null)
			return;
		Friend[] loaded = new Friend[result.data.size()];
		for (int i = 0; i < loaded.length; i++)
		{
			GraphUser user = (GraphUser) result.data.get(i);
			loaded[i] = new Friend();
			loaded[i].setId(user.getId());
			loaded[i].setName(user.getName());
		}
		friends = loaded;
		SocialNetwork_Facebook.currentUser.setFriends(loaded);
		// The SDK answers on the thread that asks, so the scores are asked for on the UI thread.
		ActivityHolder.getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				for (int i = 0; i < loaded.length; i++)
					SocialNetwork_Facebook.postScores(loaded[i].getId(), i);
			}
		});
	}

	void setScoreAt(int index, int score)
	{
		// An index at or past the end of the current list is ignored.
		if (index < friends.length)
			friends[index].setScore(score);
	}
}
