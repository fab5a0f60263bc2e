/*
 * Final-field pair handed from ResultsLoader to LoaderManager: on success error is null, and on
 * failure data is null.
 */
package com.solsatra.android2d.socialnetwork;

import java.util.List;

/**
 * What a ResultsLoader delivers: all the objects its pages gave, or the error that stopped it.
 */
final class LoaderResult<T>
{
	final List<T> data;
	final Exception error;

	LoaderResult(List<T> data, Exception error)
	{
		this.data = data;
		this.error = error;
	}
}
