package com.pellato.sagarshopping;

import android.content.SearchRecentSuggestionsProvider;

/**
 * <p>
 * To provide the clicked suggestion to the parent activity, this class
 * extends {@link SearchRecentSuggestionsProvider} with following configuration.
 * A constant AUTHORITY is to uniquely identify the content provider, whereas
 * to store the query suggestions {@link SearchManager#SUGGEST_COLUMN_QUERY},
 * database is used.
 * </p>
 * 
 */
public class MySuggestionProvider extends SearchRecentSuggestionsProvider {

	/**
	 * A constant {@link MySuggestionProvider#AUTHORITY} is to uniquely
	 * identify the content provider.
	 */
	public static final String AUTHORITY = "com.pellato.sagarshopping.MySuggestionProvider";

	public static final int MODE = DATABASE_MODE_QUERIES;

	/**
	 * Default constructor.
	 */
	public MySuggestionProvider() {
		setupSuggestions(AUTHORITY, MODE);
	}
}
