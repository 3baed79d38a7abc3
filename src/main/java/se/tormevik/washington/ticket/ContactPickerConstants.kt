/*
 * Declares file-private constants: two request keys, a contact-picking state key, and retry count,
 * retry delay and scale values.
 */
package se.tormevik.washington.ticket

private const val contactPermissionRequestKey = "REQUEST_CONTACT_PERMISSION"
private const val confirmPhonebookNumberKey = "CONFIRM_PHONEBOOK_NUMBER"

private const val pickingFromContactsKey = "PICKING_FROM_CONTACTS"
private const val retryDelay = 4L
private const val maxRetries = 5
private const val scaleFactor = 0.5f
