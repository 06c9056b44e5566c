/*
 * Stand-in for the Baidu Map SDK's search SuggestionResult, written for this project (not the vendor's code):
 * keyword suggestions (never produced by the stand-in).
 */
package com.baidu.mapapi.search.sug;

import java.util.List;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {

	private List<SuggestionInfo> allSuggestions;

	public List<SuggestionInfo> getAllSuggestions() {
		return allSuggestions;
	}

	public static class SuggestionInfo {
		public String key;
	}
}
