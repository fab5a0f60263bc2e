/*
 * Keeps one Facebook SDK session and the state built on it in statics. login makes a new session
 * active and opens it for reading with profile and friends permissions. onSessionOpened creates a
 * fresh UserInfo, and refresh then reads the profile and, through scoreList, the friends. Posts
 * and score reads are sent only while the active session is open. logout clears the token and
 * currentUser, so a friends result that arrives afterwards is dropped.
 */
package com.solsatra.android2d.socialnetwork;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.solsatra.android.wrapper.ActivityHolder;

import java.util.Arrays;

/**
 * The social network over the Facebook SDK: the session, the user, the friends and their scores.
 */
final class SocialNetwork_Facebook
{
	static boolean loginCancelled;
	/** Set while a Graph list request is being answered. */
	static boolean requestDone;
	/**
	 * Null until onSessionOpened and again after logout; refresh and LoaderManager.deliverResult
	 * both do nothing while it is null.
	 */
	static UserInfo currentUser;
	static final LoaderManager scoreList = new LoaderManager();

	/** The "data" of a scores answer. */
	interface SCORE extends GraphObject
	{
		Object getData();
	}

	static void login()
	{
		Activity activity = ActivityHolder.getActivity();
		// The session is made active before it is opened, so BaseActivity.onActivityResult finds
		// it and hands it the sign-in result.
		Session session = new Session(activity);
		Session.setActiveSession(session);
		session.openForRead(new Session.OpenRequest(activity).setPermissions(Arrays.asList("public_profile", "user_friends"))
				.setCallback(new SessionStatusHandler()));
	}

	static void logout()
	{
		Session session = Session.getActiveSession();
		if (session != null)
			session.closeAndClearTokenInformation();
		currentUser = null;
	}

	static boolean isLoggedIn()
	{
		Session session = Session.getActiveSession();
		return session != null && session.isOpened();
	}

	static UserInfo getUserInfo()
	{
		return currentUser;
	}

	/** The session's access token, which stands for the user's password; null when logged out. */
	static String getPassword()
	{
		return isLoggedIn() ? Session.getActiveSession().getAccessToken() : null;
	}

	private static void post(String path, Bundle params, Request.Callback callback)
	{
		// When logged out nothing is sent and the callback never runs; every post in this class
		// goes through this check.
		if (isLoggedIn())
			new Request(Session.getActiveSession(), path, params, HttpMethod.POST, callback).executeAsync();
	}

	static void postMessage(String link, String message)
	{
		Bundle params = new Bundle();
		params.putString("message", message);
		params.putString("link", link);
		post("me/feed", params, null);
	}

	static void postAchievement(String message, String achievement, String title)
	{
		Bundle params = new Bundle();
		params.putString("achievement", achievement);
		params.putString("message", message);
		params.putString("title", title);
		post("me/achievements", params, new PostAchievementsCallback());
	}

	/** The level is the user's score. */
	static void setLevel(int level)
	{
		Bundle params = new Bundle();
		// Sent as the decimal text of the level, so level 12 posts score "12".
		params.putString("score", "" + level);
		post("me/scores", params, new PostScoresCallback());
	}

	/** Reads the score of userId: the current user's (index -1) or that of friend index. */
	static void postScores(String userId, int index)
	{
		if (isLoggedIn())
			new Request(Session.getActiveSession(), userId + "/scores", null, HttpMethod.GET, new ScoreResponseCallback(index)).executeAsync();
	}

	/** Reads the user's profile again, then their score. */
	static void refreshUser(final UserInfo user)
	{
		if (!isLoggedIn())
			return;
		Request.newMeRequest(Session.getActiveSession(), new Request.GraphUserCallback()
		{
			@Override
			public void onCompleted(GraphUser me, Response response)
			{
				if (me == null)
					return;
				user.setId(me.getId());
				user.setName(me.getName());
				user.setFirstName(me.getFirstName());
				user.setLastName(me.getLastName());
				// A missing middle name is stored as an empty string; the other names are copied
				// as the SDK gives them.
				user.setMiddleName(me.getMiddleName() == null ? "" : me.getMiddleName());
				user.setPermitted(true);
				postScores(me.getId(), -1);
			}
		}).executeAsync();
	}

	/** The user and their friends are read again. */
	static void refresh()
	{
		if (!isLoggedIn() || currentUser == null)
			return;
		refreshUser(currentUser);
		// Only one friends load runs at a time: a refresh during a load re-reads the user and
		// leaves the running load to deliver.
		if (scoreList.activeLoader == null)
			scoreList.loadFriends();
	}

	static void onSessionOpened()
	{
		// Each opened session starts from an empty UserInfo, replacing the previous user, before
		// the reads fill it.
		currentUser = new UserInfo();
		refresh();
	}
}
