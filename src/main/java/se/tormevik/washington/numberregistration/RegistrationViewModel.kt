/*
 * Holds the state of a two-step phone registration. startRegistration sends the number to
 * AppContainer.productVendor, and a successful reply stores the normalized number and registration
 * id; validateCode later sends both with validationCode. Both values are mirrored into
 * SavedStateHandle and read back when the view model is constructed. Results go to single-event
 * LiveData through callbacks that reach the view model via WeakLifecycleResult. Requests under
 * both labels are cancelled in onCleared.
 */
package se.tormevik.washington.numberregistration

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.toDisplayModel
import se.tormevik.washington.view.WeakLifecycleResult
import se.tormevik.washington.view.model.ConfirmedUserData
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.PhoneNumberInfo

class RegistrationViewModel(private val savedState: SavedStateHandle) : ViewModel()
{
	/**
	 * Null until a start succeeds or a value is restored from saved state.
	 */
	val viewModelRef get() = normalizedNumber


	private val registrationResult = SingleLiveEvent<DataResult<PhoneNumberInfo>>()
	private val validationResult = SingleLiveEvent<DataResult<ConfirmedUserData>>()
	private val resendTrigger = SingleLiveEvent<Any>()
	/**
	 * Set by requestResend and passed to the next startRegistration call, which then resets it; a
	 * successful validation also resets it.
	 */
	private var resendRequested = false
	private var normalizedNumber = savedState.get<String>(SavedStateKey.NORMALIZED_NUMBER.name)
	private var registrationId = savedState.get<Long>(SavedStateKey.REGISTRATION_ID.name)
	lateinit var validationCode: String


	override fun onCleared()
	{
		super.onCleared()
		// Both calls ask the vendor to cancel requests under their labels when the view model is
		// cleared.
		logStartRequest()
		logValidateRequest()
	}

	fun logStartRequest() {
		AppContainer.productVendor.cancelRequest(
				startRequestLabel
		)
	}

	fun logValidateRequest() {
		AppContainer.productVendor.cancelRequest(
				validateRequestLabel
		)
	}

	fun getRegistrationId() = registrationId


	fun getRegistrationResult(): SingleLiveEvent<DataResult<PhoneNumberInfo>> = registrationResult

	fun getValidationResult(): LiveData<DataResult<ConfirmedUserData>> = validationResult

	fun getResendTrigger(): LiveData<Any> = resendTrigger

	fun requestResend()
	{
		resendRequested = true
		resendTrigger.clear()
	}

	fun setRegistrationId(id: Long?)
	{
		// The value is saved to SavedStateHandle as well as the field, so the initializer above
		// can restore it after recreation.
		savedState.set(SavedStateKey.REGISTRATION_ID.name, id)
		registrationId = id
	}

	fun setNormalizedNumber(number: String?)
	{
		savedState.set(SavedStateKey.NORMALIZED_NUMBER.name, number)
		normalizedNumber = number
	}

	fun startRegistration(number: String)
	{
		// The flag is read here and reset right after, so one requestResend affects a single start
		// call.
		AppContainer.productVendor.loadPhoneNumberInfo(number, resendRequested, StartRegistrationCallback(this), startRequestLabel)
		resendRequested = false
	}

	fun validateCode()
	{
		val id = registrationId
		val number = normalizedNumber
		// Nothing is sent unless a start has stored the id and number and validationCode has been
		// assigned; the isInitialized check avoids the exception that reading an unset lateinit
		// would throw.
		if (id != null && number != null && ::validationCode.isInitialized)
		{
			AppContainer.productVendor.loadUserData(id, number, validationCode, ValidateCodeCallback(this), validateRequestLabel)
		}
	}

	private class StartRegistrationCallback(viewModel: RegistrationViewModel)
		: WeakLifecycleResult<PhoneNumberInfo, RegistrationViewModel>(viewModel)
	{
		override fun deliverError(error: NetworkError<ErrorViewModel>)
		{
			// viewModelRef here is the reference held by WeakLifecycleResult; if get() returns
			// null, the error is dropped.
			viewModelRef.get()?.run {
				// postValue hands the value to the main thread, so delivery may happen from any
				// thread.
				registrationResult.postValue(DataResult.error(error.toDisplayModel(AppContainer.localizedContext)))
			}
		}

		override fun deliverResult(result: PhoneNumberInfo)
		{
			viewModelRef.get()?.run {
				registrationResult.postValue(DataResult.success(result))
				// Besides posting the result, a successful start stores the normalized number and
				// id that validateCode requires.
				setNormalizedNumber(result.normalizedNumber)
				setRegistrationId(result.id)
			}
		}
	}

	private class ValidateCodeCallback(viewModel: RegistrationViewModel)
		: WeakLifecycleResult<ConfirmedUserData, RegistrationViewModel>(viewModel)
	{
		override fun deliverError(error: NetworkError<ErrorViewModel>)
		{
			viewModelRef.get()?.run {
				validationResult.postValue(DataResult.error(error.toDisplayModel(AppContainer.localizedContext)))
			}
		}

		override fun deliverResult(result: ConfirmedUserData)
		{
			viewModelRef.get()?.run {
				validationResult.postValue(DataResult.success(result))
				resendRequested = false
			}
		}
	}

	/**
	 * The constant names serve as the SavedStateHandle keys.
	 */
	enum class SavedStateKey
	{
		NORMALIZED_NUMBER,
		REGISTRATION_ID
	}

	companion object {
		/**
		 * These labels tag vendor requests so that onCleared can cancel them.
		 */
		private const val startRequestLabel = "Start registration request"
		private const val validateRequestLabel = "Validate code request"
	}
}
