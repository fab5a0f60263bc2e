/*
 * Tests the Facebook login and the social-network facade end to end under Robolectric, against
 * GraphServer, which keeps users in memory and answers the SDK's HTTP requests on the loopback
 * address Config gives for graph. setUp clears the SDK session and the statics of
 * SocialNetwork_Facebook and GameConfig, then fills the server. signIn plays the sign-in
 * activity's result back into StartGame, so the SDK opens a session with token-1. The tests then
 * poll through TestApp.waitFor while the facade reads and posts on other threads.
 */
package com.solsatra.android2d.socialnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.solsatra.android.LATAM.GloftKZ32.GameConfig;
import com.solsatra.android.LATAM.GloftKZ32.StartGame;
import com.solsatra.android.wrapper.Config;
import com.solsatra.stubs.GraphServer;
import com.solsatra.testing.MidletTestRunner;
import com.solsatra.testing.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

@RunWith(MidletTestRunner.class)
public class SocialNetworkFacadeTest
{
	private StartGame activity;
	private GraphServer graph;
	private GraphServer.User me;

	/** The Graph stand-in holds the player (score 12) and three friends over two pages, two with scores. */
	@Before
	public void setUp() throws Exception
	{
		activity = TestApp.createActivity();
		// Cleared so each test starts with no open session and login has to go through the sign-in
		// activity.
		Session.setActiveSession(null);
		// The SDK keeps the first test's context, whose token cache would open later sessions without a sign-in.
		TestApp.setStatic(Session.class, "staticContext", null);
		// These static fields outlive a test; activeLoader is the one tearDown waits to see null
		// again.
		SocialNetwork_Facebook.currentUser = null;
		SocialNetwork_Facebook.scoreList.activeLoader = null;
		SocialNetwork_Facebook.loginCancelled = false;
		GameConfig.loginInProgress = false;
		graph = GraphServer.start(Config.server("graph"));
		me = graph.addUser("100", "Ana Lima");
		me.firstName = "Ana";
		me.lastName = "Lima";
		me.score = 12;
		// Only token-1 is in the server's tokens map, so a request with any other token gets the
		// OAuth error.
		graph.tokens.put("token-1", me);
		me.friends.add(graph.addUser("201", "Bo"));
		me.friends.add(graph.addUser("202", "Cy"));
		me.friends.add(graph.addUser("203", "Di"));
		graph.users.get("201").score = 40;
		graph.users.get("203").score = 7;
	}

	/** The Graph requests a test started end before the next test. */
	@After
	public void tearDown() throws Exception
	{
		TestApp.waitFor(() -> SocialNetwork_Facebook.scoreList.activeLoader == null);
		graph.stop();
	}

	/** The sign-in activity that login opened hands its result back to the game's activity. */
	private void signInResult(int resultCode, Intent data) throws Exception
	{
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Fails unless login started the sign-in activity for a result with this request code; the
		// result is then delivered to the activity for that same intent.
		assertEquals(64206, started.requestCode);
		shadowOf(activity).receiveResult(started.intent, resultCode, data);
	}

	/** A first login: the sign-in screen gives token-1, and the player's data is read. */
	private UserInfo signIn() throws Exception
	{
		SocialNetworkFacade.login();
		// The SDK's result classes are reached by reflection and setAccessible to build the result
		// of a successful sign-in: token-1 from a web view with public_profile and user_friends,
		// and no request.
		Class<?> result = Class.forName("com.facebook.AuthorizationClient$Result");
		Method create = result.getDeclaredMethod("createTokenResult", Class.forName("com.facebook.AuthorizationClient$AuthorizationRequest"), AccessToken.class);
		create.setAccessible(true);
		Intent data = new Intent().putExtra("com.facebook.LoginActivity:Result", (java.io.Serializable) create.invoke(null, null,
				AccessToken.createFromExistingAccessToken("token-1", null, null, AccessTokenSource.WEB_VIEW, Arrays.asList("public_profile", "user_friends"))));
		signInResult(Activity.RESULT_OK, data);
		assertTrue(TestApp.waitFor(() -> SocialNetworkFacade.isLoggedIn()));
		UserInfo user = SocialNetworkFacade.getUserInfo();
		// Login returns before the background reads end, so this waits for the player's score and
		// for the third friend's score, which needs the second page of friends.
		assertTrue(TestApp.waitFor(() -> user.getScore() == 12 && user.getFriends() != null && user.getFriends()[2].getScore() == 7));
		return user;
	}

	@Test
	public void firstLoginCompletesThroughTheSignInResultAndACancelIsKept() throws Exception
	{
		// A cancelled first sign-in sets loginCancelled and ends loginInProgress without logging
		// in; the later sign-in resets loginCancelled.
		SocialNetworkFacade.login();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(GameConfig.loginInProgress);
		signInResult(Activity.RESULT_CANCELED, null);
		assertTrue(TestApp.waitFor(() -> SocialNetwork_Facebook.loginCancelled));
		assertFalse(GameConfig.loginInProgress);
		assertFalse(SocialNetworkFacade.isLoggedIn());

		signIn();
		assertEquals(SessionState.OPENED, Session.getActiveSession().getState());
		assertFalse(SocialNetwork_Facebook.loginCancelled);
		assertFalse(GameConfig.loginInProgress);
		assertEquals("token-1", SocialNetworkFacade.getPassword());
	}

