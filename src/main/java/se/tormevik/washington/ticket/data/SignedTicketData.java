/*
 * Holds signedMtb and its patterns. Java serialization also writes both, so their types must be
 * Serializable for it to succeed.
 */
package se.tormevik.washington.ticket.data;

import java.io.Serializable;
import java.util.ArrayList;

import se.tormevik.washington.data.model.BaseResultDataModel;
import se.tormevik.washington.data.model.purchase.TicketPatternDataModel;

public class SignedTicketData extends BaseResultDataModel implements Serializable {

    public MtbDataModel signedMtb;

    public ArrayList<TicketPatternDataModel> patterns;
}
