/*
 * Classifies transit cards as change legs, walking changes included, or as loops by point name.
 */
package se.tormevik.washington.view.model

fun JourneyDetailsTransitCard.isChangeLeg(): Boolean = cardType == JourneyDetailsTransitCard.CardType.CHANGE || cardType == JourneyDetailsTransitCard.CardType.CHANGE_WALK


fun JourneyDetailsTransitCard.isLoop(): Boolean = fromPointName == toPointName