	@Test
	public void userInfoHoldsThePlayerAndEveryFriendWithTheirScore() throws Exception
	{
		UserInfo user = signIn();
		assertEquals("100", user.getId());
		assertEquals("Ana Lima", user.getName());
		assertEquals("Ana", user.getFirstName());
		// The server sends no middle name for Ana, which the user reads as an empty string.
		assertEquals("", user.getMiddleName());
		assertEquals("Lima", user.getLastName());
		Friend[] friends = user.getFriends();
		assertEquals(3, friends.length);
		assertEquals("Bo", friends[0].getName());
		// Friends keep the order of the pages; Cy has no score on the server and reads 0.
		assertEquals(40, friends[0].getScore());
		assertEquals("202", friends[1].getId());
		assertEquals(0, friends[1].getScore());
		assertEquals("Di", friends[2].getName());
	}

	@Test
	public void postsReachTheGraphServerOnlyWhileLoggedIn() throws Exception
	{
		UserInfo user = signIn();
		// setLevel posts the level as the player's score, so both the server and the local
		// UserInfo reach 30.
		SocialNetworkFacade.setLevel(30);
		SocialNetworkFacade.postAchievement("Won", "http://example.invalid/ach", "Champion");
		SocialNetworkFacade.postMessage("http://example.invalid/", "Hello");
		assertTrue(TestApp.waitFor(() -> user.getScore() == 30 && me.feed.size() == 1 && me.achievements.size() == 1));
		Map<String, String> achievement = me.achievements.get(0);
		assertEquals("http://example.invalid/ach", achievement.get("achievement"));
		assertEquals("Won", achievement.get("message"));
		assertEquals("Champion", achievement.get("title"));
		assertEquals("Hello", me.feed.get(0).get("message"));
		assertEquals("http://example.invalid/", me.feed.get(0).get("link"));

		SocialNetworkFacade.logout();
		SocialNetworkFacade.setLevel(50);
		SocialNetworkFacade.postAchievement("Again", "http://example.invalid/ach2", "Twice");
		SocialNetworkFacade.postMessage("http://example.invalid/", "Bye");
		// Nothing should arrive, so the test waits a fixed second with the looper running, then
		// checks that the calls made after logout never reached the server.
		long end = System.currentTimeMillis() + 1000;
		TestApp.waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(Integer.valueOf(30), me.score);
		assertEquals(1, me.feed.size());
		assertEquals(1, me.achievements.size());
	}

	@Test
	public void refreshPicksUpTheGraphServersChanges() throws Exception
	{
		UserInfo user = signIn();
		// The same UserInfo object is updated in place by the refresh.
		me.name = "Ana Maria Lima";
		me.middleName = "Maria";
		me.score = 99;
		SocialNetworkFacade.refreshOnUiThread();
		assertTrue(TestApp.waitFor(() -> user.getScore() == 99));
		assertEquals("Ana Maria Lima", user.getName());
		assertEquals("Maria", user.getMiddleName());
	}

	@Test
	public void logoutClosesTheSessionAndClearsItsToken() throws Exception
	{
		signIn();
		Session session = Session.getActiveSession();
		SocialNetworkFacade.logout();
		// Idling lets any main-looper work that logout posted finish before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(session.isClosed());
		assertFalse(SocialNetworkFacade.isLoggedIn());
		assertNull(SocialNetworkFacade.getUserInfo());
		assertNull(SocialNetworkFacade.getPassword());
		assertEquals("", session.getAccessToken());
	}

	@Test
	public void aFailedLoginThatIsNoCancelClearsTheToken() throws Exception
	{
		signIn();
		Session session = Session.getActiveSession();
		// The handler gets CLOSED_LOGIN_FAILED with a FacebookException that is not a cancel, so
		// loginCancelled stays false and the token is cleared.
		new SessionStatusHandler().call(session, SessionState.CLOSED_LOGIN_FAILED, new FacebookException("denied"));
		assertFalse(SocialNetwork_Facebook.loginCancelled);
		assertEquals("", session.getAccessToken());
	}

	@Test(expected = FacebookException.class)
	public void routerRefusesResultsOfAnInactiveLoader()
	{
		// A new manager has no active loader, so the router rejects the result with
		// FacebookException.
		LoaderManager manager = new LoaderManager();
		CallbackRouter<com.facebook.model.GraphUser> router = new CallbackRouter<com.facebook.model.GraphUser>(manager);
		router.deliverResult(new ResultsLoader<com.facebook.model.GraphUser>(com.facebook.model.GraphUser.class, "me/friends", router),
				new LoaderResult<com.facebook.model.GraphUser>(null, null));
	}

	@Test
	public void scoresGoToTheirFriend()
	{
		LoaderManager manager = new LoaderManager();
		manager.friends = new Friend[] {new Friend(), new Friend()};
		// setScoreAt sets the score of the friend at that index; index 5 lies past the two friends
		// and is ignored without an exception.
		manager.setScoreAt(1, 40);
		manager.setScoreAt(5, 1);
		assertEquals(0, manager.friends[0].getScore());
		assertEquals(40, manager.friends[1].getScore());
	}
}
