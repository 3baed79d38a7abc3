/*
 * Adds a public, initially null field for metadata of a lent resource to the account model.
 */
package se.tormevik.washington.data.model;

import app.account.model.AccountModel;
import se.tormevik.washington.ticket.data.ResourceMetadata;

public class AuthSession extends AccountModel {
    public ResourceMetadata lentResource;
}
