package com.solsatra.android2d.socialnetwork;

/**
 * Plain holder for one user's profile. Strings start as empty strings, so getters return "" until
 * set. Friends starts null, score 0 and permitted false. Fields are package-private and written
 * directly elsewhere in the package: ScoreResponseCallback sets score without calling setScore.
 */
public class UserInfo 
{
	String name = "";
	String firstName = "";
	String lastName = "";
	String middleName = "";
	
	String id = "";
	String country = "";
	
	boolean permitted = false;
	int score = 0;
	Friend[] friends = null; 
	
	/**
     * get name
     * {@code NOTE:}This method is used to get the name
     * @return name
     */
	public final String getName()
	{
		return name;
	}
	
	/**
     * get first name
     * {@code NOTE:}This method is used to get the first name
     * @return first name
     */
	public final String getFirstName()
	{
		return firstName;
	}
	
	/**
     * get last name
     * {@code NOTE:}This method is used to get the last name
     * @return last name
     */
	public final String getLastName()
	{
		return lastName;
	}
	
	/**
     * get middle name
     * {@code NOTE:}This method is used to get the middle name
     * @return middle name
     */
	public final String getMiddleName()
	{
		return middleName;
	}
	
	/**
     * get id
     * {@code NOTE:}This method is used to get the id
     * @return id
     */
	public final String getId()
	{
		return id;
	}
	
	/**
     * get country
     * {@code NOTE:}This method is used to get the country
     * @return country
     */
	public final String getCountry()
	{
		return country;
	}
	
	/**
     * get permitted
     * {@code NOTE:}This method is used to get the permitted
     * @return permitted
     */
	public final boolean isPermitted()
	{
		return permitted;
	}
	
	/**
     * get score
     * {@code NOTE:}This method is used to get the score
     * @return score
     */
	public final int getScore()
	{
		return score;
	}
	
	/**
     * get friends
     * {@code NOTE:}This method is used to get the friends
     * @return friends
     */
	public final Friend[] getFriends()
	{
		// Returns the stored array itself, so changes made through it are seen by every holder.
		return friends;
	}
	
	/**
     * set name
     * {@code NOTE:}This method is used to set the name
     * @param name name to be set
     */
	public final void setName(String name)
	{
		// Setters store the argument unchanged, null included, which replaces the empty-string
		// default.
		this.name = name;
	}
	
	/**
     * set first name
     * {@code NOTE:}This method is used to set the first name
     * @param firstName first name to be set
     */
	public final void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}
	
	/**
     * set last name
     * {@code NOTE:}This method is used to set the last name
     * @param lastName last name to be set
     */
	public final void setLastName(String lastName)
	{
		this.lastName = lastName;
	}
	
	/**
     * set middle name
     * {@code NOTE:}This method is used to set the middle name
     * @param middleName middle name to be set
     */
	public final void setMiddleName(String middleName)
	{
		this.middleName = middleName;
	}
	
	/**
     * set id
     * {@code NOTE:}This method is used to set the id
     * @param id id to be set
     */
	public final void setId(String id)
	{
		this.id = id;
	}
	
	/**
     * set country
     * {@code NOTE:}This method is used to set the country
     * @param country country to be set
     */
	public final void setCountry(String country)
	{
		this.country = country;
	}
	
	/**
     * set permitted
     * {@code NOTE:}This method is used to set the permitted
     * @param permitted permitted to be set
     */
	public final void setPermitted(boolean permitted)
	{
		this.permitted = permitted;
	}
	
	/**
     * set score
     * {@code NOTE:}This method is used to set the score
     * @param score score to be set
     */
	public final void setScore(int score)
	{
		this.score = score;
	}
	
	/**
     * set friends
     * {@code NOTE:}This method is used to set the friends
     * @param friends friends to be set
     */
	public final void setFriends(Friend[] friends)
	{
		// Keeps the caller's array reference; later edits to that array show up here.
		this.friends = friends;
	}
}
