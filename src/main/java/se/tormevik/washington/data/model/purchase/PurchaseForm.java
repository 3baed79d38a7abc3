/*
 * Result model wrapping an optional OrganizationTravellerForm, read through getForm, which may
 * return null.
 */
package se.tormevik.washington.data.model.purchase;

import se.tormevik.washington.data.model.BaseResultDataModel;
import org.jetbrains.annotations.Nullable;

public final class PurchaseForm extends BaseResultDataModel {
    @Nullable
    private OrganizationTravellerForm form;

    @Nullable
    public final OrganizationTravellerForm getForm() {
        return this.form;
    }
}
