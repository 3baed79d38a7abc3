/*
 * Names the category "Campaign" through getCategory and takes all other behaviour from its
 * NewsHandler superclass.
 */
package se.tormevik.washington.push.handlers;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * {@code PushHandler} for campaign news.
 */
@StabilityInferred(parameters = 1)
public final class CampaignPushHandler extends NewsHandler {
	public static final int $stable = 0;

	@NotNull
	@Override
	public String getCategory() {
		return "Campaign";
	}
}
