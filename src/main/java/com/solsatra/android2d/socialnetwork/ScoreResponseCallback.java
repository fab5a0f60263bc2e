package com.solsatra.android2d.socialnetwork;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;

import org.json.JSONArray;
import org.json.JSONObject;

final class ScoreResponseCallback implements Request.Callback
{
	/**
	 * When this is -1, the current user's score is written instead of an entry in scoreList.
	 */
	private int targetIndex; //index in the score list, or -1 for the current user
	
	ScoreResponseCallback(int targetIndex)
	{
		this.targetIndex=targetIndex;
	}
	
	/**
     * onCompleted {@code NOTE:}This Method is used to read the score from the response
     * @param  response - score response
     * @return   void
     */
	@Override
	public final void onCompleted(Response response)
	{
		// No graph object or no data leaves every score unchanged.
		GraphObject respObj=response.getGraphObject();
		
		if(respObj!=null)
		{
			SocialNetwork_Facebook.SCORE sd = respObj.cast(SocialNetwork_Facebook.SCORE.class);
			
			Object obj=sd.getData();
			
			if(obj!=null)
			{
				try
				{
					JSONArray jarr=(JSONArray)obj;
					// Only the first entry's "score" is read.
					JSONObject jsonObj= jarr.getJSONObject(0);
					int newScore=jsonObj.getInt("score");
					
					if(targetIndex==-1)
					{
						SocialNetwork_Facebook.currentUser.score=newScore;
					}
					else
					{
						SocialNetwork_Facebook.scoreList.setScoreAt(targetIndex, newScore);
					}
				}
				catch(Exception e)
				{
				}
			}
		}
	}
}
