/*
 * Copies error data into an error view model field by field. Only the display hint is transformed,
 * by running parseDisplayHint on the raw hint value.
 */
package app.converter

import se.tormevik.washington.data.model.ErrorData
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.parseDisplayHint

class StopConverter : Converter<ErrorData, ErrorViewModel> {
    @Throws(IllegalArgumentException::class)
    override fun convert(dataModel: ErrorData): ErrorViewModel {
        return ErrorViewModel(
                recoverable = dataModel.isRecoverableValue,
                displayHint = dataModel.displayHintValue.parseDisplayHint(),
                code = dataModel.codeValue,
                messages = dataModel.errorMessages
        )
    }
}
