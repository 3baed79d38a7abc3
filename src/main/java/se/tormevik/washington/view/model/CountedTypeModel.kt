/*
 * Adds a count to an iconized type and passes the other fields through to IconizedTypeModel.
 */
package se.tormevik.washington.view.model

class CountedTypeModel(
	type: String,
	names: Map<String, String>,
	val count: Int,
	iconResId: Int,
	isDiscountable: Boolean
) : IconizedTypeModel(type, names, iconResId, isDiscountable)
