package com.solsatra.android2d.socialnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.solsatra.android.LATAM.GloftKZ32.GameConfig;
import com.solsatra.android.LATAM.GloftKZ32.StartGame;
import com.solsatra.testing.MidletTestRunner;
import com.solsatra.testing.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import javax.microedition.midlet.c;

@RunWith(MidletTestRunner.class)
public class SocialNetworkFacadeTest
{
	private StartGame activity;

	@Before
	public void setUp()
	{
		activity = TestApp.createActivity();
		Session.setActiveSession(null);
		SocialNetwork_Facebook.currentUser = null;
		SocialNetwork_Facebook.scoreList.activeLoader = null;
		SocialNetwork_Facebook.loginCancelled = false;
		GameConfig.loginInProgress = false;
	}

	/** The Graph requests a test started (answered with errors here) end before the next test. */
	@After
	public void tearDown() throws Exception
	{
		TestApp.waitFor(() -> SocialNetwork_Facebook.scoreList.activeLoader == null);
		long end = System.currentTimeMillis() + 1500;
		TestApp.waitFor(() -> System.currentTimeMillis() > end);
	}

	/** A session opened with a token the player already had. */
	private Session openWithToken() throws Exception
	{
		Session session = new Session(activity);
		Session.setActiveSession(session);
		session.open(AccessToken.createFromExistingAccessToken("token-1", null, null, AccessTokenSource.TEST_USER, Arrays.asList("public_profile")),
				new SessionStatusHandler());
		assertTrue(TestApp.waitFor(() -> session.getState() == SessionState.OPENED));
		return session;
	}

	@Test
	public void loginStartsTheSessionAndGameConfigHearsIt()
	{
		SocialNetworkFacade.login();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, c.arT);
		assertEquals(SessionState.OPENING, Session.getActiveSession().getState());
		assertTrue(GameConfig.loginInProgress);
		assertFalse(SocialNetworkFacade.isLoggedIn());
		assertNull(SocialNetworkFacade.getPassword());
	}

	@Test
	public void openedSessionMakesTheUserAndAsksForTheirData() throws Exception
	{
		openWithToken();
		assertFalse(GameConfig.loginInProgress);
		assertTrue(SocialNetworkFacade.isLoggedIn());
		assertEquals("token-1", SocialNetworkFacade.getPassword());
		UserInfo user = SocialNetworkFacade.getUserInfo();
		assertNotNull(user);
		// The Graph server can't be reached: the friends loader ends with its error and the user keeps no friends.
		assertTrue(TestApp.waitFor(() -> SocialNetwork_Facebook.scoreList.activeLoader == null));
		assertNull(user.getFriends());
		assertFalse(SocialNetwork_Facebook.requestDone);
		assertEquals("", user.getName());
	}

	@Test
	public void postsRunOnAnOpenSessionAndRefreshRunsOnTheUiThread() throws Exception
	{
		openWithToken();
		assertTrue(TestApp.waitFor(() -> SocialNetwork_Facebook.scoreList.activeLoader == null));
		SocialNetworkFacade.setLevel(7);
		SocialNetworkFacade.postAchievement("Won", "http://example.invalid/ach", "Champion");
		SocialNetworkFacade.postMessage("http://example.invalid", "Hello");
		SocialNetworkFacade.refreshOnUiThread();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(TestApp.waitFor(() -> SocialNetwork_Facebook.scoreList.activeLoader == null));
		assertTrue(SocialNetworkFacade.isLoggedIn());
	}

	@Test
	public void logoutClosesTheSessionAndClearsItsToken() throws Exception
	{
		Session session = openWithToken();
		SocialNetworkFacade.logout();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(session.isClosed());
		assertFalse(SocialNetworkFacade.isLoggedIn());
		assertNull(SocialNetworkFacade.getUserInfo());
		assertEquals("", session.getAccessToken());
	}

	@Test
	public void failedLoginKeepsTheTokenOnlyWhenCancelled() throws Exception
	{
		Session session = openWithToken();
		GameConfig.loginInProgress = true;
		new SessionStatusHandler().call(session, SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException());
		assertTrue(SocialNetwork_Facebook.loginCancelled);
		assertEquals("token-1", session.getAccessToken());
		assertFalse(GameConfig.loginInProgress);

		new SessionStatusHandler().call(session, SessionState.CLOSED_LOGIN_FAILED, new FacebookException("denied"));
		assertEquals("", session.getAccessToken());
	}

	@Test(expected = FacebookException.class)
	public void routerRefusesResultsOfAnInactiveLoader()
	{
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
		manager.setScoreAt(1, 40);
		manager.setScoreAt(5, 1);
		assertEquals(0, manager.friends[0].getScore());
		assertEquals(40, manager.friends[1].getScore());
	}
}
