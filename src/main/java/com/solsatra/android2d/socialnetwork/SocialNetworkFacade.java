package com.solsatra.android2d.socialnetwork;

import com.solsatra.android.wrapper.ActivityHolder;

import javax.microedition.midlet.c;

/**
 * Routes every call to SocialNetwork_Facebook when mode is 1. For any other mode, getters return
 * null or false and the other calls do nothing.
 */
public final class SocialNetworkFacade
{
	/**
	 * Private with no setter, so it stays 1.
	 */
	private static int mode = 1;//1 FB
			
	/**
     * post message {@code NOTE:}This method is used to post the message to facebook
     * 
     * @param  par - paramater
     * @param  msg - message
     * @return   -
     */
	public static void postMessage(String par, String msg)
	{
		if(mode == 1)
			SocialNetwork_Facebook.postMessage(par, msg);
	}
	/**
     * get password  {@code NOTE:}This method is used to get the password
     * @return   password, or null
     */
	public static String getPassword()
	{
		String password=null;
		
		if(mode == 1)
			password=SocialNetwork_Facebook.getPassword();
		
		return password;
	}
	
	/**
     * set level  {@code NOTE:}This method is used to set the level
     * @param  lvl - level
     * @return void
     */
	public static void setLevel(int lvl)
	{
		if(mode == 1)
			SocialNetwork_Facebook.setLevel(lvl);
	}
	
	/**
     * post achievement  {@code NOTE:}This method is used to post the achievement
     * @param  msg - message
     * @param  ach - achievement
     * @param  str - string
     * @return void
     */
	public static void postAchievement(String msg, String ach, String str)
	{
		if(mode == 1)
			SocialNetwork_Facebook.postAchievement(msg, ach, str);
	}
	
	/**
     * {@code NOTE:}This method is used to run the refresh on the ui thread
     * @return void
     */
	public static void refreshOnUiThread()
	{
		// Passes mode as the action, and DeferredCallRunnable acts only on 1.
		ActivityHolder.getActivity().runOnUiThread(new DeferredCallRunnable(mode));
	}
	
	/**
     * get UserInfo {@code NOTE:}This method is used to get the UserInfo
     * @return user info, or null
     */
	public static UserInfo getUserInfo()
	{
		UserInfo usr = null;
		
		if(mode==1)
			usr = SocialNetwork_Facebook.getUserInfo();
		
		return usr;
	}
	
	/**
     * Login  {@code NOTE:}This method is used to login
     * @return void
     */
	public static void login()
	{
		// Set before the mode check, so it changes even when no login is started.
		c.arT = 1;
		
		if(mode==1)
			SocialNetwork_Facebook.login();
	}
	
	/**
     * Is Logedin {@code NOTE:}This method is used to check whether logins or not
     * @return true if loged in successfully else false
     */
	public static boolean isLoggedIn()
	{
		
		if(mode==1)
			return SocialNetwork_Facebook.isLoggedIn();
		return false;
	}
	
	/**
     * Logout  {@code NOTE:}This method is used to log out
     * @return void
     */
	public static void logout()
	{		
		if(mode==1)
			SocialNetwork_Facebook.logout();
	}  
	
	
}
