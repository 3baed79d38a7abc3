/*
 * Turns BigDecimal prices into display text and spoken descriptions in Swedish number style,
 * wrapped in Android string resources taken from the given Context. Each public price method first
 * treats a value below zero as a missing price. Otherwise it wraps the value in PriceAmount, which
 * rounds to two decimals and splits the result into whole kronor and öre. Formatting then chooses
 * the two-decimal or whole-number form depending on whether öre is non-zero. Discount variants
 * wrap the finished string in one more resource. The three NumberFormat instances are static and
 * shared by every call.
 */
package se.tormevik.washington.ticket;

import android.content.Context;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class PriceFormatter
{
	/**
	 * Swedish locale, so amounts use Swedish separators, for example a comma before the decimals.
	 */
	private static final Locale SWEDISH_LOCALE = Locale.forLanguageTag("sv");

	/**
	 * decimalFormat is fixed to exactly two fraction digits by the static block below. The two
	 * integer instances print no fraction.
	 */
	private static final NumberFormat decimalFormat = NumberFormat.getNumberInstance(SWEDISH_LOCALE);
	private static final NumberFormat integerFormat = NumberFormat.getIntegerInstance(SWEDISH_LOCALE);
	private static final NumberFormat percentageFormat = NumberFormat.getIntegerInstance(SWEDISH_LOCALE);

	static
	{
		decimalFormat.setMinimumFractionDigits(2);
		decimalFormat.setMaximumFractionDigits(2);

		// The integer instance already allows no fraction digits and rounds half-even, so 12.5
		// prints "12" and 13.5 prints "14".
		percentageFormat.setMinimumFractionDigits(0);
	}

	/**
	 * The value 2 serves both as the rounding scale and as the decimal shift that turns the
	 * fractional part into öre.
	 */
	private static final int INTEGER_DIGITS_ONLY = 2,
					   	     ZERO_VALUE = 0;

/* =========================================================================================================
   == Get Formatter Functions ==============================================================================
   ========================================================================================================= */
	static NumberFormat getIntegerFormat()
	{
		return integerFormat;
	}

	static NumberFormat getDecimalFormat()
	{
		return decimalFormat;
	}

	@NonNull
	public static String formatGroupDiscount(@NonNull final BigDecimal groupDiscountPercentage, @NonNull final Context context)
	{
		// The percentage is printed as given, not multiplied by 100, so 25 becomes "25" inside the
		// percentage resource.
		return context.getString
		(
			se.ostgotatrafiken.washington.R.string.percentage_discount,
			percentageFormat.format(groupDiscountPercentage)
		);
	}

	@NonNull
	public static String formatPrice(@NonNull final BigDecimal price, @NonNull final Context context)
	{
		return formatPriceOrDiscount(price, false, context);
	}

	@NonNull
	public static String formatPriceOrDiscount(@NonNull final BigDecimal price, final boolean isDiscount, @NonNull final Context context)
	{
		//Handle case with no active price.
		if (price.compareTo(BigDecimal.ZERO) < 0)
		{
			return context.getString
			(
				se.ostgotatrafiken.washington.R.string.price_sek,
				context.getString(se.ostgotatrafiken.washington.R.string.price_missing)
			);
		}

		// For example, 12.345 becomes an amount of 12.35, with 12 kronor and 35 öre.
		final PriceAmount priceAmount = new PriceAmount(price, context);
		final String formattedPrice = PriceAmount.formatAmount(priceAmount);

		// The discount resource wraps the already formatted price string, so the number inside it
		// is unchanged.
		return isDiscount ? applyDiscount(formattedPrice, context) : formattedPrice;
	}

	private static String applyDiscount(@NonNull final String priceString, @NonNull final Context context)
	{
		return context.getString
		(
			se.ostgotatrafiken.washington.R.string.price_discount,
			priceString
		);
	}

	@NonNull
	public static String describePrice(@NonNull final BigDecimal price, @NonNull final Context context)
	{
		return describePriceOrDiscount(price, false, context);
	}

	@NonNull
	public static String describePriceOrDiscount(@NonNull final BigDecimal price, final boolean isDiscount, @NonNull final Context context)
	{
		//Handle case with no active price.
		if (price.compareTo(BigDecimal.ZERO) < 0)
		{
			// A negative price gives a single fixed description, with no amount in it.
			return context.getString(se.ostgotatrafiken.washington.R.string.content_description_price_missing);
		}

		final PriceAmount priceAmount = new PriceAmount(price, context);
		final String description = PriceAmount.describeAmount(priceAmount);

		return isDiscount ? applyDiscount(description, context) : description;
	}

	public static String formatZeroPrice(@NonNull final Context context)
	{
		// Zero has no öre, so this always takes the whole-number form and formats "0" inside the
		// price resource.
		return PriceAmount.formatAmount
		(
			new PriceAmount
			(
				new BigDecimal(ZERO_VALUE),
				context
			)
		);
	}

/* =========================================================================================================
   == Price Amount =========================================================================================
   ========================================================================================================= */
	private static class PriceAmount
	{
		@NonNull
		private BigDecimal amount;
		@NonNull
		private BigInteger kronor;
		@NonNull
		private int ore;

		@NonNull
		private Context context;

		PriceAmount(@NonNull final BigDecimal amount, @NonNull final Context context)
		{
			// HALF_UP at scale 2: 12.345 becomes 12.35, and 12.999 becomes 13.00, which then has
			// zero öre.
			this.amount = amount.setScale(INTEGER_DIGITS_ONLY, RoundingMode.HALF_UP);
			// Drops the fraction. Negative prices never reach here, so this is the whole kronor
			// part.
			this.kronor = this.amount.toBigInteger();

			// The fractional part 0.35 is shifted two places to give 35 öre.
			this.ore = (this.amount.remainder(BigDecimal.ONE)).movePointRight(INTEGER_DIGITS_ONLY).intValue();

			this.context = context;
		}

		static String describeAmount(PriceAmount priceAmount)
		{
			return priceAmount.buildContentDescription();
		}

		static String formatAmount(PriceAmount priceAmount)
		{
			return priceAmount.formatSekAmount();
		}

		@NonNull
		private String buildContentDescription()
		{
			String contentDescription = context.getString
			(
				se.ostgotatrafiken.washington.R.string.content_description_price_kronor,
				PriceFormatter.getIntegerFormat().format(kronor)
			);

			// The öre phrase is added only when öre is above zero, so 12.00 is described with
			// kronor alone.
			if (ore > ZERO_VALUE)
			{
				contentDescription = context.getString
				(
					se.ostgotatrafiken.washington.R.string.content_description_price_kronor_and_ore,
					contentDescription,
					context.getString
					(
						se.ostgotatrafiken.washington.R.string.content_description_price_ore,
						Integer.toString(ore)
					)
				);
			}
			return contentDescription;
		}

		@NonNull
		private String formatSekAmount()
		{
			// With öre, the full amount is shown with two decimals (12.35 as "12,35"). Without
			// öre, only kronor is shown (13.00 as "13").
			return context.getString
			(
				se.ostgotatrafiken.washington.R.string.price_sek,
				(ore > ZERO_VALUE ? PriceFormatter.getDecimalFormat().format(amount) : PriceFormatter.getIntegerFormat().format(kronor))
			);
		}
	}
}
