/*
 * Reports whether an emergency message carries any text, counting it as having contact details
 * when its title or its body is non-null and non-empty.
 */
package se.tormevik.washington.emergency;

import se.tormevik.washington.data.model.EmergencyMessagesResultDataModel;

public final class ContactDetailsChecker {

    public static boolean hasContactDetails(EmergencyMessagesResultDataModel message) {
        return hasAnyDetail(message);
    }

    private static boolean hasAnyDetail(EmergencyMessagesResultDataModel message) {
        CharSequence title = message.getTitle();
        // The body is read only when the title is null or empty; for example, an empty title with
        // body "x" returns true.
        if (title == null || title.length() == 0) {
            CharSequence body = message.getBody();
            if (body == null || body.length() == 0) {
                return false;
            }
        }
        return true;
    }
}
