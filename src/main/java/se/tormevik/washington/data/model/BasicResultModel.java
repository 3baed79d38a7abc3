package se.tormevik.washington.data.model;

/**
 * Result model with no data beyond the base result fields.
 * @see GenericResultModel
 * @see BaseResultDataModel
 */
public class BasicResultModel extends BaseResultDataModel {

}
