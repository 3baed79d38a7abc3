package se.tormevik.utilities.net

sealed class ResponseHandler<ResultType, ErrorType> {
    /**
     * Error was detected at the domain (or service) layer
     */
    open fun getDomainError(result: ResultType): ErrorType? {
        return null
    }

    abstract fun onError(error: NetworkError<ErrorType>)

    abstract fun onSuccess(result: ResultType)

    companion object {
        // Code used for domain errors that arrive inside an otherwise successful response.
        const val ERROR_CODE_DOMAIN_ERROR = 200
    }
}
