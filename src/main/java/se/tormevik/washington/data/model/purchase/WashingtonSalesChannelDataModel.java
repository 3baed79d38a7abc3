package se.tormevik.washington.data.model.purchase;

/**
 * The sales channel a purchase is made through: this app. Sent with every purchase request as its
 * "salesChannel" object.
 */
public class WashingtonSalesChannelDataModel
{
}
