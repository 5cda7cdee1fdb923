/* Stand-in for the Baidu search SDK (not rebuilt here): the error state of a search result. */
package com.baidu.mapapi.search.core;

public class SearchResult {
	/**
	 * Only three error codes exist here; the Baidu SDK defines more.
	 */
	public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR }

	public ERRORNO error = ERRORNO.NO_ERROR;
}
