package se.tormevik.washington.view.model;

/**
 * Holds the MessageSourceType, telling whether a message came from the server or from the client.
 */
public class MessageSource {

    private MessageSourceType mType;

    public MessageSource(MessageSourceType type) {
        this.mType = type;
    }

    public MessageSourceType getType() {
        return mType;
    }

    /**
     * Only these two sources exist; anything unrecognised is treated as CLIENT.
     */
    public enum MessageSourceType {
        SERVER,
        CLIENT;

        /**
         * Something weird has been sent then we default to client
         * @param type The parsed type from the server
         * @return A type
         */
        public static MessageSourceType getTypeFromServerValue(String type) {
            // A null type throws NullPointerException in the switch, unlike an unknown string,
            // which falls to CLIENT.
            return switch (type) {
                case "SERVER" -> SERVER;
                case "CLIENT" -> CLIENT;
                default -> CLIENT;
            };
        }
    }

}
