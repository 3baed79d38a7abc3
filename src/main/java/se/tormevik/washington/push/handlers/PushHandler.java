package se.tormevik.washington.push.handlers;

import android.content.Context;

import annotations.NonNull;
import annotations.Nullable;

/**
 * Each implementation claims one category string; handle receives the raw type and body of a
 * message in that category.
 */
public interface PushHandler {
	/**
	 * Gets the category string which this handler handles.
	 *
	 * @return Category string.
	 */
	@NonNull
	String getCategory();

	/**
	 * Handles a push message.
	 *
	 * @param context  Context.
	 * @param type     Push type.
	 * @param postBody Post body.
	 */
	void handle(@NonNull Context context, @NonNull String type, @Nullable String postBody);
}
