package se.tormevik.washington.data.model;

/**
 * Adds nothing to BaseResultDataModel.
 */
public class BaseModelExtension extends BaseResultDataModel {
}
