package se.tormevik.washington.push.handlers;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
	@NotNull
	String getCategory();

	/**
	 * Handles a push message.
	 *
	 * @param context  Context.
	 * @param type     Push type.
	 * @param postBody Post body.
	 */
	void handle(@NotNull Context context, @NotNull String type, @Nullable String postBody);
}
