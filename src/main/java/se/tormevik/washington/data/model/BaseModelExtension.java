package se.tormevik.washington.data.model;

/**
 * Adds nothing to BaseModel.
 */
public class BaseModelExtension extends BaseModel {
}
