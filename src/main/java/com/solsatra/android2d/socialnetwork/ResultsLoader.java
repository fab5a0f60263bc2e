/*
 * Pages through a Graph list. start sends the first GET, and handleResponse, reached through the
 * callbacks it sets, collects each page into all and follows the next-page request. The last page
 * stays in results rather than all; addResults appends it and delivers the whole list to the
 * router. An error is delivered at once, with no data.
 */
package com.solsatra.android2d.socialnetwork;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphMultiResult;
import com.facebook.model.GraphObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads every page of a Graph list (such as the friends) and delivers them together through its
 * router. The last page is handed on by a DelayedResultsRunnable, on a thread of its own.
 */
final class ResultsLoader<T extends GraphObject>
{
	private final Class<T> type;
	private final String graphPath;
	private final CallbackRouter<T> router;
	/** The page last received. */
	List<T> results = new ArrayList<T>();
	/**
	 * Every page but the last, each added just before the request for the following page is sent.
	 */
	private final List<T> all = new ArrayList<T>();

	ResultsLoader(Class<T> type, String graphPath, CallbackRouter<T> router)
	{
		this.type = type;
		this.graphPath = graphPath;
		this.router = router;
	}

	void start()
	{
		new Request(Session.getActiveSession(), graphPath, null, HttpMethod.GET, new LoadCompleteCallback(this)).executeAsync();
	}

	/** Adds the last page and delivers all of them. */
	void addResults(List<T> page)
	{
		all.addAll(page);
		router.deliverResult(this, new LoaderResult<T>(all, null));
	}

	/** A page arrived: the next one is asked for, or the loading ends. */
	static <T extends GraphObject> void handleResponse(ResultsLoader<T> owner, Response response)
	{
		if (response.getError() != null)
		{
			SocialNetwork_Facebook.requestDone = false;
			owner.router.deliverResult(owner, new LoaderResult<T>(null, response.getError().getException()));
			return;
		}
		GraphMultiResult multi = response.getGraphObjectAs(GraphMultiResult.class);
		owner.results = multi == null ? new ArrayList<T>() : multi.getData().castToListOf(owner.type);
		Request next = response.getRequestForPagedResults(Response.PagingDirection.NEXT);
		// A page with no objects ends the load even if a next link exists: pages of 25, 25 and 0
		// leave 50 in all and an empty results.
		if (next != null && !owner.results.isEmpty())
		{
			owner.all.addAll(owner.results);
			next.setCallback(new ResponseForwarder(owner));
			next.executeAsync();
		} else
		{
			new Thread(new DelayedResultsRunnable(owner)).start();
			SocialNetwork_Facebook.requestDone = false;
		}
	}
}
