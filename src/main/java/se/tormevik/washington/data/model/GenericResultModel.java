package se.tormevik.washington.data.model;

/**
 * Result model with no data beyond the base result fields.
 * @see BaseResultDataModel
 */
public class GenericResultModel extends BaseResultDataModel {

}
