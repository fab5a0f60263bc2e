/*
 * Keeps scores by id; removing an id drops its score and records it in pendingDeletes with value
 * 3.
 */
package com.solsatra.android2d.socialnetwork;

import java.util.Hashtable;

public final class ScoreCache
{
	Hashtable<String,Integer> scores=new Hashtable<String,Integer>();
	Hashtable<String,Integer> pendingDeletes= new Hashtable<String,Integer>();
	
    public final void remove(String id)
    {
    	scores.remove(id);
    	pendingDeletes.put(id, 3);
    }
}
